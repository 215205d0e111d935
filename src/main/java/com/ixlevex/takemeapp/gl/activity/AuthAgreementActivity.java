/*
 * Shows the anchor certification agreement in a WebView with JavaScript, DOM storage and multiple
 * windows enabled. StringUtils.getStringWithLocal picks one of three agreement page addresses
 * built on Url.base_Url. onViewClicked moves on to the certification screen and closes this one.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityAnchorAgreementBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.utils.StringUtils;
import com.ixlevex.util.LogUtil;

/**
 * 主播认证协议
 */
public class AuthAgreementActivity extends BaseActivity<ActivityAnchorAgreementBinding> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AuthAgreementActivity.class));
    }


    @Override
    protected void setupView() {
        super.setupView();
        WebSettings webSettings = mContentBinding.agreementWeb.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        // Together with the wide viewport above, overview mode zooms out so the page fits the
        // screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        // Passes the US, TH and CN page addresses in that order, and getStringWithLocal returns
        // one of them.
        String authAgreeUrl = StringUtils.getStringWithLocal(Url.base_Url + "web/host_agreement_US.html",
                Url.base_Url + "web/host_agreement_TH.html", Url.base_Url + "web/host_agreement_CN.html");
        LogUtil.e("authAgreeUrl-->" + authAgreeUrl);
        mContentBinding.agreementWeb.loadUrl(authAgreeUrl);
    }

    /**
     * Calls finish after starting AuthAnchorActivity, so Back from that screen skips this
     * agreement.
     */
    public void onViewClicked(View view) {
        AuthAnchorActivity.start(this);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_agreement;
    }

}
