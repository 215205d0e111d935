/*
 * Supplies the view binding for a PhotoDialog target by creating a PhotoDialog_ViewBinding over
 * the given finder and source.
 */
package com.ixlevex.takemeapp.gl.utils;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoDialog_ViewBinder implements ViewBinder<PhotoDialog> {
  @Override public Unbinder bind(Finder finder, PhotoDialog target, Object source) {
    return new PhotoDialog_ViewBinding<>(target, finder, source);
  }
}
