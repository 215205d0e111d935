/*
 * Lets ButterKnife bind an OrderUserCancelDialog by creating the binding object that looks up its
 * views and click handlers against the given source.
 */
package com.ixlevex.takemeapp.gl.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderUserCancelDialog_ViewBinder
        implements ViewBinder<OrderUserCancelDialog> {
  @Override
  public Unbinder bind(final Finder finder, final OrderUserCancelDialog target,
      Object source) {
    return new OrderUserCancelDialog_ViewBinding<>(target, finder, source);
  }
}
