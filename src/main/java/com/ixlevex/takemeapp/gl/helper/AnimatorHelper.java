/*
 * Builds animation objects without starting them: a slide-off-screen translation for any view, and
 * two frame-sequence players, one reading a zip from the app's save directory and one reading from
 * assets. Callers start or play whatever is returned.
 */
package com.ixlevex.takemeapp.gl.helper;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.luck.picture.lib.tools.ScreenUtils;
import com.mrwang.imageframe.ImageFrameHandler;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.util.AppUtil;

import java.io.File;

/**
 * 动画的Helper类
 */

public class AnimatorHelper {

    /**
     * 描述：view 水平滑出屏幕
     * @param animatorView 动画view
     * @return android.animation.ObjectAnimator
     **/
    public static ObjectAnimator getTranslationXAnimator(View animatorView) {
        // Moves the view from its laid-out position a full screen width to the right, over 300 ms
        // at constant speed.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(animatorView, "translationX",
                0,
                ScreenUtils.getScreenWidth(AppUtil.getApp()));
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new LinearInterpolator());
        return objectAnimator;
    }

    /**
     * 描述：获取动画的管理
     * @param fileName 动画名字
     * @return com.mrwang.imageframe.ImageFrameHandler
     **/
    public static ImageFrameHandler getImageHandler(String fileName){
        try {
            // Path is saveDataPath + "zip" + separator + name + ".zip", e.g. name "gift" gives
            // saveDataPath followed by zip/gift.zip; 24 fps, played once.
            ImageFrameHandler imageFrameHandler = new ImageFrameHandler.FileHandlerBuilder(Url.saveDataPath
                    +"zip"+ File.separator+fileName+".zip")
                    .setFps(24)
                    .setLoop(false)
                    .openLruCache(false)
                    .build()
                    .setPlayCount(1);
            return imageFrameHandler;
        } catch (Exception e) {
            // Any failure while building is printed and becomes a null return, so callers must
            // check for null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 描述：获取assets中动画的管理
     * @param fileName 动画名字
     * @return com.mrwang.imageframe.ImageFrameHandler
     **/
    public static ImageFrameHandler getImageHandlerAsset(String fileName){
        // Unlike the zip version, this plays five times and has no catch, so a failure propagates
        // to the caller.
        ImageFrameHandler imageFrameHandler = new ImageFrameHandler.AssetsHandlerBuilder(fileName
                , AppUtil.getApp())
                .setFps(24)
                .setLoop(false)
                .openLruCache(false)
                .build()
                .setPlayCount(5);
        return imageFrameHandler;
    }
}
