/*
 * Wires the three clickable rows of the photo dialog layout to the dialog's onClick, and removes
 * that wiring on unbind. The row views are held only so that unbind can clear their listeners.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixlevex.takemeapp.R;

public class PhotoDialog_ViewBinding<T extends PhotoDialog> implements Unbinder {
  protected T target;

  private View takepicView;

  private View blumBookView;

  private View cancelView;

  public PhotoDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks the id, and its message names onClick. Each
    // listener is a DebouncingOnClickListener, which drops a tap that follows another too closely.
    view = finder.findRequiredView(source, R.id.takepicTextView, "method 'onClick'");
    takepicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.blumBookTextView, "method 'onClick'");
    blumBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancelLinearLayout, "method 'onClick'");
    cancelView = view;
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
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    takepicView.setOnClickListener(null);
    takepicView = null;
    blumBookView.setOnClickListener(null);
    blumBookView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
