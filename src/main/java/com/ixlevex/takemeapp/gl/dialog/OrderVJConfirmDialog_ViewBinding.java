/*
 * Connects OrderVJConfirmDialog's commit and cancel views to its onClick through debouncing
 * listeners. Since no fields are bound, unbind only detaches the listeners and works a single
 * time.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixlevex.takemeapp.R;

public class OrderVJConfirmDialog_ViewBinding<T extends OrderVJConfirmDialog> implements Unbinder {
  protected T target;

  private View view2131296439;

  private View view2131296365;

  public OrderVJConfirmDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups make binding fail when the layout lacks the commit or cancel id.
    view2131296439 = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
    view2131296439.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131296365 = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view2131296365.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    view2131296439.setOnClickListener(null);
    view2131296439 = null;
    view2131296365.setOnClickListener(null);
    view2131296365 = null;

    this.target = null;
  }
}
