/*
 * A round avatar with a VIP badge that starts out showing the stored user's icon. Every
 * constructor calls initView, which inflates item_vip, loads User.getIcon() into the circle view
 * and finds the badge view. setVip only toggles and swaps the badge and never changes the avatar
 * size. setUserIcon loads a given URL only when no stored icon exists, so the stored icon takes
 * priority.
 */
package com.ixlevex.takemeapp.gl.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.rong.live.ui.panel.CircleImageView;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;

public class VipIconView extends RelativeLayout {
    private CircleImageView icon;
    private ImageView vip_icon;
    private String TAG = getClass().getSimpleName();
    /**
     * Badge images for levels 3 to 7, indexed by level minus 3.
     */
    private final int[] VIP_ICONS = {
            R.drawable.bg_vip_1, R.drawable.bg_vip_2, R.drawable.bg_vip_3,
            R.drawable.bg_vip_4, R.drawable.bg_vip_5
    };

    public VipIconView(Context context) {
        super(context);
        initView(context);
    }

    public VipIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VipIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip, this, true);
        icon = (CircleImageView) view.findViewById(R.id.iv_member_avatar);

        // If the load throws, only the URL is logged, so building the view still succeeds.
        try {
            ImageUtils.loadImage(getContext(), User.getIcon(), icon);
        } catch (Exception e) {
            Log.d(TAG, "loadCircleImage exception icon url = " + User.getIcon());
        }

        // vip_icon is looked up inside initView, which each constructor runs, so setVip can be
        // called on any constructed instance.
        vip_icon = (ImageView) view.findViewById(R.id.iv_member_vip);
    }

    public void setVip(int vip) {
        // The badge is hidden for low levels and shown again when a later call gives a higher
        // level.
        if (vip <= 2) {
            vip_icon.setVisibility(View.INVISIBLE);
        } else {
            // Level 4, for example, picks index 1, which is bg_vip_2.
            vip_icon.setImageResource(VIP_ICONS[vip - 3]);
            vip_icon.setVisibility(View.VISIBLE);
        }
    }

    public void setUserIcon(String url) {
        // TextUtils.isEmpty counts both null and "" as empty, and only then is the given url
        // loaded.
        if (TextUtils.isEmpty(User.getIcon())) ImageUtils.loadImage(getContext(), url, icon);
    }
}
