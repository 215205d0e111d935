/*
 * About screen with three agreement rows. Each row opens WebActivity with a page address built
 * through Url.host and a title taken from a string resource.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityAboutBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.util.ResourceUtil;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity<ActivityAboutBinding> implements View.OnClickListener {
    /**
     * Launches with a bare intent and no extras, from any Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }


    @Override
    protected void setupView() {
        super.setupView();
        mContentBinding.userAgreement.setOnClickListener(this);
        mContentBinding.vjAgreement.setOnClickListener(this);
        mContentBinding.userVjPolicy.setOnClickListener(this);
    }

    /**
     * Sends the page under the "link" extra and the heading under the "title" extra.
     */
    private void intentToWeb(String link, String title) {
        Intent intent = new Intent(AboutActivity.this, WebActivity.class);
        intent.putExtra("link", link);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each row id selects its own page path and title resource. A click from any other view
        // falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.user_agreement:
                intentToWeb(Url.host("https://app.example/notice.php"), ResourceUtil.getStringFromRes(R.string.text_user_agreement));
                break;
            case R.id.vj_agreement:
                intentToWeb(Url.host("https://app.example/policy_inapp/notice_vj.php"), ResourceUtil.getStringFromRes(R.string.text_vj_agreement));
                break;
            case R.id.user_vj_policy:
                intentToWeb(Url.host("https://app.example/policy_inapp/notice_userandvj.php"), ResourceUtil.getStringFromRes(R.string.text_user_vj_policy));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

}
