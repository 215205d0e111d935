/*
 * Shows a full-screen in-app browser for the URL passed in the launching intent's "url" extra,
 * with close, refresh, back, forward and home controls. onCreate looks up the theme, layouts and
 * views by name through Consts.getResId, picks a tablet or phone layout, wires the buttons,
 * configures the WebView and then loads the start URL. The WebViewClient records each page that
 * starts loading in strFreshUrl, which the refresh icon reloads, while strUrl stays the start page
 * that the home button returns to. A certificate error cancels the load and shows a dialog whose
 * OK button closes the activity.
 */
package th.zenbeno.loginsdk;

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

import java.text.SimpleDateFormat;

public class WebActivity extends Activity {
	private final String TAG = "WebActivity";
	private SimpleDateFormat datetime;
	private AppPreferences appPrefs;
	private Button mBtClose, mBtBack, mBtForward, mBtHome;
	private ImageView mIvRefresh;
	private FrameLayout mFbBg;
	private ProgressBar mPbProgress;
	private WebView mWebView;
	/**
	 * Holds the URL of the page that most recently started loading, set in onPageStarted; it is
	 * empty until the first page starts, so refresh before then loads an empty URL.
	 */
	private String strFreshUrl = "";
	/**
	 * The start URL from the intent; the home button reloads it, and onPageStarted compares
	 * against it to decide whether back becomes enabled.
	 */
	private String strUrl = "";
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this and the fullscreen flag
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The theme is applied only on API 14 and later, and is resolved by name rather than
		// through a generated R field.
		if (Build.VERSION.SDK_INT >= 14) {
			super.setTheme(Consts.getResId(this, "Theme_DeviceDefault_Light", "style"));
		}

		if (Consts.isTablet(this)) {
			setContentView(Consts.getResId(this, "custom_web_oauth_login_dialog_tablet", "layout"));
		} else {
			setContentView(Consts.getResId(this, "custom_web_oauth_login_dialog", "layout"));
		}

		mContext = this;

		Consts.setUpSystem(this);

		datetime = new SimpleDateFormat("yyyyMMdd");
		appPrefs = new AppPreferences(this);

		// Reads the start URL from the launching intent's "url" extra.
		strUrl = getIntent().getStringExtra("url").toString();
		Consts.Log("NOTICES URL: " + strUrl);

		mFbBg = (FrameLayout) findViewById(Consts.getResId(this, "mFbBg", "id"));

		// The background frame is sized to the display's full pixel width and height so it covers
		// the screen.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		int height = dm.heightPixels;

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/RSU_BOLD.ttf");

		TextView _mTvHeader = (TextView) findViewById(Consts.getResId(this, "mTvHeader", "id"));
		_mTvHeader.setText(Consts.GAME_NAME);
		_mTvHeader.setTypeface(tf);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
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
				// Click listeners already run on the UI thread, so runOnUiThread runs this body at
				// once.
				runOnUiThread(new Runnable() {
					public void run() {
						// Stopping the current load first keeps a pending load from finishing over
						// the reloaded page.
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
					public void run() {
						mWebView.stopLoading();
						mWebView.goBack();
						// Going back always enables forward, whether or not the history has a page
						// to go forward to.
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
					public void run() {
						mWebView.stopLoading();
						mWebView.loadUrl(strUrl);
					}
				});
			}
		});
		
		// Both start disabled; back is enabled in onPageStarted once a page other than the start
		// URL begins loading.
		mBtBack.setEnabled(false);
		mBtForward.setEnabled(false);
		
		// Progress Bar
		mPbProgress = (ProgressBar) findViewById(Consts.getResId(this, "mPbProgress", "id"));

		// Web View
		mWebView = (WebView) findViewById(Consts.getResId(this, "mWvWebView", "id"));
		WebSettings mWvSettings = mWebView.getSettings();
		// Replaces the WebView's default user agent with a fixed desktop browser string.
		mWvSettings.setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
		mWvSettings.setSaveFormData(true);
		mWvSettings.setPluginState(WebSettings.PluginState.ON);
		mWvSettings.setJavaScriptEnabled(true);
		mWvSettings.setBuiltInZoomControls(true);
		// With a wide viewport, pages are laid out at their own viewport width, and overview mode
		// zooms them out to fit the screen.
		mWvSettings.setLoadWithOverviewMode(true);
		mWvSettings.setUseWideViewPort(true);
		mWebView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				// Progress runs from 0 to 100; the bar is hidden only at exactly 100 and shown
				// again at any lower value.
				if (progress == 100) {
					mPbProgress.setVisibility(View.GONE);
				} else {
					mPbProgress.setVisibility(View.VISIBLE);
				}
			}

		});
		mWebView.setWebViewClient(new WebViewClient() {
			
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
				strFreshUrl = url;

				if (!url.equals(strUrl)) {
					mBtBack.setEnabled(true);
				}
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false makes the WebView load every link itself instead of handing it
				// to another app.
				return false;
			}
			
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Log.e(TAG, "onReceivedSslError");
				// The load is cancelled for every certificate error, so the page never proceeds;
				// the dialog only reports the cause.
				handler.cancel();

				final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				AlertDialog alertDialog = builder.create();
				String message = "Certificate error.";

				// Maps the primary error to a message; any other code keeps the generic
				// "Certificate error." text.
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
				default:
					break;

				}
				alertDialog.setTitle("SSL Certificate Error");
				alertDialog.setMessage(message);

				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						Log.d("CHECK", "Button ok pressed");
						// OK closes the whole activity, not just the dialog.
						finish();
					}
				});

				alertDialog.show();
			}
		});
		
		// Starts the first load only after the clients are installed, so its progress and page
		// events reach them.
		runOnUiThread(new Runnable() {
			public void run() {
				mWebView.loadUrl(strUrl);
			}
		});
	}
}
