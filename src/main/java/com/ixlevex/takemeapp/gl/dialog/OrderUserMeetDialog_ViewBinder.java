/*
 * Lets ButterKnife bind an OrderUserMeetDialog by creating the binding that wires its commit and
 * cancel clicks to the source view.
 */
package com.ixlevex.takemeapp.gl.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderUserMeetDialog_ViewBinder
        implements ViewBinder<OrderUserMeetDialog> {
  @Override
  public Unbinder bind(final Finder finder, final OrderUserMeetDialog target,
      Object source) {
    return new OrderUserMeetDialog_ViewBinding<>(target, finder, source);
  }
}
