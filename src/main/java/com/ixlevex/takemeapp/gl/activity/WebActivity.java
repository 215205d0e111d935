/*
 * Shows a web page in a WebView under a title bar, launched through start with a title, a URL and
 * a type. initData reads those extras and picks a query suffix by type, then setupView configures
 * the WebView, loads link plus suffix and sends later navigations along one of three paths: game
 * URLs open GameActivity, banner URLs open another WebActivity unless this screen is already type
 * 1, and everything else loads in place. The page's own title fills the bar only when none was
 * passed, and Back walks the WebView history except on the main game page.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityWebBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.utils.JS2AndroidUtil;
import com.ixlevex.takemeapp.gl.view.ProgressWebView;
import com.ixlevex.util.LogUtil;

public class WebActivity extends BaseActivity<ActivityWebBinding> {

    /**
     * Chooses the suffix in initData (0 none, 1 banner parameter, 2 game parameter) and, when 1,
     * stops banner links from opening a nested screen.
     */
    private int type;
    private String mTitle, link, linkParam;

    /**
     * Uses type 0, so the URL loads with no suffix.
     */
    public static void start(Context context, String title, String link) {
        start(context, title, link, 0);
    }

    /**
     * The extra keys here must match the ones initData reads back.
     */
    public static void start(Context context, String title, String link, int type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("link", link);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        type = intent.getIntExtra("type", 0);
        mTitle = intent.getStringExtra("title");
        link = intent.getStringExtra("link");
        // A missing or empty link leaves nothing to show, so the activity is asked to finish.
        if (TextUtils.isEmpty(link)) finish();

        // The chosen suffix is appended directly to link in setupView, with no separator added.
        switch (type) {
            case 0:
                linkParam = "";
                break;
            case 1:
                linkParam = User.getBannerParam();
                break;
            case 2:
                linkParam = User.getGameParam();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void setupView() {
        super.setupView();

        if (!TextUtils.isEmpty(mTitle)) {
            mContentBinding.titleBar.setTitle(mTitle);
        }

        // Page scripts reach a JS2AndroidUtil bound to this activity through the global name
        // "android".
        mContentBinding.webView.addJavascriptInterface(new JS2AndroidUtil(this), "android");
        mContentBinding.webView.setInitialScale(100);
        WebSettings settings = mContentBinding.webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setAppCacheEnabled(true);
        // 支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        // setMixedContentMode is only called on newer API levels, hence the SDK check;
        // compatibility mode lets a secure page load some insecure content.
        if (Build.VERSION.SDK_INT > 19) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The suffix is joined here, so link holds the full URL from now on; the load starts
        // before the WebViewClient below is installed.
        link = link + linkParam;
        mContentBinding.webView.loadUrl(link);
        LogUtil.e("loadUrl--->" + link);

        // Returning true in every branch means the WebView never navigates by itself: each URL
        // either starts another screen or is loaded explicitly. Example: a URL containing
        // URL_BANNER_TIP opens a new WebActivity with an empty title on a type 0 screen, but loads
        // in place on a type 1 screen.
        mContentBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("shouldOverrideUrlLoading-->" + url);
                if (url.contains(Url.URL_GAME_TIP)) {
                    GameActivity.start(WebActivity.this, url);
                } else {
                    // This check comes before the banner check, so a main-game URL loads in place
                    // even if it also contains the banner marker.
                    if (url.contains(Url.URL_GAME_MAIN_TIP)) {
                        view.loadUrl(url);
                    } else {
                        if (url.contains(Url.URL_BANNER_TIP) && type != 1) {
                            WebActivity.start(WebActivity.this, "", url);
                        } else {
                            view.loadUrl(url);
                        }
                    }
                }
                return true;
            }
        });

        mContentBinding.webView.setWebChromeCallBack(new ProgressWebView.WebChromeCallBack() {
            @Override
            public void onReceivedTitle(String title) {
                // A title passed in the intent always wins; page titles only fill the bar when
                // none was given.
                if (TextUtils.isEmpty(mTitle)) {
                    mContentBinding.titleBar.setTitle(title);
                }
            }
        });

        mContentBinding.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back goes to the previous page only when there is history and the current
                    // page is not the main game page; returning false lets the activity handle
                    // Back, normally closing the screen.
                    if (keyCode == KeyEvent.KEYCODE_BACK && mContentBinding.webView.canGoBack()) {
                        //处理返回键事件
                        if (!mContentBinding.webView.getUrl().contains(Url.URL_GAME_MAIN_TIP)) {
                            mContentBinding.webView.goBack();
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView when the screen goes away.
        mContentBinding.webView.destroy();
    }
}
