/*
 * Loads the gift entry and exit animations from animation resources and casts them to the types
 * its callers receive.
 */
package com.ixlevex.takemeapp.gl.view.gift;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.ixlevex.takemeapp.R;

public class AnimUtils {
    /**
     * 进场动画
     */

    public static Animation getInAnimation(Context mContext) {


        // The cast needs the root element of gift_in to be a translate animation; any other root
        // throws ClassCastException.
        TranslateAnimation translateAnimation = (TranslateAnimation)

                AnimationUtils.loadAnimation(mContext, R.anim.gift_in);

        return translateAnimation;
    }

    /**
     * 离场动画
     */

    public static AnimationSet getOutAnimation(Context mContext) {


        // Likewise, gift_out must have a set as its root for this cast to succeed.
        final AnimationSet animation = (AnimationSet)

                AnimationUtils.loadAnimation(mContext, R.anim.gift_out);

        return animation;

    }
}
