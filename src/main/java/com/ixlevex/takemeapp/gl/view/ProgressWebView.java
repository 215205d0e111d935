/*
 * A WebView that draws its own load progress in a 3dp horizontal ProgressBar at its top edge, and
 * forwards page titles to an optional callback. Both come from the one WebChromeClient installed
 * in the constructor, so a later setWebChromeClient call replaces it and ends both updates.
 */
package com.ixlevex.takemeapp.gl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.ixlevex.util.DensityUtil;

/**
 * A WebView with a thin loading bar along its top edge; it hands the page's title on.
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;
    private WebChromeCallBack webChromeCallBack;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // WebView is an AbsoluteLayout, so the bar is placed at x 0, y 0 with full width; these
        // deprecated params are why the class suppresses deprecation warnings.
        addView(progressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(3), 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once loading reaches 100 and shows again when a new load reports
                // less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The callback may be unset or set at any time; titles that arrive while it is
                // unset are dropped.
                if (webChromeCallBack != null) webChromeCallBack.onReceivedTitle(title);
            }
        });
    }

    public void setWebChromeCallBack(WebChromeCallBack webChromeCallBack) {
        this.webChromeCallBack = webChromeCallBack;
    }

    public interface WebChromeCallBack {
        void onReceivedTitle(String title);
    }
}
