/*
 * Hosts a WebView that loads the game page built from Url.gameUrl plus User.getGameParam().
 * setupView enables JavaScript, DOM storage, app cache, geolocation, multiple windows and, on
 * newer devices, mixed content, then loads the page and installs a client that routes every
 * navigation. Game-tip URLs open GameActivity, banner URLs open WebActivity, and everything else
 * loads inside the same WebView. reload() lets the host refresh the page once the view exists.
 */
package com.ixlevex.takemeapp.gl.fragment;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.FragmentGameBinding;
import com.ixlevex.takemeapp.gl.activity.GameActivity;
import com.ixlevex.takemeapp.gl.activity.WebActivity;
import com.ixlevex.takemeapp.gl.base.BaseFragment;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.util.LogUtil;

public class GameFragment extends BaseFragment<FragmentGameBinding> {

  public static GameFragment createInstance() {
    return new GameFragment();
  }

  /**
   * The Lollipop requirement matches setMixedContentMode, which is also guarded at run time below.
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @Override
  protected void setupView() {
    super.setupView();
    String url = Url.gameUrl + User.getGameParam();
    mContentBinding.webView.setInitialScale(100);

    WebSettings webSettings = mContentBinding.webView.getSettings();
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    webSettings.setUseWideViewPort(true);//大视图模式
    webSettings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
    webSettings.setSaveFormData(true);// 保存表单数据
    webSettings.setJavaScriptEnabled(true);
    webSettings.setBlockNetworkImage(false);
    webSettings.setBlockNetworkLoads(false);

    webSettings.setAppCacheEnabled(true);//保存应用缓存
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以打开窗口
    webSettings.setGeolocationEnabled(true);//启用地理定位
    webSettings.setDomStorageEnabled(true);//设置DOM存储API开启
    webSettings.setSupportMultipleWindows(true);//开启多窗口模式
    // Greater than KITKAT means API 21 or later, where setMixedContentMode exists; compatibility
    // mode lets an HTTPS page load some HTTP content.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    mContentBinding.webView.loadUrl(url);
    // Returning true means the WebView never navigates by itself: each URL is either handed to an
    // activity or loaded explicitly. Checks run in order, so a URL containing both URL_GAME_TIP
    // and URL_GAME_MAIN_TIP goes to GameActivity.
    mContentBinding.webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.e("shouldOverrideUrlLoading-->" + url);
        if (url.contains(Url.URL_GAME_TIP)) {
          GameActivity.start(getContext(), url);
        } else if (url.contains(Url.URL_GAME_MAIN_TIP)) {
          view.loadUrl(url);
        }else if(url.contains(Url.URL_BANNER_TIP)){
          WebActivity.start(getContext(),"",url);
        }
         else {
          view.loadUrl(url);
        }
        return true;
      }
    });
  }

  public void reload() {
    // The binding is null until the view is set up, so an earlier call does nothing.
    if (mContentBinding != null) {
      mContentBinding.webView.reload();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_game;
  }
}
