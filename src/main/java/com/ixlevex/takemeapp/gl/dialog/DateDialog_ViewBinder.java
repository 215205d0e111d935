/*
 * Creates a DateDialog_ViewBinding that wires the dialog's ButterKnife field and click handlers
 * against the given source.
 */
package com.ixlevex.takemeapp.gl.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DateDialog_ViewBinder implements ViewBinder<DateDialog> {
  @Override
  public Unbinder bind(Finder finder, DateDialog target, Object source) {
    return new DateDialog_ViewBinding<>(target, finder, source);
  }
}
