/*
 * Bridge exposed to page JavaScript whose only call finishes the Activity passed in at
 * construction.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class JS2AndroidUtil {

    private Activity mActivity;

    public JS2AndroidUtil(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @JavascriptInterface
    public void closeGame() {
        mActivity.finish();
    }
}
