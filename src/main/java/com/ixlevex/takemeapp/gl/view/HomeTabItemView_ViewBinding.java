/*
 * ButterKnife binding that fills a HomeTabItemView's icon, label and count fields from its view
 * tree and clears them again on unbind.
 */
package com.ixlevex.takemeapp.gl.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixlevex.takemeapp.R;

public class HomeTabItemView_ViewBinding<T extends HomeTabItemView> implements Unbinder {
  protected T target;

  public HomeTabItemView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws when its id is missing or when the view has another type.
    target.ivItem = finder.findRequiredViewAsType(source, R.id.iv_item, "field 'ivItem'", ImageView.class);
    target.tvItem = finder.findRequiredViewAsType(source, R.id.tv_item, "field 'tvItem'", TextView.class);
    target.tvNum = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivItem = null;
    target.tvItem = null;
    target.tvNum = null;

    this.target = null;
  }
}
