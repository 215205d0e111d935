/*
 * Works like the common avatar view but with a smaller layout. setUrlAndVip loads the picture
 * through ImageUtils; for levels above 2 it shows the badge and sizes the avatar to 30 dp,
 * otherwise it hides the badge and lets the avatar fill the view.
 */
package com.ixlevex.takemeapp.gl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.rong.live.ui.panel.CircleImageView;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.util.DensityUtil;

public class VipAvatarSmall extends RelativeLayout {
    /**
     * Badge images for levels 3 to 7, indexed by level minus 3; level 3 shows bg_vip_1.
     */
    private final int[] VIP_ICONS = {
            R.drawable.bg_vip_1, R.drawable.bg_vip_2, R.drawable.bg_vip_3,
            R.drawable.bg_vip_4, R.drawable.bg_vip_5
    };

    private CircleImageView iv_member_avatar;
    private ImageView iv_member_vip;

    public VipAvatarSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_vip_avatar_small, this, true);
        iv_member_vip= (ImageView) this.findViewById(R.id.iv_member_vip);
        iv_member_avatar = (CircleImageView) this.findViewById(R.id.iv_member_avatar);
    }

    public void setUrlAndVip(String url, int vip) {
        ImageUtils.loadImage(getContext(), url, iv_member_avatar);
        // The layout params are replaced on each call, so the avatar size always follows the
        // latest level.
        if (vip <= 2) {
            iv_member_vip.setVisibility(INVISIBLE);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(CENTER_IN_PARENT);
            iv_member_avatar.setLayoutParams(layoutParams);
        } else {
            iv_member_vip.setVisibility(VISIBLE);
            iv_member_vip.setImageResource(VIP_ICONS[vip - 3]);
            // A 30 dp square, centred, so the badge frame stays visible around the avatar.
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(30), DensityUtil.dip2px(30));
            layoutParams.addRule(CENTER_IN_PARENT);
            iv_member_avatar.setLayoutParams(layoutParams);
        }
    }
}
