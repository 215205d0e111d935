/*
 * Shows four one-time onboarding overlays, each highlighting a given view over a dimmed backdrop
 * with one guide component. Every method follows the same path: read its own SPUtils flag and
 * return early if it is set, configure a GuideBuilder, attach a visibility listener, add the
 * component and show the guide over the activity. The flag is written only in onDismiss, so a
 * guide that is shown but never dismissed appears again on the next call. The state and concern
 * guides also post a value on the "guide_show" LiveDataBus channel when dismissed.
 */
package com.ixlevex.takemeapp.gl.guide;

import android.app.Activity;
import android.view.View;

import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.guide.component.HomeAnchorComponent;
import com.ixlevex.takemeapp.gl.guide.component.UserConcernComponent;
import com.ixlevex.takemeapp.gl.guide.component.UserOperateComponent;
import com.ixlevex.takemeapp.gl.guide.component.UserStateComponent;
import com.ixlevex.takemeapp.gl.utils.SPUtils;
import com.ixlevex.util.view.guide.GuideBuilder;

/**
 * 用户新手引导
 */

public class GuideHelper {

    public static void showUserStateGuide(Activity activity, View view) {
        // The stored value is unboxed through a cast; false is the default on a first run, so the
        // guide shows then.
        boolean isShow = (boolean) SPUtils.get("guide_state", false);
        if (isShow)
            return;
        GuideBuilder builder = new GuideBuilder();
        // Alpha 150 sets the backdrop; highlight style 1 and padding 20 here, while the other
        // guides use -10, 10 or no padding.
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(20);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                SPUtils.put("guide_state", true);
                // Posts 15 here and 16 in the concern guide, so subscribers on the same channel
                // can tell which of the two guides closed.
                LiveDataBus.get().with("guide_show", Integer.class).postValue(15);
            }
        });

        builder.addComponent(new UserStateComponent());
        builder.createGuide().show(activity);
    }

    public static void showUserConcernGuide(Activity activity, View view) {
        boolean isShow = (boolean) SPUtils.get("guide_concern", false);
        if (isShow)
            return;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(-10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                SPUtils.put("guide_concern", true);
                LiveDataBus.get().with("guide_show", Integer.class).postValue(16);
            }
        });
        builder.addComponent(new UserConcernComponent());
        builder.createGuide().show(activity);
    }

    public static void showUserOperateGuide(Activity activity, View view) {
        boolean isShow = (boolean) SPUtils.get("guide_operate", false);
        if (isShow)
            return;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetGraphStyle(2)
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Unlike the state and concern guides, closing this one posts nothing on the bus.
                SPUtils.put("guide_operate", true);
            }
        });
        builder.addComponent(new UserOperateComponent());
        builder.createGuide().show(activity);
    }

    public static void showHomeAnchorGuide(Activity activity, View view) {
        boolean isShow = (boolean) SPUtils.get("guide_home", false);
        if (isShow)
            return;
        GuideBuilder builder = new GuideBuilder();
        // No padding is set here, leaving whatever GuideBuilder uses by default.
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                SPUtils.put("guide_home", true);
            }
        });
        builder.addComponent(new HomeAnchorComponent());
        builder.createGuide().show(activity);
    }
}
