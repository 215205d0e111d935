/*
 * Shows a screen with one button that ends the screen with RESULT_OK, returning to the activity
 * that opened it through start with the given request code.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityAttestationPhotoBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;

public class PhotoAttestationActivity extends BaseActivity<ActivityAttestationPhotoBinding>{
    public static void start(Activity context, int requestCode) {
        Intent indent = new Intent(context, PhotoAttestationActivity.class);
        context.startActivityForResult(indent, requestCode);
    }

    @Override
    protected void setupView() {
        super.setupView();
        mContentBinding.btnTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries no data Intent; the caller learns only that the button was
                // pressed rather than the screen being left another way.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attestation_photo;
    }
}
