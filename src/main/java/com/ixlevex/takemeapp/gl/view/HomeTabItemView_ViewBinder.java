/*
 * ButterKnife ViewBinder that binds a HomeTabItemView by creating a HomeTabItemView_ViewBinding
 * with the given finder and provider.
 */
package com.ixlevex.takemeapp.gl.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
  * viewbindingImpl
  *
  */
public final class HomeTabItemView_ViewBinder implements ViewBinder<HomeTabItemView> {

    @Override
    public Unbinder bind(Finder finder,HomeTabItemView viewBindable, Object provider) {
        return new HomeTabItemView_ViewBinding<HomeTabItemView>(viewBindable, finder, provider);
    }
}
