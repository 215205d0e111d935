/*
 * Shows a circular avatar with an optional VIP badge. setUrlAndVip loads the image; above level 2
 * it shows that level's badge and shrinks the avatar to a centred 69 dp, otherwise it hides the
 * badge and lets the avatar fill the view.
 */
package com.ixlevex.takemeapp.gl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.rong.live.ui.panel.CircleImageView;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.util.DensityUtil;

public class VipAvatar extends RelativeLayout {
    private CircleImageView iv_member_avatar;
    private ImageView iv_member_vip;
    /**
     * Indexed by vip − 3: level 3 uses index 0 and level 7 uses index 4, the last of the five
     * badges.
     */
    private final int[] VIP_ICONS = {R.drawable.bg_vip_1,
            R.drawable.bg_vip_2,
            R.drawable.bg_vip_3,
            R.drawable.bg_vip_4,
            R.drawable.bg_vip_5};

    /**
     * The only constructor takes an AttributeSet, the form Android uses when inflating the view
     * from layout XML.
     */
    public VipAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_vip_avatar, this, true);

        iv_member_vip = findViewById(R.id.iv_member_vip);
        iv_member_avatar = findViewById(R.id.iv_member_avatar);
    }


    public void setUrlAndVip(String url, int vip) {
        ImageUtils.loadImage(getContext(), url, iv_member_avatar);

        // INVISIBLE still reserves the badge's space while the avatar is stretched to fill the
        // parent.
        if (vip <= 2) {
            iv_member_vip.setVisibility(INVISIBLE);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(CENTER_IN_PARENT);

            iv_member_avatar.setLayoutParams(layoutParams);
        } else {
            iv_member_vip.setVisibility(VISIBLE);
            iv_member_vip.setImageResource(VIP_ICONS[vip - 3]);

            LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(69), DensityUtil.dip2px(69));
            layoutParams.addRule(CENTER_IN_PARENT);

            iv_member_avatar.setLayoutParams(layoutParams);
        }
    }


}
