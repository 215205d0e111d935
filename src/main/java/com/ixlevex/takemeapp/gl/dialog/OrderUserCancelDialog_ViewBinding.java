/*
 * Binds OrderUserCancelDialog's title and text field from the source view and routes commit and
 * cancel clicks to the dialog's onClick. unbind reverses this and may run only once.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixlevex.takemeapp.R;

public class OrderUserCancelDialog_ViewBinding<T extends OrderUserCancelDialog> implements Unbinder {
  protected T target;

  private View view2131296439;

  private View view2131296365;

  public OrderUserCancelDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // These are required lookups, so a missing or mistyped view makes binding fail instead of
    // leaving the field null.
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = finder.findRequiredViewAsType(source, R.id.content, "field 'mContent'", EditText.class);
    view2131296439 = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
    // Debouncing listeners drop a click that follows another too quickly. Both buttons share
    // target.onClick, which switches on the view id.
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
    // A second unbind throws because target has been nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mContent = null;

    view2131296439.setOnClickListener(null);
    view2131296439 = null;
    view2131296365.setOnClickListener(null);
    view2131296365 = null;

    this.target = null;
  }
}
