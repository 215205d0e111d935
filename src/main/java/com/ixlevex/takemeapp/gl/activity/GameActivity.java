/*
 * Shows the page named by the "link" extra in a WebView and exposes a JS2AndroidUtil object to the
 * page's scripts under the name "android". start puts the url into the intent, and initData reads
 * it back and finishes the screen when it is empty. setupView then configures the WebView and
 * loads the url. Back steps through the page history before leaving the screen, and onDestroy
 * releases the WebView after the base class's teardown.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityGameBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.utils.JS2AndroidUtil;

/**
 * A game, full screen in a web view; the game's page closes it with android.closeGame().
 */
public class GameActivity extends BaseActivity<ActivityGameBinding> {

    private String url;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("link", url);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        notShowLoadingView = true;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        url = intent.getStringExtra("link");
        // A missing or empty link closes the screen; finish only schedules the close, so the rest
        // of this method still runs.
        if (TextUtils.isEmpty(url)) finish();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void setupView() {
        super.setupView();
        // The bridge is registered before loadUrl below, so it is already present on the first
        // page.
        mContentBinding.webView.addJavascriptInterface(new JS2AndroidUtil(this), "android");
        WebSettings settings = mContentBinding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode lays the page out at its own width and zooms
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mContentBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Every navigation is loaded in this same WebView rather than handed to another
                // app; returning true marks it as handled here.
                view.loadUrl(link);
                return true;
            }
        });
        mContentBinding.webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks through the page history first and only closes the screen once there is
        // nothing left to go back to.
        if (mContentBinding.webView.canGoBack()) {
            mContentBinding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContentBinding.webView.destroy();
    }
}
