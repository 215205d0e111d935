/*
 * Shows a round avatar with an optional VIP badge. The constructor inflates the layout and finds
 * both image views, then each setUrlAndVip overload loads the picture and passes the level to
 * setVip. A level of 2 or less hides the badge and lets the avatar fill the view; a higher level
 * shows the matching badge and shrinks the avatar to 48 dp, centred inside the badge. The
 * three-argument overload loads through Glide itself and, when that load fails, asks the Rong user
 * cache for that user's info.
 */
package com.ixlevex.takemeapp.gl.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.manager.RongManager;
import com.ixlevex.takemeapp.gl.rong.live.ui.panel.CircleImageView;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.DensityUtil;

public class VipAvatarCommon extends RelativeLayout {
    /**
     * Badge images for levels 3 to 7, indexed by level minus 3, so level 5 shows bg_vip_3.
     */
    private final int[] VIP_ICONS = {
            R.drawable.bg_vip_1, R.drawable.bg_vip_2, R.drawable.bg_vip_3,
            R.drawable.bg_vip_4, R.drawable.bg_vip_5
    };

    private CircleImageView iv_member_avatar;
    private ImageView iv_member_vip;

    public VipAvatarCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_vip_avatar_common, this, true);
        iv_member_vip= (ImageView) this.findViewById(R.id.iv_member_vip);
        iv_member_avatar = (CircleImageView) this.findViewById(R.id.iv_member_avatar);
    }


    public void setUrlAndVip(String url, int vip) {
        ImageUtils.loadImage(getContext(), url, iv_member_avatar);
        setVip(vip);
    }

    /**
     * Unlike the two-argument form, this one loads with a failure callback tied to userId.
     */
    public void setUrlAndVip(String url, int vip, final String userId) {
        loadIcon(url, userId);
        setVip(vip);
    }

    private void setVip(int vip) {
        // Every call replaces the avatar's layout params, so a reused view given a lower level
        // grows back to full size.
        if (vip <= 2) {
            // INVISIBLE keeps the badge's layout space, unlike GONE.
            iv_member_vip.setVisibility(INVISIBLE);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(CENTER_IN_PARENT);
            iv_member_avatar.setLayoutParams(layoutParams);
        } else {
            iv_member_vip.setVisibility(VISIBLE);
            iv_member_vip.setImageResource(VIP_ICONS[vip - 3]);
            // A 48 dp square avatar, centred, leaves the badge frame showing around it.
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(48), DensityUtil.dip2px(48));
            layoutParams.addRule(CENTER_IN_PARENT);
            iv_member_avatar.setLayoutParams(layoutParams);
        }
    }

    private void loadIcon(String url, final String userId) {
        // Off the main thread, or with a context Glide cannot use, the picture load is skipped,
        // but the caller still sets the badge.
        if (!Util.isOnMainThread() || !AppUtil.isValidContextForGlide(getContext())) return;
        Glide.with(getContext()).load(url).apply(RequestOptions.centerCropTransform().error(R.drawable.ic_default_avatar)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed load calls getUserInfo for this userId; returning false lets Glide
                // still show the error drawable.
                RongManager.instance.getRongUserCacheListener().getUserInfo(userId);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the drawable into the view as usual.
                return false;
            }
        }).into(iv_member_avatar);
    }


}
