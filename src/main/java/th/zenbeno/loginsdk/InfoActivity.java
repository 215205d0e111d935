/*
 * Shows a full-screen in-app browser that opens Consts.URL_INFO in a WebView, with close, refresh,
 * back, forward and home controls. Layout, views and theme are looked up by name through
 * Consts.getResId, and the layout is picked by theme and by tablet or phone. The WebViewClient
 * records each started URL for the refresh button and enables back once the page leaves the info
 * URL. Any SSL error cancels the load and shows a dialog whose OK closes the screen.
 */
package th.zenbeno.loginsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InfoActivity extends Activity {
	
	private final String TAG = "InfoActivity";
	private WebView mWebView;
	private ProgressBar mPbProgress;	
	private Button mBtBack;
	private Button mBtForward;
	private FrameLayout  mFbBg;
	Context mContext;
	/**
	 * URL of the most recently started page, written in onPageStarted and reloaded by the refresh
	 * button; it is empty until the first page starts.
	 */
	private String strFreshUrl = "";
	private ImageView mIvRefresh;
	private Button mBtClose;
	private Button mBtHome;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			super.setTheme(Consts.getResId(this, "Theme_DeviceDefault_Light", "style"));
		}
		// Four layouts: the THEME_THAIPLAY theme or not, times tablet or phone.
		if(Consts.THEME.equals(Consts.THEME_THAIPLAY)){
			if(Consts.isTablet(this))															
			setContentView(Consts.getResId(this, "custom_web_oauth_login_dialog_tablet_thaiplay", "layout"));
			else
			setContentView(Consts.getResId(this, "custom_web_oauth_login_dialog_thaiplay", "layout"));
		}else{
			if(Consts.isTablet(this))															
			setContentView(Consts.getResId(this, "custom_web_oauth_login_dialog_tablet", "layout"));
			else
			setContentView(Consts.getResId(this, "custom_web_oauth_login_dialog", "layout"));
		}
		
		mContext = this;
		Consts.setUpSystem(this);
		
		mFbBg = (FrameLayout) findViewById(Consts.getResId(this, "mFbBg", "id"));
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);		
		int intWidth = displaymetrics.widthPixels ;
		int intHeight = displaymetrics.heightPixels ;
		Typeface mTyTypeface = null;
		if(Consts.THEME.equals(Consts.THEME_THAIPLAY))
		{
			mTyTypeface = Typeface.createFromAsset(getAssets(), "fonts/PSL-SimilanyaBold.ttf"); 
		}else{
			 mTyTypeface = Typeface.createFromAsset(getAssets(), "fonts/RSU_BOLD.ttf"); 
		}
		TextView mTvHeader = (TextView) findViewById(Consts.getResId(this, "mTvHeader", "id"));
		mTvHeader.setText(Consts.GAME_NAME);
		mTvHeader.setTypeface(mTyTypeface);
		// Sizes the background to the display's full pixel width and height; these params only
		// apply if mFbBg sits inside a RelativeLayout.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(intWidth, intHeight);
		mFbBg.setLayoutParams(lp);
		mBtClose = (Button) findViewById(Consts.getResId(this, "mBtClose", "id"));
		mBtClose.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIvRefresh = (ImageView) findViewById(Consts.getResId(this, "mIvRefresh", "id"));
		mIvRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// Click handlers already run on the UI thread, where runOnUiThread runs the action
				// at once.
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {						
						mWebView.stopLoading();
						mWebView.loadUrl(strFreshUrl);
					}
				});
				
			}
		});
		mBtBack = (Button) findViewById(Consts.getResId(this, "mBtBack", "id"));
		mBtBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {						
						mWebView.stopLoading();
						mWebView.goBack();
						// Forward is enabled after any back press, with no check of the WebView's
						// history.
						mBtForward.setEnabled(true);
					}
				});
			}
		});
		mBtForward = (Button) findViewById(Consts.getResId(this, "mBtForward", "id"));
		mBtForward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {						
						mWebView.stopLoading();
						mWebView.goForward();
					}
				});
			}
		});
		mBtHome = (Button) findViewById(Consts.getResId(this, "mBtHome", "id"));
		mBtHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {						
						mWebView.stopLoading();
						mWebView.loadUrl(Consts.URL_INFO);
					}
				});
			}
		});
		// Both start disabled. Back is enabled in onPageStarted for any URL other than URL_INFO,
		// forward only by pressing back, and neither is disabled again here.
		mBtBack.setEnabled(false);
		mBtForward.setEnabled(false);
		mPbProgress = (ProgressBar) findViewById(Consts.getResId(this, "mPbProgress", "id"));
		mWebView = (WebView) findViewById(Consts.getResId(this, "mWvWebView", "id"));

		WebSettings webSettings = mWebView.getSettings();
		// A fixed desktop browser user agent replaces the WebView default; with wide viewport and
		// overview mode, pages lay out at their own viewport width and start zoomed out to fit the
		// screen.
		String user_agent = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
		webSettings.setUserAgentString(user_agent);
		webSettings.setSaveFormData(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Progress runs from 0 to 100; the bar shows for every value below 100 and hides
				// only at 100.
				if (progress == 100) {
					mPbProgress.setVisibility(ProgressBar.GONE);
				} else {
					mPbProgress.setVisibility(ProgressBar.VISIBLE);
				}
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// Called for each page start, redirects included, so refresh reloads the
					// latest URL rather than the first.
					strFreshUrl = url ;
					// This is an exact string comparison: any difference from URL_INFO, even a
					// trailing slash, enables back.
					if(!url.equals(Consts.URL_INFO)){
						mBtBack.setEnabled(true);
					}
				}
				
				@Override
				public void onReceivedSslError(WebView view,
						final SslErrorHandler handler, SslError error) {
					Log.e(TAG, "onReceivedSslError");
					// cancel() stops the page load instead of proceeding past the certificate
					// error. The dialog then explains the primary error, and codes not listed keep
					// the generic message.
					handler.cancel();
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					AlertDialog alertDialog = builder.create();
					String message = "Certificate error.";
					switch (error.getPrimaryError()) {
					case SslError.SSL_EXPIRED:
						message = "The certificate has expired.";
						break;
					case SslError.SSL_IDMISMATCH:
						message = "The certificate Hostname mismatch.";
						break;
					case SslError.SSL_NOTYETVALID:
						message = "The certificate is not yet valid.";
						break;
					case SslError.SSL_UNTRUSTED:
						message = "The certificate authority is not trusted.";
						break;
					}
					alertDialog.setTitle("SSL Certificate Error");
					alertDialog.setMessage(message);
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.d("CHECK", "Button ok pressed");
									// OK closes the whole activity, not only the dialog.
									finish();
								}
							});
					alertDialog.show();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning false lets this WebView load every link itself instead of handing
					// it to another app.
					return false;					
				}
			});

		// onCreate already runs on the UI thread, so this loads the start page at once.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mWebView.loadUrl(Consts.URL_INFO);
			}
		});
	}

}
