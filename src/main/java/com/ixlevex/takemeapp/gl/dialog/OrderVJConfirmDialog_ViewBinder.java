/*
 * Lets ButterKnife bind an OrderVJConfirmDialog by creating the binding that connects its commit
 * and cancel clicks to the source view.
 */
package com.ixlevex.takemeapp.gl.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderVJConfirmDialog_ViewBinder
        implements ViewBinder<OrderVJConfirmDialog> {
  @Override
  public Unbinder bind(final Finder finder, final OrderVJConfirmDialog target,
      Object source) {
    return new OrderVJConfirmDialog_ViewBinding<>(target, finder, source);
  }
}
