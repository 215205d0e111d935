/*
 * Anchor center menu with four rows that open the come-in screen, the photo list, the video list
 * and the price dialog. The price row shows the current User price. It is formatted once at setup
 * and again each time a "set_price" event arrives on LiveDataBus, so an open screen picks up a
 * price change made in the dialog or anywhere else.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityAnchorCenterBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.dialog.VideoPriceDialog;

/**
 * 主播中心
 */
public class AnchorCenterActivity extends BaseActivity<ActivityAnchorCenterBinding> implements View.OnClickListener {
    public static void start(Context context) {
        context.startActivity(new Intent(context, AnchorCenterActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setupView() {
        super.setupView();
        mContentBinding.cipPrice.setOnClickListener(this);
        mContentBinding.cipComeIn.setOnClickListener(this);
        mContentBinding.cipPhoto.setOnClickListener(this);
        mContentBinding.cipVideo.setOnClickListener(this);

        // Formats the saved price into the text_anchor_price string.
        mContentBinding.cipPrice.setDescribe(getString(R.string.text_anchor_price, User.getUserPrice()));

        // The observer is bound to this activity's lifecycle. It ignores the Boolean it receives
        // and reads User.getUserPrice again, so whoever posts set_price must update User first or
        // the old price is shown.
        LiveDataBus.get().with("set_price", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                mContentBinding.cipPrice.setDescribe(getString(R.string.text_anchor_price, User.getUserPrice()));
            }
        });
    }

    /**
     * Created on first use and then kept, so later clicks show the same dialog instance.
     */
    private VideoPriceDialog priceDialog;

    private void showPriceDialog() {
        if (priceDialog == null) {
            priceDialog = new VideoPriceDialog(this);
        }
        priceDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cip_come_in:
                //入驻中心
                ComeInActivity.start(this);
                break;
            case R.id.cip_photo:
                //照片
                UserMaterialActivity.start(this, UserMaterialActivity.TYPE_PHOTO);
                break;
            case R.id.cip_video:
                //视频
                UserMaterialActivity.start(this, UserMaterialActivity.TYPE_VIDEO);
                break;
            case R.id.cip_price:
                //价格
                showPriceDialog();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_center;
    }
}
