/*
 * Runs a Twitter OAuth login inside a full-screen dialog with an embedded WebView. Creating the
 * dialog picks credentials by theme, builds a twitter4j client, fetches a request token on a
 * worker thread and loads its authentication URL. The WebView client catches the navigation to the
 * callback URL and hands it to CallTwitterGetResult, which trades the verifier for an access
 * token. On success the user is passed to PageFragment.LoginSocial and the dialog closes; on
 * failure a toast is shown and the login listener gets a failed result. mTwitter and requestToken
 * are shared by the worker threads and the task.
 */
package th.zenbeno.loginsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterLoginActivity extends Dialog{
	final String TAG = "OauthActivity";
	
	WebView mWebView;
	Button mBtBack,mBtHome,mBtClose,mBtForward;
	ProgressBar mPbProgress;
	/**
	 * Active credentials, copied from one theme set in onCreate before setObject builds any
	 * client; if neither theme matches they keep these initial values.
	 */
	String TWITTER_CONSUMER_KEY = "";
	String TWITTER_CONSUMER_SECRET = "";
	String TWITTER_CALLBACK_URL = "";
	
	protected final String MANKO_TWITTER_CONSUMER_KEY = "";
	protected final String MANKO_TWITTER_CONSUMER_SECRET = "";
	protected final String MANKO_TWITTER_CALLBACK_URL = "";
	
	protected final String MLIVE_TWITTER_CONSUMER_KEY = "";
	protected final String MLIVE_TWITTER_CONSUMER_SECRET = "";
	protected final String MLIVE_TWITTER_CALLBACK_URL = "";
	
	/**
	 * Name of the query parameter read from the callback URL by CallTwitterGetResult.
	 */
	protected final String IEXTRA_OAUTH_VERIFIER = "oauth_verifier";
	
	/**
	 * Twitter Oauth info
	 */
	protected RequestToken requestToken;
	/**
	 * Replaced by each token-fetch thread and read by CallTwitterGetResult, so the verifier is
	 * exchanged against whichever request token was fetched last.
	 */
	protected Twitter mTwitter;
	CallTwitterGetResult callTwitterGetResult = null;
	
	private Context mContext = null;
	private Activity mActivity = null;
	
	CookieManager cookieManager;

	/**
	 * Static, so a message chosen by one dialog stays for later instances when the language
	 * matches none of the branches below.
	 */
	static String strNotificationCannotConnectInternet = "";
	
	/**
	 * The Activity is kept for runOnUiThread from worker threads; Consts.setUpSystem runs before
	 * onCreate reads Consts.THEME and Consts.LANGUAGE.
	 */
	public TwitterLoginActivity(Context context, Activity activity) {
		super(context, android.R.style.Theme_Black_NoTitleBar);
		this.mContext = context;
		this.mActivity = activity;
		
		Consts.setUpSystem(mContext);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().getAttributes().windowAnimations = R.style.FilpDialogAnimation;
		getWindow().setBackgroundDrawableResource(R.color.black_trin);
		setContentView(R.layout.login_oauth);
		// A permit-all thread policy is set on the UI thread above API level 9; onPostExecute
		// relies on it because it calls showUser and verifyCredentials, which make network
		// requests, on that thread.
		if ((android.os.Build.VERSION.SDK_INT) > 9) {
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	    }		
		
		// Must precede setObject, which starts the token fetch with these credentials.
		if(Consts.THEME.equals(Consts.THEME_MANKO)){
			TWITTER_CONSUMER_KEY = MANKO_TWITTER_CONSUMER_KEY;
			TWITTER_CONSUMER_SECRET = MANKO_TWITTER_CONSUMER_SECRET;
			TWITTER_CALLBACK_URL = MANKO_TWITTER_CALLBACK_URL;
		}else if(Consts.THEME.equals(Consts.THEME_MLIVE)){
			TWITTER_CONSUMER_KEY = MLIVE_TWITTER_CONSUMER_KEY;
			TWITTER_CONSUMER_SECRET = MLIVE_TWITTER_CONSUMER_SECRET;
			TWITTER_CALLBACK_URL = MLIVE_TWITTER_CALLBACK_URL;
		}
		
		setObject();
		
		if(Consts.LANGUAGE.equals(Consts.TH)){
			strNotificationCannotConnectInternet = mContext.getString(R.string.text_alert_th);
		}else if(Consts.LANGUAGE.equals(Consts.EN)){ 
			strNotificationCannotConnectInternet = mContext.getString(R.string.text_alert_en);
		}else if(Consts.LANGUAGE.equals(Consts.ID)){ 
			strNotificationCannotConnectInternet = mContext.getString(R.string.text_alert_in);
		}else if(Consts.LANGUAGE.equals(Consts.TC)){ 
			strNotificationCannotConnectInternet = mContext.getString(R.string.text_alert_tc);
		}else if(Consts.LANGUAGE.equals(Consts.SC)){ 
			strNotificationCannotConnectInternet = mContext.getString(R.string.text_alert_sc);
		}
	}
	
	/**
	 * Used by the close button and after a successful login.
	 */
	public void finishOauth(){
		dismiss();
	}
	
	/**
	 * Binds the views, wires the navigation buttons, installs the callback-catching WebView client
	 * and then starts the first token fetch.
	 */
	private void setObject(){
		mWebView = (WebView)findViewById(R.id.mWebView);
		mBtBack = (Button)findViewById(R.id.mBtBack);
		mBtHome = (Button)findViewById(R.id.mBtHome);
		mBtClose = (Button)findViewById(R.id.mBtClose);
		mBtForward = (Button)findViewById(R.id.mBtForward);
		mPbProgress = (ProgressBar)findViewById(R.id.mPbProgress);
		
		// Stays hidden until onPageStarted fires for the first page.
		mPbProgress.setVisibility(View.GONE);
		
		mBtClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishOauth();
			}
		});
		
		mBtForward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mWebView.canGoForward()){
					mWebView.goForward();
				}
			}
		});
		
		mBtBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}
			}
		});
		
		// Restarts the flow from scratch: a new client and a new request token replace the shared
		// ones, then the authentication page is loaded again.
		mBtHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConfigurationBuilder builder = new ConfigurationBuilder();
				builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
				builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
				
				Configuration configuration = builder.build();
				
				mTwitter = new TwitterFactory(configuration).getInstance();
				
				// The request-token call goes over the network, so it runs on its own thread and
				// only loadUrl is posted back to the UI thread; a TwitterException is just printed
				// and the current page stays.
				new Thread(new Runnable(){
					public void run(){
						try {
							requestToken = mTwitter.getOAuthRequestToken(TWITTER_CALLBACK_URL);
							
							mActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									mWebView.loadUrl(requestToken.getAuthenticationURL());	
								}
							});
							
						} catch (TwitterException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		
		
		// Lets the scripts of the loaded authentication page run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setUseWideViewPort(true);
		
		cookieManager = CookieManager.getInstance();
		
		mWebView.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The parsed parameters are only logged here; the decision below uses the raw URL.
				Bundle values = parseUrl(url);
				Log.e(TAG, "url form onPageFinished "+url.toString());
				Log.e(TAG, "values form shouldOverrideUrlLoading "+values.toString());
				
				// Any URL containing the callback string is taken over: the task starts and
				// returning true stops the WebView from loading it.
				if(url.contains(TWITTER_CALLBACK_URL)) {
					callTwitterGetResult = new CallTwitterGetResult(Uri.parse(url));
					callTwitterGetResult.execute();
					
					return true;
	            }
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e(TAG, "url form onPageFinished "+url.toString());
				mPbProgress.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
				Log.e(TAG, "url form onPageStarted "+url.toString());
				mPbProgress.setVisibility(View.VISIBLE);
			}
		});
		
		// Same setup as the home button, run once when the dialog is created.
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
		builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
		
		Configuration configuration = builder.build();
		
		mTwitter = new TwitterFactory(configuration).getInstance();
		
		new Thread(new Runnable(){
			public void run(){
				try {
					requestToken = mTwitter.getOAuthRequestToken(TWITTER_CALLBACK_URL);
					
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mWebView.loadUrl(requestToken.getAuthenticationURL());	
						}
					});
					
				} catch (TwitterException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public static Bundle parseUrl(String url) {
	    // hack to prevent MalformedURLException
	    url = url.replace("fbconnect", "http");
	    try {
	        URL u = new URL(url);
	        Bundle b = decodeUrl(u.getQuery());
	        b.putAll(decodeUrl(u.getRef()));
	        return b;
	    } catch (MalformedURLException e) {
	        return new Bundle();
	    }
	}
	
	/**
	 * Null gives an empty Bundle. Pairs split on "&", then "="; only exactly two parts keep the
	 * decoded value, others store a single space. Example: "a=1&flag&x=y=z" gives a="1", flag=" ",
	 * x=" ". A repeated key keeps its last value.
	 */
	public static Bundle decodeUrl(String s) {
	    Bundle params = new Bundle();
	    if (s != null) {
	        String array[] = s.split("&");
	        for (String parameter : array) {
	            String v[] = parameter.split("=");
	            if(v.length == 2){
	            	params.putString(URLDecoder.decode(v[0]), URLDecoder.decode(v[1]));
	            }else{
	            	params.putString(URLDecoder.decode(v[0]), " ");
	            }
	        }
	    }
	    return params;
	}
	
	
	/**
	 * Exchanges the verifier in a callback URI for an access token off the UI thread, showing a
	 * cancelable loading dialog meanwhile.
	 */
	public class CallTwitterGetResult extends AsyncTask<String, Void, String>{
		String TAG = "CallTwitterGetResult";
		String strVerifier = "";
		AccessToken accessToken;
		boolean bRunning = true;
		Uri uri = null;
		Dialog builder;
		
		public CallTwitterGetResult(Uri _uri){
			Consts.Log(TAG+" TWITTER_CONSUMER_KEY : "+TWITTER_CONSUMER_KEY);
			Consts.Log(TAG+" TWITTER_CALLBACK_URL 	= : "+TWITTER_CALLBACK_URL);
			
			uri = _uri;
		}
		
		@SuppressLint("InflateParams")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try
			{
				LayoutInflater mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        View objView = mLayoutInflater.inflate(R.layout.custom_process_dialog, null);
		        TextView mTV = (TextView)objView.findViewById(R.id.text);
		        mTV.setText("Loading...");
		        builder = new Dialog(mContext);
		        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        builder.setContentView(objView);
		        builder.setCancelable(true);
		        // Cancelling the loading dialog cancels the task, which leads to onCancelled
		        // instead of onPostExecute.
		        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						CallTwitterGetResult.this.cancel(true);
						dialog.cancel();
					}
				});
		        builder.show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		protected void onCancelled() {
			bRunning=false;
			if (builder.isShowing()) { builder.cancel();}
		}
	
		@Override
		protected String doInBackground(String... params) {
			// Every path through the body clears bRunning, so the loop body runs at most once; the
			// loop only lets a cancellation before the start skip the exchange.
			while(bRunning && !isCancelled()){
				try{
					strVerifier = uri.getQueryParameter(IEXTRA_OAUTH_VERIFIER);
					Log.e(TAG, "verifier "+strVerifier);
					
					// On any exception accessToken stays null, so the getUserId call in
					// onPostExecute throws and the catch there shows the failure toast.
					accessToken = mTwitter.getOAuthAccessToken(requestToken, strVerifier);
					bRunning=false;
				} catch (TwitterException e) {
					e.printStackTrace();
					bRunning=false;
				}catch (Exception e) {
					e.printStackTrace();
					bRunning=false;
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try
			{
				// A nonzero id counts as a login; the account id is prefixed, e.g. user 12345
				// becomes "tw@12345", and the screen name is passed for both name arguments.
				if(accessToken.getUserId() != 0)
				{
					long userID = accessToken.getUserId();
					User user = mTwitter.showUser(userID);
					
					Consts.Log(TAG+" USER x: "+mTwitter.verifyCredentials().getName());
					Consts.Log(TAG+" USER : "+user.getId());
					Consts.Log(TAG+" USER ID : "+user.getId());
					Consts.Log(TAG+" USER NAME : "+user.getName());
					Consts.Log(TAG+" USER SCREEN NAME : "+user.getScreenName());
					Consts.Log(TAG+" USER PROFILE IMAGE : "+user.getBiggerProfileImageURL());
					
					PageFragment.LoginSocial("tw@" + user.getId(), accessToken.getToken(), AccountType.ACCOUNT_TYPE_TWITTER, user.getScreenName(), user.getScreenName(), user.getBiggerProfileImageURL());
					finishOauth();
				}
				else
				{
					Toast.makeText(mContext, "Login with Twitter failed", Toast.LENGTH_LONG).show();
					if(LoginSDKListener.mLoginListener != null)
					{
						// The listener is notified with a failed result only when one is
						// registered.
						LoginSDKListener.mLoginListener.onCancel(LoginSDK.GenJsonResultToGame(Consts.FAILED, "", "", "", "", Consts.FALSE, Consts.FALSE, "", "", "", "", "", "", ""));
					}
					if(builder.isShowing()){ builder.cancel(); }
				}
				
				if(builder.isShowing()){ builder.cancel(); }
			}
			catch (Exception e)
			{
				Toast.makeText(mContext, "Login with Twitter failed", Toast.LENGTH_LONG).show();
				if(builder.isShowing()){ builder.cancel(); }
				e.printStackTrace();
			}
		}
	}
}
