/*
 * Shows a full-screen in-app browser for a pushed link. The launching Intent's "url" extra is
 * loaded into a WebView, and its "message" extra becomes the header text. Back, forward, home and
 * refresh buttons drive the WebView. strUrl stays the home page, while strFreshUrl follows the
 * page the WebViewClient last started, so refresh reloads the current page. Leaving by the close
 * button or the system back key brings the app's launch activity to the front and finishes this
 * one, and a certificate error opens a dialog whose buttons both cancel the load.
 */
package th.zenbeno.loginsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PushContentActivity extends Activity {

	/**
	 * Used only as the log tag for certificate errors.
	 */
	private final String TAG = "WebActivity";

	private WebView mWebView;

	private Button mBtClose;
	private Button mBtBack;
	private Button mBtForward;
	private Button mBtHome;
	private ImageView mIvRefresh;

	private ProgressBar mPbProgress;

	/**
	 * Set in onPageStarted to the URL most recently started; the refresh icon loads it.
	 */
	private String strFreshUrl = "";
	/**
	 * Home URL from the "url" extra. The first load and the home button use it, and onPageStarted
	 * compares against it to decide whether to enable back.
	 */
	private String strUrl = "";
	private String strMessage = "";

	private FrameLayout mFbBg;

	/**
	 * Set to this activity in onCreate. It supplies the package name for the launch intent and is
	 * the context of the certificate dialog.
	 */
	Context mContext;

	@SuppressLint({ "SetJavaScriptEnabled" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws at that call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The theme is resolved by name and type and applied before setContentView, so the
		// inflated views pick it up.
		if (Build.VERSION.SDK_INT >= 14)
			super.setTheme(Consts.getResId(this, "Theme_DeviceDefault_Light",
					"style"));

		// The tablet and phone layouts must both define every view id looked up below.
		if (Consts.isTablet(this))
			setContentView(Consts.getResId(this,
					"custom_web_oauth_login_dialog_tablet", "layout"));
		else
			setContentView(Consts.getResId(this, "custom_web_oauth_login_dialog",
					"layout"));

		mContext = PushContentActivity.this;

		Consts.setUpSystem(PushContentActivity.this);

		// Each extra is read only when present; otherwise the field keeps its initial value.
		Intent intent = getIntent();
		if (intent.hasExtra("url"))
			strUrl = intent.getStringExtra("url").toString();
		if (intent.hasExtra("message"))
			strMessage = intent.getStringExtra("message").toString();

		Consts.Log("URL: " + strUrl);
		Consts.Log("MESSAGE: " + strMessage);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mFbBg = (FrameLayout) findViewById(Consts.getResId(this, "mFbBg", "id"));

		// Display size in pixels, used below to stretch the background frame over the whole
		// screen.
		DisplayMetrics dMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		int nDisplayWidth = dMetrics.widthPixels;
		int nDisplayHeight = dMetrics.heightPixels;

		Typeface typeface_bold = Typeface.createFromAsset(getAssets(),
				"fonts/RSU_BOLD.ttf");

		TextView mTvHeader = (TextView) findViewById(Consts.getResId(this,
				"mTvHeader", "id"));
		mTvHeader.setText(strMessage);
		mTvHeader.setTypeface(typeface_bold);

		// The params type has to match mFbBg's parent, a RelativeLayout, for the layout pass to
		// accept them.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				nDisplayWidth, nDisplayHeight);
		mFbBg.setLayoutParams(params);

		mBtClose = (Button) findViewById(Consts.getResId(this, "mBtClose", "id"));
		// FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running launch activity forward instead
		// of stacking another copy, and then this screen is closed.
		mBtClose.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				Intent launchIntent = getPackageManager()
						.getLaunchIntentForPackage(mContext.getPackageName());
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(launchIntent);

				PushContentActivity.this.finish();
			}
		});

		// Stops any load in progress and reloads the page last started, not the home URL.
		mIvRefresh = (ImageView) findViewById(Consts.getResId(this, "mIvRefresh", "id"));
		mIvRefresh.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				runOnUiThread(new Runnable() {

					public void run() {
						mWebView.stopLoading();
						mWebView.loadUrl(strFreshUrl);
					}
				});
			}
		});

		// After going back there is a page ahead, so forward is enabled here.
		mBtBack = (Button) findViewById(Consts.getResId(this, "mBtBack", "id"));
		mBtBack.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				runOnUiThread(new Runnable() {

					public void run() {
						mWebView.stopLoading();

						mWebView.goBack();

						mBtForward.setEnabled(true);
					}
				});
			}

		});

		mBtForward = (Button) findViewById(Consts
				.getResId(this, "mBtForward", "id"));
		mBtForward.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				runOnUiThread(new Runnable() {

					public void run() {
						mWebView.stopLoading();

						mWebView.goForward();
					}
				});
			}

		});

		// Returns to the original pushed URL.
		mBtHome = (Button) findViewById(Consts.getResId(this, "mBtHome", "id"));
		mBtHome.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				runOnUiThread(new Runnable() {

					public void run() {
						mWebView.stopLoading();

						mWebView.loadUrl(strUrl);
					}
				});
			}

		});

		// Both start disabled. Back turns on once a page other than strUrl starts, and forward
		// turns on after the first back press.
		mBtBack.setEnabled(false);
		mBtForward.setEnabled(false);

		mPbProgress = (ProgressBar) findViewById(Consts.getResId(this,
				"mPbProgress", "id"));

		mWebView = (WebView) findViewById(Consts.getResId(this, "mWvWebView",
				"id"));

		// Sends a desktop Firefox user agent instead of the WebView default. Wide viewport plus
		// overview mode lay the page out at its own width and zoom out to fit, and built-in zoom
		// allows pinching back in.
		WebSettings webSettings = mWebView.getSettings();
		webSettings
				.setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
		webSettings.setSaveFormData(true);
		webSettings.setPluginState(PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		mWebView.setWebChromeClient(new WebChromeClient() {
			// The bar is shown for any progress below 100 and hidden at 100.
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					mPbProgress.setVisibility(View.GONE);
				} else {
					mPbProgress.setVisibility(View.VISIBLE);
				}

			}
		});

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// Example: with strUrl "A", tapping a link to "B" stores "B" for refresh and
				// enables back; starting "A" again leaves back as it was.
				strFreshUrl = url;
				if (!url.equals(strUrl))
					mBtBack.setEnabled(true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@SuppressLint("NewApi")
			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
				Log.e(TAG, "onReceivedSslError");

				AlertDialog dialog = new AlertDialog.Builder(mContext).create();
				String message = "Certificate error.";
				switch (error.getPrimaryError()) {
					case SslError.SSL_NOTYETVALID:
						message = "The certificate is not yet valid.";
						break;
					case SslError.SSL_EXPIRED:
						message = "The certificate has expired.";
						break;
					case SslError.SSL_IDMISMATCH:
						message = "The certificate Hostname mismatch.";
						break;
					case SslError.SSL_UNTRUSTED:
						message = "The certificate authority is not trusted.";
						break;
				}
				message += " The page will not be loaded.";

				dialog.setTitle("SSL Certificate Error");
				dialog.setMessage(message);
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("CHECK", "Button ok pressed");
						handler.cancel();
					}
				});
				dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("CHECK", "Button cancel pressed");
						handler.cancel();
						PushContentActivity.this.finish();
					}
				});
				dialog.show();
			}
		});

		// The first load is issued only after both clients are installed, so its progress and page
		// callbacks reach them.
		runOnUiThread(new Runnable() {

			public void run() {
				mWebView.loadUrl(strUrl);
			}
		});
	}

	/**
	 * The back key leaves the screen exactly like the close button, instead of stepping back
	 * through WebView history.
	 */
	public void onBackPressed() {
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
				mContext.getPackageName());
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(launchIntent);

		PushContentActivity.this.finish();
	}
}
