/*
 * Wires DateDialog for ButterKnife. It stores the wheel view in the dialog's field and routes
 * clicks on the cancel and commit views to the dialog's onClick. Both clickable views are kept, so
 * unbind can clear their listeners, the field and the target.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bigkoo.pickerview.lib.WheelView;
import com.ixlevex.takemeapp.R;

public class DateDialog_ViewBinding<T extends DateDialog> implements Unbinder {
  protected T target;

  private View view2131296365;

  private View view2131296439;

  public DateDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The findRequired calls throw, naming the field or method, when the view is missing from the
    // source.
    target.mWheelView = finder.findRequiredViewAsType(source, R.id.wheel_birthday, "field 'mWheelView'", WheelView.class);
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view2131296365 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWheelView = null;

    view2131296365.setOnClickListener(null);
    view2131296365 = null;
    view2131296439.setOnClickListener(null);
    view2131296439 = null;

    this.target = null;
  }
}
