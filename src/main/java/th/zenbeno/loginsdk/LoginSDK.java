/*
 * Runs the SDK's login screen as a FragmentActivity. On creation it reads a raw setup resource and
 * parses it into shared Consts fields and the Consts.listLogin list of login systems. When online,
 * it may first fetch the set of enabled systems from a server, then builds a themed row of login
 * icons that drive a NonSwipeableViewPager with one PageFragment per remaining listLogin entry.
 * Outcomes reach the game through the static LoginSDKListener listeners as Result objects from
 * GenJsonResultToGame. It also runs a policy dialog, the write-storage permission flow behind the
 * remember toggle, a timed banner runnable and HTTP banner-click reports.
 */
package th.zenbeno.loginsdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.ixlevex.util.statusbar.Eyes;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import th.zenbeno.loginsdk.manko.LoginGoogle;

/**
 * Covers enabling JavaScript in the policy WebView and inflating login item layouts with a null
 * parent.
 */
@SuppressLint({"SetJavaScriptEnabled", "InflateParams"})
public class LoginSDK extends FragmentActivity implements View.OnClickListener{
	private static String TAG = "LoginSDK";
	// Intent extra key that start() uses to carry the page index; setURLAllSystem also uses it as
	// the JSON key when reading each setup entry's type.
	private static final String KEY_TYPE = "type";
	// Assigned in onCreate and cleared in onDestroy, so static callers see null whenever no login
	// screen is alive.
	public static LoginSDK instance = null;
	// Filled by setURLAllSystem: false only when the setup value is exactly "false", true for any
	// other string.
	public static boolean bFacebookSessionAutoDelete;
	private AppPreferences appPrefs;
	private ChkInternet chkInternet;
	
	// Assigned by setObject or setObjectManko; click handlers and onPageSelected dereference it,
	// so they rely on one of those having run.
	public NonSwipeableViewPager mViewPager;
	TextView mTvHeader, mRegisText;
	ImageView mBtClose;
	LinearLayout mHScLoginItem;
	
	//BANNER
	boolean bGetBannerSuccess = false;
	// Created in onCreate, and its cache is cleared on every launch before any banner is shown.
	ImageLoaderBanner imageLoader;
	// Read by the slide runnable; any exception inside the runnable's try, including one from this
	// list, skips the re-post and ends the slide loop.
	ArrayList<BannerInfo> listBanner;
	private CustomVideoView customVideoView;
	
	// File name under Consts.CATCH_DIR: a slash, the MD5 text of a fixed literal, then ".txt".
	// onDestroy renames this file to the ".atp" name held in strFileNameATP.
	String strFileNameTXT = "/" + MD5.CMD5("usernamepasswordrememder") + ".txt";
	
	int intPageSelect = 0;

	// Holds the latest click-report task; each banner click replaces it with a new one.
	CallWebServerClickBanner callWebServerClickBanner = null;
	
	// Banner positions used by the runnable and its click handler. Both start at 1, so the first
	// slide moves from entry 1 to entry 2, or wraps to 0 when there are only two entries.
	int intImageViewSelectTop = 1;
	int intImageViewSelectBottom = 1;
	
	// Milliseconds between runnable runs; onResume uses the same delay to restart the loop.
	int intTimeDelay = 5000;
	// Created while the activity is constructed on the main thread, so posted runnables run on the
	// UI thread.
	public Handler handler = new Handler();
	// Self-rescheduling slide step: it advances the top index, builds a clickable banner image,
	// then posts itself again after intTimeDelay.
	public Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try{
				// With zero or one banner nothing advances, but the runnable still re-posts itself
				// below.
				if(listBanner.size() > 1){
					//SLIDE BANNER TOP
					Consts.Log("SLIDE BANNER: " + listBanner.get(intImageViewSelectTop).strAnim);
					// Wraps after the last entry; with three banners the index goes 1, 2, 0, 1.
					if(intImageViewSelectTop == listBanner.size()-1){
						intImageViewSelectTop = 0;
					}else{
						intImageViewSelectTop++;
					}
					
					DisplayMetrics metrics = new DisplayMetrics();
					LoginSDK.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int orientation = getResources().getConfiguration().orientation;
					Configuration config = LoginSDK.this.getResources().getConfiguration();
					// Banner height is 15% of screen height in landscape and 10% in portrait; for
					// example, a 1920-pixel-tall portrait screen gives 192 pixels.
					int height=0;
					if(orientation == Configuration.ORIENTATION_LANDSCAPE){
						height = metrics.heightPixels * 15 / 100;
					}else{
						height = metrics.heightPixels * 10 / 100;
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
					
					ImageView image = new ImageView(LoginSDK.this);
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					image.setLayoutParams(params);
					image.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try{
								// The click report is sent only when online, but the navigation
								// below runs either way.
								if(chkInternet.isOnline()){
									// The report uses the entry at intImageViewSelectBottom, while
									// the navigation below uses intImageViewSelectTop.
									// GenJsonClickBanner hashes the authentication key before it
									// is sent.
									callWebServerClickBanner = new CallWebServerClickBanner(GenJsonClickBanner(listBanner.get(intImageViewSelectBottom).strBannerId, listBanner.get(intImageViewSelectBottom).strGameId, Consts.BANNER_AUTHEN_KEY), Consts.URL_CLICK_BANNER);
									// THREAD_POOL_EXECUTOR lets the report run alongside other
									// AsyncTasks instead of waiting on the default serial
									// executor.
									callWebServerClickBanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
								// Action type "1" opens the entry's URL in NoticesActivity; any
								// other value treats the entry as a store package name.
								if(listBanner.get(intImageViewSelectTop).strActionType.toString().equals("1")){
									//OPEN BROWSER
									Intent intent = new Intent(LoginSDK.this, NoticesActivity.class);
									intent.putExtra("url", listBanner.get(intImageViewSelectTop).strPackageUrl);
									startActivity(intent);
								}else{
									//OPEN GOOGLE PLAY
									try {
									    // The market: scheme needs an installed store app; without
									    // one, ActivityNotFoundException sends the same package to
									    // the web store page inside NoticesActivity.
									    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + listBanner.get(intImageViewSelectTop).strPackageName)));
									} catch (ActivityNotFoundException anfe) {
										//OPEN BROWSER
										Intent intent = new Intent(LoginSDK.this, NoticesActivity.class);
										intent.putExtra("url", "http://play.google.com/store/apps/details?id=" + listBanner.get(intImageViewSelectTop).strPackageName);
										startActivity(intent);
									}
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					
				}
				// This re-post keeps the loop alive. Only onPause or stopSlideBanner removes it,
				// and only an exception thrown earlier in this block stops it.
				handler.postDelayed(runnable, intTimeDelay);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Launch {@link LoginSDK}
	 * @param context
	 * @param type page to open
	 */
	public static void start(Context context, int type){
		// The type extra becomes Consts.intPageSelect in checkLoginType. 0 is the default page,
		// and 99 selects the default login entry.
		Intent intent = new Intent(context, LoginSDK.class);
		intent.putExtra(KEY_TYPE, type);
		context.startActivity(intent);
	}
	
	public static boolean bClickMoreButton = false;
	
	boolean bAskAgain = false;
	
	CallCheckSetupLogin callCheckSetupLogin = null;
	
	// Filled by CallCheckSetupLogin from the comma-separated server message; it stays null when no
	// check URL is configured.
	ArrayList<String> listSystemOpen;
	
	// Static and must be called before start; setupAllFirst copies SET_LANGUAGE over the language
	// read from the setup resource.
	public static void setLanguage(String strLanguage) {
		Consts.bSetLanguage = true;
		Consts.SET_LANGUAGE = strLanguage;
	}
	
	// Applied last in setObject and setObjectManko, so it overrides the page chosen through the
	// start() type.
	public static void setPage(int setPage) {
		Consts.bSetPage = true;
		Consts.SET_PAGE = setPage;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the theme after super.onCreate and before any setContentView; the style is resolved
		// by name through Consts.getResId.
		super.setTheme(Consts.getResId(LoginSDK.this, "Theme_DeviceDefault_Light", "style"));
		instance = LoginSDK.this; 
		imageLoader = new ImageLoaderBanner(LoginSDK.this, LoginSDK.this);
    	chkInternet = new ChkInternet(LoginSDK.this);
    	
    	appPrefs = new AppPreferences(LoginSDK.this);
    	
    	bAskAgain = false;
    	
    	// Clearing the cache on every launch makes banner images load fresh.
    	imageLoader.clearCache();
    	
    	// setURLAllSystem must run before the online check, because it sets
    	// Consts.CHECK_OPEN_LOGIN_URL and the listLogin entries that the UI builders filter.
    	String _URL = setupUrl();
    	setURLAllSystem(_URL);
    	if(chkInternet.isOnline()){
    		// With a check URL, the layout is built only after the async check succeeds (in
    		// onPostExecute); without one, it is built at once.
    		if(!Consts.CHECK_OPEN_LOGIN_URL.equals("")){
    			checkSetupLogin();
    		}else{
    			checkLoginType();
    		}
    	}else{
    		// When offline, no layout is set and no listener is notified; the screen stays open
    		// with only its theme.
    		Toast.makeText(LoginSDK.this, "Please check internet connection.", Toast.LENGTH_LONG).show();
    	}
    	
		// Runs on every launch, even when the content view is set later by the async check.
		Eyes.translucentStatusBar(this, true);
	}
	
	private void checkLoginType(){
		// A missing extra gives page 0.
		Consts.intPageSelect = getIntent().getIntExtra(KEY_TYPE, 0);
		
		setupAllFirst();
	}
	
	// Picks the layout by Consts.THEME and tablet size. The thaiplay and default themes use
	// setObject; the manko and mlive themes use setObjectManko.
	void setupAllFirst(){
		try{
			if(Consts.THEME.equals(Consts.THEME_THAIPLAY)){
				if(Consts.isTablet(LoginSDK.this)){
					setContentView(Consts.getResId(this, "layout_sdk_pager_tablet_thaiplay", "layout"));
				}else{
					setContentView(Consts.getResId(this, "layout_sdk_pager_thaiplay", "layout"));
				}
				setObject();
			}else if(Consts.THEME.equals(Consts.THEME_MANKO)){
				if(Consts.isTablet(LoginSDK.this)){
					setContentView(Consts.getResId(this, "layout_sdk_pager_tablet_manko", "layout"));
				}else{
					setContentView(Consts.getResId(this, "layout_sdk_pager_manko", "layout"));
				}
				setObjectManko();
			}else if(Consts.THEME.equals(Consts.THEME_MLIVE)){
				if(Consts.isTablet(LoginSDK.this)){
					setContentView(Consts.getResId(this, "layout_sdk_pager_tablet_mlive", "layout"));
				}else{
					setContentView(Consts.getResId(this, "layout_sdk_pager_mlive", "layout"));
				}
				setObjectManko();
			}else{
				if(Consts.isTablet(LoginSDK.this)){
					setContentView(Consts.getResId(this, "layout_sdk_pager_tablet", "layout"));
				}else{
					setContentView(Consts.getResId(this, "layout_sdk_pager", "layout"));
					// Only the default phone layout has the video view; elsewhere customVideoView
					// stays null, which onDestroy checks for.
					customVideoView = (CustomVideoView)findViewById(R.id.videoview);
				    String uriPath = "android.resource://com.ixlevex.takemeapp/"+R.raw.loading;
				    Uri uri = Uri.parse(uriPath);
				    customVideoView.setVideoURI(uri);
				    customVideoView.start();
				    // Looping is set in the prepared callback because the MediaPlayer only exists
				    // once preparation finishes.
				    customVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
							mp.setLooping(true);
						}
					});
				}
				setObject();
			}
			
			// The override is applied after the layout builders have run.
			if(Consts.bSetLanguage){
				Consts.LANGUAGE = Consts.SET_LANGUAGE;
			}
			
			// Loads the font by theme; later views, such as the policy dialog buttons, use this
			// typeface.
			if(Consts.THEME.equals(Consts.THEME_THAIPLAY)){
				typeFaceFont = Typeface.createFromAsset(getAssets(),  "fonts/PSL-SimilanyaBold.ttf");
			}else{
				typeFaceFont = Typeface.createFromAsset(getAssets(),  "fonts/RSU_BOLD.ttf");
			}
			
			// The persisted flag makes this block run once per install, on the first launch only.
			if(appPrefs.getOpenAppFrist() == false){
				appPrefs.saveOpenAppFrist(true);
				Consts.Log(TAG + " OPEN APP FIRST");
				//SETUP FACEBOOK
				if(!FacebookSdk.isInitialized()){
					Consts.Log(TAG + " FacebookSdk.sdkInitialize");
					FacebookSdk.sdkInitialize(LoginSDK.this);
					Consts.Log("AppEventsLogger activateApp");
					AppEventsLogger.activateApp(this);
				}else{
					Consts.Log("AppEventsLogger activateApp");
					AppEventsLogger.activateApp(this);
				}
			}
			
			// With no policy URL, storage permission is requested now on Android M and later.
			// Otherwise the policy dialog appears until accepted, and its Allow button then makes
			// the same permission request.
			if(Consts.POLICY_URL.equals("")){
				if(CheckPermission.isAndroidM()){
					// Marshmallow+
					allowPermissionWriteExternalStorage();
				}
			}else{
				if(appPrefs.getPolicyAllowed() == false){
					alertPolicy();			
				}
			}
			viewLogSetup();
			createDirApp();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// Returns the raw setupurl resource as text, or "" on failure. The buffer is sized from
	// available() and filled with one read; bytes are decoded with the platform default charset.
	private String setupUrl(){
		String string = "";
		try {
	        InputStream is = this.getResources().openRawResource(Consts.getResId(this, "setupurl", "raw"));
	        byte[] b = new byte[is.available()];
	        is.read(b);
	        string = new String(b);
	    } catch (Exception e) {
	    	Log.e(TAG, "CAN'T NOT SET URL.");
	    	// finish() only schedules closing: onCreate goes on and passes "" to setURLAllSystem.
	    	finish();
	        e.printStackTrace();
	    }
		Consts.Log("READ TEXT URL: " + string);
		return string;
	}
	
	// Does nothing if the directory or the old file is missing; the boolean result of renameTo is
	// ignored.
	private void renameTextFile(String strOldName, String strNewName){
		try{
			Consts.Log("renameTextFile");
			File dir = new File(Consts.CATCH_DIR);
			if (dir.exists())
	        {
				File oldfile =new File(dir, strOldName);
				File newfile =new File(dir, strNewName);
				if(oldfile.exists())
					oldfile.renameTo(newfile);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
	   super.onDestroy();
	   // Clearing the static handle keeps other classes from reaching a destroyed screen.
	   instance = null;
	   if(customVideoView != null)
		   customVideoView.stopPlayback();
	   if(PageFragment.winnerInstance != null){
		   PageFragment.winnerInstance = null;
	   }
	   // Runs on every destroy, moving the ".txt" remember file to the ".atp" name.
	   renameTextFile(strFileNameTXT, strFileNameATP);
	}
	
	@Override
	public void onBackPressed() {
		Consts.Log("onBackPressed");
		if (LoginSDKListener.mRegisListener != null) {
			// The cancel Result carries status Consts.CANCEL, Consts.FALSE for email-verify and
			// account status, and empty strings elsewhere.
			LoginSDKListener.mRegisListener.onCancel(GenJsonResultToGame(Consts.CANCEL, "", "", "", "", Consts.FALSE, Consts.FALSE, "", "", "", "", "", "", ""));
		}
		if (LoginSDKListener.mLoginListener != null) {
			LoginSDKListener.mLoginListener.onCancel(GenJsonResultToGame(Consts.CANCEL, "", "", "", "", Consts.FALSE, Consts.FALSE, "", "", "", "", "", "", ""));
		}
		if (appPrefs.getPolicyAllowed() == false) {
			finish();
		} else {
			finish();
		}
	}
	
	//CREATE APP DIRECTORY IF NOT EXIST
    private void createDirApp() {
    	try{
    		Consts.Log("CREATE APP DIRECTORY 1");
			File dir = new File(Consts.CATCH_DIR);
			if (!dir.exists())
			{
				Consts.Log("CREATE APP DIRECTORY 2");
				dir.mkdir();
			}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
	
	ArrayList<ImageView> listImageView;
	ArrayList<TextView> listTextView;
	Typeface typeFaceFont;
	Animation anim;
	FragmentManager mFragmentManager;
	PagerAdapter mAdapterViewPager;
	
	// Builds the standard icon row. It first drops login entries the server did not enable, adds
	// every non-default entry in list order, then inserts the first default entry at its list
	// position. Finally it wires the pager and picks the start page.
	private void setObject() {
		Consts.Log("DISPLAY H: " + Consts.getDisplayHeight(this));

		//SETUP LOGIN FRAGMENT
		mFragmentManager = getSupportFragmentManager();
		
		listImageView = new ArrayList<ImageView>();
		listTextView = new ArrayList<TextView>();
		mHScLoginItem = (LinearLayout) findViewById(Consts.getResId(this, "mHScLoginItem", "id"));
		
		anim = AnimationUtils.loadAnimation(getApplicationContext(), Consts.getResId(this, "bounce", "anim"));
		
		// With a check URL, only entries whose type matches a lowercased server name are marked
		// open. If listSystemOpen is null, none are marked here.
		if(!Consts.CHECK_OPEN_LOGIN_URL.equals("")){
			if(listSystemOpen != null){
				if(listSystemOpen.size() > 0){
					for(int i=0;i<listSystemOpen.size();i++){
						for(int j=0;j<Consts.listLogin.size();j++){
							// Only the server name is lowercased; strTpye is compared as stored.
							if(listSystemOpen.get(i).toLowerCase().equals(Consts.listLogin.get(j).strTpye)){
								Consts.listLogin.get(j).bOpenSystem = true;
							}
						}
					}
				}
			}
		}else{
			for(int j=0;j<Consts.listLogin.size();j++){
				Consts.listLogin.get(j).bOpenSystem = true;
			}
		}
		
		// Removes closed entries from the shared Consts.listLogin, so pager positions match the
		// filtered list. The i-- rechecks the slot that the next element shifts into; for example,
		// [a open, b closed, c open] removes b at 1, then c now at 1 is checked.
		for(int i=0;i<Consts.listLogin.size();i++){
			if(Consts.listLogin.get(i).bOpenSystem == false){
				Consts.listLogin.remove(i);
				i--;
			}
		}

		for (int i = 0; i < Consts.listLogin.size(); i++) {
			// Non-default entries are added to the row with their root view set to GONE.
			if(!Consts.listLogin.get(i).bDefaultLogin){
				View viewSource = null;
				if(Consts.isTablet(LoginSDK.this)){
					viewSource = LayoutInflater.from(this).inflate(Consts.getResId(this, "layout_item_login_tablet", "layout"), null);
				}else{
					viewSource = LayoutInflater.from(this).inflate(Consts.getResId(this, "layout_item_login", "layout"), null);
				}
				viewSource.setVisibility(View.GONE);
				ImageView image = (ImageView) viewSource.findViewById(Consts.getResId(this, "mIvImage", "id")); 
				
				TextView text = (TextView) viewSource.findViewById(Consts.getResId(this, "mTvText", "id"));
				text.setVisibility(View.GONE);
				
				// tag_page holds the list index, which equals the pager page because PagerAdapter
				// reads the same list.
				viewSource.setTag(Consts.getResId(LoginSDK.this, "tag_page", "string"), i);
				image.setTag(Consts.getResId(LoginSDK.this, "tag_page", "string"), i);
				text.setTag(Consts.getResId(LoginSDK.this, "tag_page", "string"), i);
				
				// tag_name holds the display name; the click handler matches it to find the icon
				// to hide.
				viewSource.setTag(Consts.getResId(LoginSDK.this, "tag_name", "string"), Consts.listLogin.get(i).strName);
				image.setTag(Consts.getResId(LoginSDK.this, "tag_name", "string"), Consts.listLogin.get(i).strName);
				text.setTag(Consts.getResId(LoginSDK.this, "tag_name", "string"), Consts.listLogin.get(i).strName);
				
				text.setTypeface(typeFaceFont);
				if(!Consts.isTablet(LoginSDK.this)){
					text.setTextSize(8);
				}else{
					text.setTextSize(13);
				}
				text.setText(Consts.listLogin.get(i).strName);
				if(Consts.THEME.equals(Consts.THEME_THAIPLAY)){
					// The drawable is looked up by the name "img_" + type + "ic_tp" (or "ic_df"
					// for other themes); an unknown name gives resource id 0.
					image.setImageResource(getResources().getIdentifier("img_" + Consts.listLogin.get(i).strTpye + "ic_tp", "drawable", getPackageName()));
				}else{
					image.setImageResource(getResources().getIdentifier("img_" + Consts.listLogin.get(i).strTpye + "ic_df", "drawable", getPackageName()));
				}
				
				listImageView.add(image);
				
				viewSource.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Consts.Log("TAG: " + v.getTag(Consts.getResId(LoginSDK.this, "tag_page", "string")).toString());
						for (int i = 0; i < listImageView.size(); i++) {
							// Hides the icon whose name matches the clicked view; the others are
							// only logged. It then smooth-scrolls the pager to the clicked entry's
							// index.
							if (listImageView.get(i).getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString().equals(v.getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString())) {
								Consts.Log(TAG + " START ANIMATION: " + listImageView.get(i).getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString());
								listImageView.get(i).setVisibility(View.GONE);
							} else {
								Consts.Log(TAG + " CLEAR ANIMATION: " + listImageView.get(i).getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString());
							}
						}
						mViewPager.setCurrentItem(Integer.parseInt(v.getTag(Consts.getResId(LoginSDK.this, "tag_page", "string")).toString()), true);
					}
				});
				mHScLoginItem.addView(viewSource);
			}
		}
		
		int index = 0;
		
		// Places the default entry: only the first entry with bDefaultLogin is handled, because of
		// the loop jump below.
		for(int i=0;i<Consts.listLogin.size();i++){
			if(Consts.listLogin.get(i).bDefaultLogin){
				View viewSource = null;
				if(Consts.isTablet(LoginSDK.this)){
					viewSource = LayoutInflater.from(this).inflate(Consts.getResId(this, "layout_item_login_tablet", "layout"), null);
				}else{
					viewSource = LayoutInflater.from(this).inflate(Consts.getResId(this, "layout_item_login", "layout"), null);
				}				
				
				ImageView image = (ImageView) viewSource.findViewById(Consts.getResId(this, "mIvImage", "id")); 
				
				TextView text = (TextView) viewSource.findViewById(Consts.getResId(this, "mTvText", "id"));
				text.setVisibility(View.GONE);
				
				viewSource.setTag(Consts.getResId(LoginSDK.this, "tag_page", "string"), i);
				image.setTag(Consts.getResId(LoginSDK.this, "tag_page", "string"), i);
				text.setTag(Consts.getResId(LoginSDK.this, "tag_page", "string"), i);
				
				text.setTypeface(typeFaceFont);
				
				viewSource.setTag(Consts.getResId(LoginSDK.this, "tag_name", "string"), Consts.listLogin.get(i).strName);
				image.setTag(Consts.getResId(LoginSDK.this, "tag_name", "string"), Consts.listLogin.get(i).strName);
				text.setTag(Consts.getResId(LoginSDK.this, "tag_name", "string"), Consts.listLogin.get(i).strName);
				
				if(!Consts.isTablet(LoginSDK.this)){
					text.setTextSize(12);
				}else{
					text.setTextSize(17);
				}
				
				image.setVisibility(View.GONE);
				
				text.setText(Consts.listLogin.get(i).strName);
				
				if(Consts.THEME.equals(Consts.THEME_THAIPLAY)){
					image.setImageResource(getResources().getIdentifier("img_" + Consts.listLogin.get(i).strTpye + "ic_tp", "drawable", getPackageName()));
				}else{
					image.setImageResource(getResources().getIdentifier("img_" + Consts.listLogin.get(i).strTpye + "ic_df", "drawable", getPackageName()));
				}
				
				if(Consts.listLogin.get(i).strTpye.equals(AccountType.ACCOUNT_TYPE_W3)){
					text.setAllCaps(false);
				}else{
					text.setAllCaps(true);
				}
				
				listImageView.add(image);
				
				viewSource.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (int i = 0; i < listImageView.size(); i++) {
							if (listImageView.get(i).getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString().equals(v.getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString())) {
								Consts.Log(TAG + " START ANIMATION: " + listImageView.get(i).getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString());
								listImageView.get(i).setVisibility(View.GONE);
							} else {
								Consts.Log(TAG + " CLEAR ANIMATION: " + listImageView.get(i).getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString());
							}
						}
						mViewPager.setCurrentItem(Integer.parseInt(v.getTag(Consts.getResId(LoginSDK.this, "tag_page", "string")).toString()), true);
					}
				});
				
				// Inserting at child position i keeps list order. If entries 0, 1 and 3 are
				// already children and the default is entry 2, the row becomes 0, 1, 2, 3.
				mHScLoginItem.addView(viewSource, i);
				index = i;
				// only the first default login is added
				i = Consts.listLogin.size() + index;
			}
		}
		
		int actionBarHeight = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int orientation = getResources().getConfiguration().orientation;
		Configuration config = getResources().getConfiguration();
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			actionBarHeight = metrics.heightPixels * 15 / 100;
		}else{
			actionBarHeight = metrics.heightPixels * 10 / 100;
		}
		
		mTvHeader = (TextView) findViewById(Consts.getResId(this, "mTvHeader", "id"));
		mTvHeader.setText(Consts.GAME_NAME);
		mTvHeader.setTypeface(typeFaceFont);
		
		
		// Created after filtering, so getCount matches the icons built above.
		mAdapterViewPager = new PagerAdapter(mFragmentManager);
		mViewPager = (NonSwipeableViewPager) findViewById(Consts.getResId(this, "mViewPager", "id"));
		mViewPager.setAdapter(mAdapterViewPager);
		// On each page change, it shows the page view tagged "mSvLogin" plus the position and
		// hides "mSvRegis" plus the position. A missing tag yields null, and the exception is
		// swallowed.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				try{
					Consts.Log("PAGER POSITION: " + position);
					mViewPager.findViewWithTag("mSvLogin" + position).setVisibility(View.VISIBLE);
					mViewPager.findViewWithTag("mSvRegis" + position).setVisibility(View.GONE);
				}catch(Exception e){
					
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// Page 99 opens the default entry's page, or page 0 when there is no default entry.
		if(Consts.intPageSelect == 99){
			mViewPager.setCurrentItem(index);
		}else{
			mViewPager.setCurrentItem(Consts.intPageSelect);			
		}

		
		mBtClose = (ImageView)findViewById(Consts.getResId(this, "mBtClose", "id"));
		mBtClose.setOnClickListener(this);
		
		mRegisText = (TextView)findViewById(Consts.getResId(this, "mRegisText", "id"));
		int intCheckPage = 0;
		// The register text shows only when the requested start page is 0; a later setPage does
		// not change it.
		if(Consts.intPageSelect == 0){
			intCheckPage = View.VISIBLE;
		}else{
			intCheckPage = View.GONE;
		}
		mRegisText.setVisibility(intCheckPage);
		mRegisText.setOnClickListener(this);
		
		// Applied last, so it wins over the page chosen above.
		if(Consts.bSetPage){
			mViewPager.setCurrentItem(Consts.SET_PAGE);
		}
	}
	
	ImageView mIvSystemIcon;
	LinearLayout mLlLoginItemTop;
	LinearLayout mLlLoginItemBottom;
	ProgressBar mLoginProgress;
	RelativeLayout mRlPleaseSelectLogin;
	
	// Builds the manko and mlive layouts. Every open entry becomes an icon: up to three in the top
	// row, followed by a "more" icon when there are more than three, and the rest in a bottom row
	// ending in a "more" icon that returns to the top. Icon clicks launch the matching account
	// flow and move the pager.
	private void setObjectManko() {
		Consts.Log("DISPLAY H: " + Consts.getDisplayHeight(this));

		mLoginProgress = (ProgressBar) findViewById(Consts.getResId(this, "mLoginProgress", "id"));
		// The progress bar stays hidden until a Google login click shows it.
		mLoginProgress.setVisibility(View.GONE);
		
		//SETUP LOGIN FRAGMENT
		mFragmentManager = getSupportFragmentManager();
		
		listImageView = new ArrayList<ImageView>();
		listTextView = new ArrayList<TextView>();
		
		mIvSystemIcon = (ImageView) findViewById(Consts.getResId(this, "mIvSystemIcon", "id"));
		if(Consts.THEME.equals(Consts.THEME_MANKO)){
			mIvSystemIcon.setImageResource(Consts.getResId(LoginSDK.this, "img_monko_icon", "drawable"));
		}else{
			mIvSystemIcon.setImageResource(Consts.getResId(LoginSDK.this, "img_m1ic_mk", "drawable"));
		}
		
		mLlLoginItemTop = (LinearLayout) findViewById(Consts.getResId(this, "mLlLoginItemTop", "id"));
		mLlLoginItemBottom = (LinearLayout) findViewById(Consts.getResId(this, "mLlLoginItemBottom", "id"));
		
		mLlLoginItemTop.setVisibility(View.VISIBLE);
		mLlLoginItemBottom.setVisibility(View.GONE);
		
		anim = AnimationUtils.loadAnimation(getApplicationContext(), Consts.getResId(this, "bounce", "anim"));
		
		// This builder always uses the RSU font, whatever the theme.
		typeFaceFont = Typeface.createFromAsset(getAssets(),  "fonts/RSU_BOLD.ttf");
		
		if(!Consts.CHECK_OPEN_LOGIN_URL.equals("")){
			if(listSystemOpen != null){
				if(listSystemOpen.size() > 0){
					for(int i=0;i<listSystemOpen.size();i++){
						for(int j=0;j<Consts.listLogin.size();j++){
							if(listSystemOpen.get(i).toLowerCase().equals(Consts.listLogin.get(j).strTpye)){
								Consts.listLogin.get(j).bOpenSystem = true;
							}
						}
					}
				}
			}
		}else{
			// With no check URL, every entry is open.
			for(int j=0;j<Consts.listLogin.size();j++){
				Consts.listLogin.get(j).bOpenSystem = true;
			}
		}
		
		for(int i=0;i<Consts.listLogin.size();i++){
			if(Consts.listLogin.get(i).bOpenSystem == false){
				Consts.listLogin.remove(i);
				i--;
			}
		}

		for (int i = 0; i < Consts.listLogin.size(); i++) {

			View viewSource = null;
			if(Consts.isTablet(LoginSDK.this)){
				viewSource = LayoutInflater.from(this).inflate(Consts.getResId(this, "layout_item_login_tablet", "layout"), null);
			}else{
				viewSource = LayoutInflater.from(this).inflate(Consts.getResId(this, "layout_item_login", "layout"), null);
			}
			TextView text = (TextView) viewSource.findViewById(Consts.getResId(this, "mTvText", "id"));
			text.setVisibility(View.GONE);
			ImageView image = (ImageView) viewSource.findViewById(Consts.getResId(this, "mIvImage", "id")); 
			
			viewSource.setTag(Consts.getResId(LoginSDK.this, "tag_page", "string"), i);
			image.setTag(Consts.getResId(LoginSDK.this, "tag_page", "string"), i);
			
			// Here tag_name holds the account type, not the display name, so the click handler can
			// compare it with the AccountType constants.
			viewSource.setTag(Consts.getResId(LoginSDK.this, "tag_name", "string"), Consts.listLogin.get(i).strTpye);
			image.setTag(Consts.getResId(LoginSDK.this, "tag_name", "string"), Consts.listLogin.get(i).strTpye);
			
			// The drawable name is "img_" + type + "ic_mk".
			image.setImageResource(getResources().getIdentifier("img_" + Consts.listLogin.get(i).strTpye + "ic_mk", "drawable", getPackageName()));
			
			listImageView.add(image);
			
			viewSource.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Consts.Log("TAG PAGE: " + v.getTag(Consts.getResId(LoginSDK.this, "tag_page", "string")).toString());
					Consts.Log("TAG NAME: " + v.getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString());
					
					// Facebook, Google and Twitter start their own login flows; I1 only swaps the
					// system icon; other types hide it. In every case the pager then moves to the
					// entry's page.
					if(v.getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString().equals(AccountType.ACCOUNT_TYPE_FACEBOOK)){
						mIvSystemIcon.setVisibility(View.VISIBLE);
						Intent intent = new Intent(LoginSDK.this, LoginFacebookActivity.class);
						startActivity(intent);
					}else if(v.getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString().equals(AccountType.ACCOUNT_TYPE_GOOGLE)){
						Log.e(TAG, "LOGIN_GOOGLE CLICK");
						mIvSystemIcon.setVisibility(View.VISIBLE);
						mLoginProgress.setVisibility(View.VISIBLE);
		            	Intent intent = new Intent(LoginSDK.this, LoginGoogle.class);
		            	startActivity(intent);
					}else if(v.getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString().equals(AccountType.ACCOUNT_TYPE_TWITTER)){
						mIvSystemIcon.setVisibility(View.VISIBLE);
						new TwitterLoginActivity(LoginSDK.this, LoginSDK.this).show();
					}else if(v.getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString().equals(AccountType.ACCOUNT_TYPE_I1)){
						mIvSystemIcon.setVisibility(View.VISIBLE);
						mIvSystemIcon.setImageResource(Consts.getResId(LoginSDK.this, "img_ishow_icon", "drawable"));
					}else{
						mIvSystemIcon.setVisibility(View.GONE);
					}
					
					mViewPager.setCurrentItem(Integer.parseInt(v.getTag(Consts.getResId(LoginSDK.this, "tag_page", "string")).toString()), true);
				}
			});
			
			// Example with five entries: entries 0 to 2 go to the top row. After the third, the
			// list size exceeds three, so "MORE TOP" is added and the child count becomes four,
			// which sends entries 3 and 4 to the bottom row. At entry 4, the last one, "MORE
			// BOTTOM" is appended. With exactly three entries, no more icon is added.
			if(mLlLoginItemTop.getChildCount() < 3){
				mLlLoginItemTop.addView(viewSource);
				if(mLlLoginItemTop.getChildCount() == 3 && Consts.listLogin.size() > 3){
					View viewSourceSetting = null;
					if(Consts.isTablet(LoginSDK.this)){
						viewSourceSetting = LayoutInflater.from(this).inflate(Consts.getResId(this, "layout_item_login_tablet", "layout"), null);
					}else{
						viewSourceSetting = LayoutInflater.from(this).inflate(Consts.getResId(this, "layout_item_login", "layout"), null);
					}
					
					TextView textSetting = (TextView) viewSourceSetting.findViewById(Consts.getResId(this, "mTvText", "id"));
					textSetting.setVisibility(View.GONE);
					
					ImageView imageSetting = (ImageView) viewSourceSetting.findViewById(Consts.getResId(this, "mIvImage", "id")); 
					
					viewSourceSetting.setTag(Consts.getResId(LoginSDK.this, "tag_page", "string"), i);
					imageSetting.setTag(Consts.getResId(LoginSDK.this, "tag_page", "string"), i);
					
					viewSourceSetting.setTag(Consts.getResId(LoginSDK.this, "tag_name", "string"), "MORE TOP");
					imageSetting.setTag(Consts.getResId(LoginSDK.this, "tag_name", "string"), "MORE TOP");
					
					imageSetting.setImageResource(Consts.getResId(LoginSDK.this, "img_more_icon", "drawable"));
					
					// The listener sits on the image, not the item root, so it swaps the rows
					// without changing the pager page.
					imageSetting.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mLlLoginItemTop.setVisibility(View.GONE);
							mLlLoginItemBottom.setVisibility(View.VISIBLE);
							mIvSystemIcon.setVisibility(View.VISIBLE);
							if(Consts.THEME.equals(Consts.THEME_MANKO)){
								mIvSystemIcon.setImageResource(Consts.getResId(LoginSDK.this, "img_monko_icon", "drawable"));
							}else{
								mIvSystemIcon.setImageResource(Consts.getResId(LoginSDK.this, "img_m1ic_mk", "drawable"));
							}
						}
					});
					
					listImageView.add(imageSetting);
					mLlLoginItemTop.addView(viewSourceSetting);
				}
			}else{
				mLlLoginItemBottom.addView(viewSource);
				
				// The back icon is added only after the last entry, and only when that entry
				// landed in the bottom row.
				if(i == Consts.listLogin.size()-1){
					View viewSourceSetting = null;
					if(Consts.isTablet(LoginSDK.this)){
						viewSourceSetting = LayoutInflater.from(this).inflate(Consts.getResId(this, "layout_item_login_tablet", "layout"), null);
					}else{
						viewSourceSetting = LayoutInflater.from(this).inflate(Consts.getResId(this, "layout_item_login", "layout"), null);
					}
					TextView textSetting = (TextView) viewSourceSetting.findViewById(Consts.getResId(this, "mTvText", "id"));
					textSetting.setVisibility(View.GONE);
					
					ImageView imageSetting = (ImageView) viewSourceSetting.findViewById(Consts.getResId(this, "mIvImage", "id")); 
					
					viewSourceSetting.setTag(Consts.getResId(LoginSDK.this, "tag_page", "string"), i);
					imageSetting.setTag(Consts.getResId(LoginSDK.this, "tag_page", "string"), i);
					
					viewSourceSetting.setTag(Consts.getResId(LoginSDK.this, "tag_name", "string"), "MORE BOTTOM");
					imageSetting.setTag(Consts.getResId(LoginSDK.this, "tag_name", "string"), "MORE BOTTOM");
					
					imageSetting.setImageResource(Consts.getResId(LoginSDK.this, "img_more_icon", "drawable"));
					
					imageSetting.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Going back to the top row also resets the pager to page 0.
							mViewPager.setCurrentItem(0, true);
							mLlLoginItemTop.setVisibility(View.VISIBLE);
							mLlLoginItemBottom.setVisibility(View.GONE);
							mIvSystemIcon.setVisibility(View.VISIBLE);
							if(Consts.THEME.equals(Consts.THEME_MANKO)){
								mIvSystemIcon.setImageResource(Consts.getResId(LoginSDK.this, "img_monko_icon", "drawable"));
							}else{
								mIvSystemIcon.setImageResource(Consts.getResId(LoginSDK.this, "img_m1ic_mk", "drawable"));
							}
						}
					});
					
					listImageView.add(imageSetting);
					mLlLoginItemBottom.addView(viewSourceSetting);
				}
			}
		}
		
		int actionBarHeight = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int orientation = getResources().getConfiguration().orientation;
		Configuration config = getResources().getConfiguration();
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			actionBarHeight = metrics.heightPixels * 15 / 100;
		}else{
			actionBarHeight = metrics.heightPixels * 10 / 100;
		}
		
		mTvHeader = (TextView) findViewById(Consts.getResId(this, "mTvHeader", "id"));
		mTvHeader.setText(Consts.GAME_NAME);
		mTvHeader.setTypeface(typeFaceFont);
		
		
		mAdapterViewPager = new PagerAdapter(mFragmentManager);
		mViewPager = (NonSwipeableViewPager) findViewById(Consts.getResId(this, "mViewPager", "id"));
		mViewPager.setAdapter(mAdapterViewPager);
		mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
	        @Override
	        public void transformPage(View view, float position) {
	        	//USE THIS TO REMOVE DEFAULT ANIMATION WHEN SWIPE PAGER 
	        }
	    });
		// setOnPageChangeListener replaces any earlier listener rather than adding one; the
		// handler behaves as in setObject.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				try{
					Consts.Log("PAGER POSITION: " + position);
					mViewPager.findViewWithTag("mSvLogin" + position).setVisibility(View.VISIBLE);
					mViewPager.findViewWithTag("mSvRegis" + position).setVisibility(View.GONE);
				}catch(Exception e){
					
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// In this layout, page 99 always opens page 0.
		if(Consts.intPageSelect == 99){
			mViewPager.setCurrentItem(0);
		}else{
			mViewPager.setCurrentItem(Consts.intPageSelect);
			for (int i = 0; i < listImageView.size(); i++) {
				if (listImageView.get(i).getTag(Consts.getResId(LoginSDK.this, "tag_page", "string")).toString().equals(Consts.intPageSelect)) {
					Consts.Log(TAG + " START ANIMATION: " + listImageView.get(i).getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString());
					listImageView.get(i).setVisibility(View.GONE);
					if(i < listTextView.size()){
						if(!Consts.isTablet(LoginSDK.this)){
							listTextView.get(i).setTextSize(12);
						}else{
							listTextView.get(i).setTextSize(17);
						}
					}
				} else {
					Consts.Log(TAG + " CLEAR ANIMATION: " + listImageView.get(i).getTag(Consts.getResId(LoginSDK.this, "tag_name", "string")).toString());
					if(i < listTextView.size()){
						if(!Consts.isTablet(LoginSDK.this)){
							listTextView.get(i).setTextSize(8);
						}else{
							listTextView.get(i).setTextSize(13);
						}
					}
				}
			}
		}
		
		mBtClose = (ImageView)findViewById(Consts.getResId(this, "mBtClose", "id"));
		mBtClose.setOnClickListener(this);
		
		// Same register-text rule as setObject: visible only when the requested page is 0.
		mRegisText = (TextView)findViewById(Consts.getResId(this, "mRegisText", "id"));
		int intCheckPage = 0;
		if(Consts.intPageSelect == 0){
			intCheckPage = View.VISIBLE;
		}else{
			intCheckPage = View.GONE;
		}
		mRegisText.setVisibility(intCheckPage);
		mRegisText.setOnClickListener(this);
		
		if(Consts.bSetPage){
			mViewPager.setCurrentItem(Consts.SET_PAGE);
		}
	}
	
	// Sends the game id and the authentication key unhashed, unlike the click payload.
	private static JSONObject GenJsonGetBanner(String strGameId, String strAuthenKey) {
		JSONObject json = new JSONObject();
		try {
			json.put("game_id", strGameId);
			json.put("sdk_authen_key", strAuthenKey);

			Consts.Log("GenJsonGetBanner: " + json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	// The key is MD5 applied twice to strAuthenKey followed by strGameId. The payload also carries
	// the device UUID, the device name, a fixed "Android" os value and the API version.
	private JSONObject GenJsonClickBanner(String strBannerId, String strGameId, String strAuthenKey) {
		JSONObject json = new JSONObject();
		try {
			json.put("banner_id", strBannerId);
			json.put("game_id", strGameId);
			json.put("sdk_authen_key", MD5.CMD5(MD5.CMD5(strAuthenKey + strGameId)));
			json.put("imei", Consts.getUUID(LoginSDK.this));
			json.put("model", Consts.getDeviceName());
			json.put("os", "Android");
			json.put("version", Consts.getAPIVerison());

			Consts.Log("GenJsonClickBanner: " + json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	//ANIMATION WHEN CHANGE URL OF IMAGE (BANNER)
	public void ImageViewAnimatedChange(final Context c, final ImageView v, final FrameLayout fr, final String new_image, final String strAnim, final boolean flag) {
		Animation anim_in = null;
		try {
			if (strAnim.equals(Consts.BANNER_ANIM_NONE)) {
				anim_in = AnimationUtils.loadAnimation(c, Consts.getResId(LoginSDK.this, "none", "anim"));
			} else if (strAnim.equals(Consts.BANNER_ANIM_FADE_IN)) {
				anim_in = AnimationUtils.loadAnimation(c, Consts.getResId(LoginSDK.this, "fadein", "anim"));
			} else if (strAnim.equals(Consts.BANNER_ANIM_UP)) {
				anim_in = AnimationUtils.loadAnimation(c, Consts.getResId(LoginSDK.this, "bottom_up", "anim"));
			} else if (strAnim.equals(Consts.BANNER_ANIM_DOWN)) {
				anim_in = AnimationUtils.loadAnimation(c, Consts.getResId(LoginSDK.this, "bottom_down", "anim"));
			} else if (strAnim.equals(Consts.BANNER_ANIM_LEFT)) {
				anim_in = AnimationUtils.loadAnimation(c, Consts.getResId(LoginSDK.this, "slide_left_to_right", "anim"));
			} else if (strAnim.equals(Consts.BANNER_ANIM_RIGHT)) {
				anim_in = AnimationUtils.loadAnimation(c, Consts.getResId(LoginSDK.this, "slide_right_to_left", "anim"));
			}
			imageLoader.DisplayImage(new_image, v, flag);
			anim_in.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation paramAnimation) {
					fr.removeViewAt(0);
				}
	
				@Override
				public void onAnimationRepeat(Animation paramAnimation) {
				}
	
				@Override
				public void onAnimationEnd(Animation paramAnimation) {
				}
			});
			v.startAnimation(anim_in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Removes every pending post of the runnable, which stops the slide loop until something posts
	// it again.
	public void stopSlideBanner(){
		try{
			if(handler != null){
				handler.removeCallbacks(runnable);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The loop restarts only after banners loaded; onPause has already removed earlier posts,
		// so one chain runs.
		if (bGetBannerSuccess) {
			try {
				handler.postDelayed(runnable, intTimeDelay);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try{
			if(handler != null){
				handler.removeCallbacks(runnable);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// Builds the Result handed to the listeners. Username and password pass through only when
	// Consts.bReturnUsernamePassword is set; otherwise they are empty. If status_event is null,
	// the equals call throws and the catch returns a Result with all fields empty.
	public static th.zenbeno.loginsdk.Result GenJsonResultToGame(String statusCode, String messageCode, String userId, String userName, String password, String emailVerify, String accStatus, String token, String email, String packageId, String status_event, String date, String status_verifit_role, String strExt1){
		th.zenbeno.loginsdk.Result ob;
		try{
			String strUserName  = "";
			String strPassWord  = "";
			if(Consts.bReturnUsernamePassword){
				strUserName = userName;
				strPassWord = password;
			}
			String strStatusEvent = "";
			if(!status_event.equals("")){
				strStatusEvent = status_event;
			}
			// token and email reach the Result constructor in the order email then token, and the
			// share status comes from Consts, not from a parameter.
			ob = new th.zenbeno.loginsdk.Result(statusCode, messageCode, userId, strUserName, strPassWord, emailVerify, accStatus, email, token, Consts.getShareUserAccountStatus(), packageId, strStatusEvent, date, status_verifit_role, strExt1);
			Consts.Log("GenJsonRegis: " + ob.toString());
		}catch(Exception e){
			ob = new th.zenbeno.loginsdk.Result("","","","","","","","","","","","","","","");
			e.printStackTrace();
		}
		return ob;
	}
	
	// Posts one click report and only logs the reply; the result is not used.
	protected class CallWebServerClickBanner extends AsyncTask<String, Void, String> {
		private final String TAG = getClass().getSimpleName();
		JSONObject json_data;
		String strURL;
		boolean bRunning = true;
		int responseCode = 0;
		StringBuffer response = null;

		public CallWebServerClickBanner(JSONObject json_data, String strURL) {
			this.json_data = json_data;
			this.strURL = strURL;

			response = new StringBuffer();
			Consts.Log(TAG + " strURL: " + strURL);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onCancelled() {
			bRunning = false;
		}

		@Override
		protected String doInBackground(String... params) {
			// The loop body runs once: both the success path and the failure path clear bRunning.
			while (bRunning && !isCancelled()) {
				try {
					URL obj;
					obj = new URL(strURL);
					HttpURLConnection con = (HttpURLConnection) obj.openConnection();

					//add request header
					con.setRequestMethod("POST");
					con.setReadTimeout(Consts.READ_TIME_OUT);
					con.setConnectTimeout(Consts.CONNECTION_TIME_OUT);
					con.setRequestProperty("Content-Type", "application/json");
					con.setDoOutput(true);

					DataOutputStream wr = new DataOutputStream(con.getOutputStream());
					wr.writeBytes(json_data.toString());
					wr.flush();
					wr.close();

					// For error status codes, getInputStream throws, so the catch ends the attempt
					// with an empty or partial body.
					responseCode = con.getResponseCode();
					
					Consts.Log(TAG + " Sending 'POST' request to URL : " + strURL);
					Consts.Log(TAG + " Post parameters : " + json_data.toString());
					Consts.Log(TAG + " Response Code : " + responseCode);

					BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
					String inputLine;

					while ((inputLine = in.readLine()) != null) {
						response.append(inputLine);
					}
					in.close();

					//print result
					Consts.Log(response.toString());
					
					bRunning = false;
				} catch (Exception e) {
					e.printStackTrace();
					bRunning = false;
				}
			}
			// Returns the accumulated body, or "" if nothing was read.
			return response.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Consts.Log(TAG + " RESULT GET BANNER: " + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {

		// The close button sends the same cancel Result to both listeners, then closes the screen.
		if(v.getId() == R.id.mBtClose){
			if (LoginSDKListener.mRegisListener != null) {
				LoginSDKListener.mRegisListener.onCancel(GenJsonResultToGame(Consts.CANCEL, "", "", "", "", Consts.FALSE, Consts.FALSE, "", "", "", "", "", "", ""));
			}
			if (LoginSDKListener.mLoginListener != null) {
				LoginSDKListener.mLoginListener.onCancel(GenJsonResultToGame(Consts.CANCEL, "", "", "", "", Consts.FALSE, Consts.FALSE, "", "", "", "", "", "", ""));
			}
			finish();
		}

		if(v.getId() == R.id.mRegisText){
			// The register text acts only when a PageFragment has set winnerInstance.
			if(PageFragment.winnerInstance != null){
				PageFragment.winnerInstance.registerViewShow();
			}
		}
	
	}
	
	// Reads Consts.listLogin on every call, so the list must stay unchanged while the pager is
	// attached. Each page is a fresh PageFragment for its position, and the state adapter may
	// destroy pages that are off screen.
	public static class PagerAdapter extends FragmentStatePagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return Consts.listLogin.get(position).strName;
		}

		@Override
		public int getCount() {
			return Consts.listLogin.size();
		}

		@Override
		public Fragment getItem(int position) {
			return PageFragment.newInstance(position);
		}
	}
	
	@TargetApi(android.os.Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		Consts.Log("PERMISSION 1");
		switch (requestCode) {
		case REQUEST_CODE_ASK_PERMISSIONS:
			Consts.Log("PERMISSION 2 " + permissions.length);
			// An empty permissions array, as from an interrupted request, falls through to super.
			if(permissions.length > 0){
				Consts.Log("PERMISSION IS " + permissions[0].toString());
				if(permissions[0].toString().equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					Consts.Log("PERMISSION 3 1");
		            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		                // Permission Granted
		            	Consts.Log("PERMISSION WRITE_EXTERNAL_STORAGE GRANTED");
		            	appPrefs.savePermissionWriteStorage(true);
		            	if(mControlTgRemember != null)
		        			mControlTgRemember.setChecked(true);
		            } else {
		                // Permission Denied
		            	Consts.Log("PERMISSION WRITE_EXTERNAL_STORAGE DENIED");
		            	appPrefs.savePermissionWriteStorage(false);
		            	if(mControlTgRemember != null)
		        			mControlTgRemember.setChecked(false);
		            }
				}
				break;
			}
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
		default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	// Both storage requests share this code, so every answer is handled by the branch above.
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 534961243;
	
	@TargetApi(android.os.Build.VERSION_CODES.M)
	public void allowPermissionWriteExternalStorage() {
		Consts.Log(TAG + " PERMISSION allowPermissionWriteExternalStorage");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				Consts.Log("PERMISSION allowPermissionWriteExternalStorage WRITE_EXTERNAL_STORAGE PERMISSION_DENIED");
				appPrefs.savePermissionWriteStorage(false);
				if(mControlTgRemember != null)
					mControlTgRemember.setChecked(false);
				requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_CODE_ASK_PERMISSIONS);
			}else{
				Consts.Log("PERMISSION allowPermissionWriteExternalStorage WRITE_EXTERNAL_STORAGE PERMISSION_GRANTED");
				appPrefs.savePermissionWriteStorage(true);
			}
		}
	}
	
	// Request code for the app-settings screen opened by goToSettings.
	private static final int REQUEST_APP_SETTING_STORAGE = 168;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_APP_SETTING_STORAGE){
			Consts.Log("REQUEST_APP_SETTING_STORAGE onActivityResult requestCode " + requestCode);
			Consts.Log("REQUEST_APP_SETTING_STORAGE onActivityResult resultCode " + resultCode);
			Consts.Log("REQUEST_APP_SETTING_STORAGE onActivityResult data " + data);
			// Returning from the settings screen gives RESULT_CANCELED; the code then records the
			// permission as granted and checks the toggle, without asking the system again.
			if(resultCode == RESULT_CANCELED){
				if(appPrefs != null)
					appPrefs.savePermissionWriteStorage(true);
				if(mControlTgRemember != null)
					mControlTgRemember.setChecked(true);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void goToSettings() {
        // Opens this package's app-details screen, where the user can grant storage by hand.
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        startActivityForResult(myAppSettings, REQUEST_APP_SETTING_STORAGE);
    }
	
	// Setting opens the app settings screen; No unchecks the remember toggle and closes the
	// dialog.
	private void alertMessage(String message){
		AlertDialog diag = new AlertDialog.Builder(LoginSDK.this, Consts.getResId(LoginSDK.this, "CustomDialogTheme", "style")).create();
		diag.setMessage(message);
		diag.setButton(AlertDialog.BUTTON_POSITIVE, "Setting", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				goToSettings();
			}
		});
		diag.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(mControlTgRemember != null)
					mControlTgRemember.setChecked(false);
				arg0.cancel();
			}
		});
		diag.show();
	}
	
	static String strFileNameATP = "/" + MD5.CMD5("usernamepasswordrememder") + ".atp";
	// Static, so it keeps the last toggle passed to clickRememberAccount until replaced; it is
	// null before the first call.
	static ToggleButton mControlTgRemember;
	
	@TargetApi(android.os.Build.VERSION_CODES.M)
	public void clickRememberAccount(ToggleButton tgRemember){
		mControlTgRemember = tgRemember;
		Log.e("TAG", "clickRememberAccount 1");
		if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
			Log.e("TAG", "clickRememberAccount 2");
			if(!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				Log.e("TAG", "clickRememberAccount 3");
				String message = getString(Consts.getResId(LoginSDK.this, "alert_read_write_storage_permission", "string"));
				// "XXXX" in the message resource is replaced with the game name.
				alertMessage(message.replace("XXXX", Consts.GAME_NAME));
			} else {
				Log.e("TAG", "clickRememberAccount 4");
				requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_CODE_ASK_PERMISSIONS);
			}
		}else{
			Log.e("TAG", "clickRememberAccount 5");
			if(tgRemember.isChecked()){
				tgRemember.setChecked(true);
			}else{
				tgRemember.setChecked(false);
			}
		}
	}
	
	// Shows a full-screen cancelable dialog with a WebView on POLICY_URL. Cancelling runs
	// onBackPressed, which notifies the listeners and closes. The mBtDeny button closes and ends
	// the process; mBtAllow saves acceptance and requests storage on Android M and later.
	private void alertPolicy(){
		final Dialog dialog = new Dialog(LoginSDK.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(Consts.getResId(LoginSDK.this, "custom_policy_dialog", "layout"));
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog counts as leaving the login screen: both listeners get a
				// cancel Result.
				onBackPressed();
			}
		});
		
		final ProgressBar mPbProgress 	= (ProgressBar) 	dialog.findViewById(Consts.getResId(LoginSDK.this, "mPbProgress", "id"));
		
		final WebView mWebView = (WebView) dialog.findViewById(Consts.getResId(LoginSDK.this, "mWebView", "id"));
		

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSaveFormData(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);

		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Hides the spinner only at 100% progress; any lower value shows it again.
				if(progress == 100){
					mPbProgress.setVisibility(View.GONE);
				}else{
					mPbProgress.setVisibility(View.VISIBLE);
				}
			}
		});
		
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps link navigation inside this WebView.
				return false;
			}
			
			// inform the user about an SSL error; the page is not loaded
			@Override
			public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
				Log.e(TAG, "onReceivedSslError");
				String message = "Certificate error.";
				// Builds a message for the four named error kinds; any other kind keeps the
				// generic text, and " The page cannot be loaded." is then appended.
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
				message = message + " The page cannot be loaded.";
				AlertDialog alertDialog = new AlertDialog.Builder(LoginSDK.this).create();
				alertDialog.setTitle("SSL Certificate Error");
				alertDialog.setMessage(message);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("CHECK", "Button ok pressed");
						// Both buttons cancel the load; Cancel also closes the login screen.
						handler.cancel();
					}
				});
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("CHECK", "Button cancel pressed");
						handler.cancel();
						finish();
					}
				});
				alertDialog.show();
			}
		});
		
		mWebView.loadUrl(Consts.POLICY_URL);
		
		Button btMaybeLater = (Button) dialog.findViewById(Consts.getResId(LoginSDK.this, "mBtDeny", "id"));
		btMaybeLater.setTypeface(typeFaceFont);
		btMaybeLater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				finish();
				// System.exit ends the whole process right after finishing, not just this screen.
				System.exit(0);
			}
		});
		
		Button btNo = (Button) dialog.findViewById(Consts.getResId(LoginSDK.this, "mBtAllow", "id"));
		btNo.setTypeface(typeFaceFont);
		btNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Acceptance is persisted, so setupAllFirst skips the dialog on later launches.
				appPrefs.savePolicyAllowed(true);
				if(CheckPermission.isAndroidM()){
					// Marshmallow+
					allowPermissionWriteExternalStorage();
				}
			}
		});
		
		TextView mTvHeader = (TextView) dialog.findViewById(Consts.getResId(LoginSDK.this, "mTvHeader", "id"));
		mTvHeader.setTypeface(typeFaceFont);
		
		dialog.getWindow().setBackgroundDrawableResource(Consts.getResId(LoginSDK.this, "transparent", "color"));
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.show();
	}


	// Rebuilds Consts.listLogin and every shared URL and setting from the parsed setup text. Any
	// missing key throws a JSONException that the catch swallows, leaving the list partly filled
	// and later fields with their earlier values.
	private void setURLAllSystem(String args){
		try{
			Consts.listLogin = new ArrayList<LoginInfo>();
			Consts.listLogin.clear();
			JSONObject json = new JSONObject(Consts.serverUrls(args)); 
			JSONArray jsonArr = json.getJSONArray("Login");
			Consts.LOGIN_SELECT_ON = json.getString(Consts.KEY_JSON_LOGIN_SELECT_ON).toString();
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				LoginInfo ob;
				// Only the entry whose type equals LOGIN_SELECT_ON gets true as the sixth
				// constructor argument; every entry gets false as the last one.
				if(jsonObj.getString(KEY_TYPE).trim().equals(Consts.LOGIN_SELECT_ON)){
					ob = new LoginInfo(jsonObj.getString("name").trim(), 
							   jsonObj.getString("type").trim(), 
							   jsonObj.getString("login_url").trim(),
							   jsonObj.getString("regis_url").trim(),
							   jsonObj.getString("forgot_url").trim(),
							   true,
							   jsonObj.getString("regis_require_email").trim(),
							   jsonObj.getString("account_is").trim(),
							   false);
					Consts.listLogin.add(ob);
				}else{
					Consts.listLogin.add(new LoginInfo(jsonObj.getString("name").trim(), 
							   jsonObj.getString("type").trim(), 
							   jsonObj.getString("login_url").trim(),
							   jsonObj.getString("regis_url").trim(),
							   jsonObj.getString("forgot_url").trim(),
							   false,
							   jsonObj.getString("regis_require_email").trim(),
							   jsonObj.getString("account_is").trim(),
							   false));
				}
			}
			Consts.Log("ARRAY LOGIN: " + Consts.listLogin.toString());
			Consts.Log("LIST LOGIN: " + Consts.listLogin.size());
			Consts.URL_INFO 			= json.getString(Consts.KEY_GET_INFO_URL).toString();
			Consts.URL_MORE 			= json.getString(Consts.KEY_GET_MORE_URL).toString();
			Consts.URL_TOPUP  			= json.getString(Consts.KEY_GET_TOPUP_URL).toString();
			Consts.URL_VERIFIED  		= json.getString(Consts.KEY_GET_VERIFIED_URL).toString();
			Consts.URL_NOTICES 			= json.getString(Consts.KEY_GET_NOTICES_URL).toString();
			Consts.URL_GET_BANNER		= json.getString(Consts.KEY_GET_BANNER_URL).toString();
			Consts.URL_CLICK_BANNER		= json.getString(Consts.KEY_CLICK_BANNER_URL).toString();
			Consts.BANNER_AUTHEN_KEY	= json.getString(Consts.KEY_BANNER_AUTHEN).toString();
			Consts.GAME_ID				= json.getString(Consts.KEY_GAME_ID).toString();
			Consts.GAME_NAME			= json.getString(Consts.KEY_GAME_NAME).toString();
			Consts.LANGUAGE				= json.getString(Consts.KEY_LANGUAGE).toString();
			Consts.GAME_SERVER			= json.getString(Consts.KEY_GAME_SERVER).toString();
			Consts.COUNTRY				= json.getString(Consts.KEY_COUNTRY).toString();
			Consts.SHARE_USER_ACCOUNT_STATUS			= json.getString(Consts.KEY_SHARE_USER_ACCOUNT_STATUS).toString();
			Consts.SECRET_KEY			= json.getString(Consts.KEY_SECRET_KEY).toString();
			Consts.NOTICES_STATUS		= json.getString(Consts.KEY_NOTICES_STATUS).toString();
			Consts.URL_GET_OTP			= json.getString(Consts.KEY_GET_OTP).toString();
			Consts.URL_WEB_OTP			= json.getString(Consts.KEY_WEB_OTP).toString();
			
			Consts.PUSH_NOTIFICATION_ID							= json.getString(Consts.KEY_PUSH_ID).toString();
			Consts.URL_REGIS_PUSH_NOTIFICATION					= json.getString(Consts.KEY_REGIS_PUSH_URL).toString();
			Consts.STARVISION_APP_ID							= json.getString(Consts.KEY_STARVISION_APP_ID).toString();
			Consts.URL_SETTING_PUSH_NOTIFICATION				= json.getString(Consts.KEY_SETTING_PUSH_URL).toString();
			Consts.URL_LOCAL_PUSH_NOTIFICATION					= json.getString(Consts.KEY_LOCAL_PUSH_URL).toString();
			Consts.SECRET_KEY_PUSH								= json.getString(Consts.KEY_SECRET_KEY_PUSH).toString();
			
			Consts.INVITE_MESSAGE								= json.getString(Consts.KEY_INVITE_MESSAGE).toString();
			Consts.URL_INVITE_SENDING							= json.getString(Consts.KEY_URL_INVITE_SENDING).toString();
			Consts.URL_INVITE_GET_FRIEND_AMOUNT					= json.getString(Consts.KEY_URL_INVITE_GET_FRIEND_AMOUNT).toString();
			Consts.URL_GET_GIFT_REWARD							= json.getString(Consts.KEY_URL_GET_GIFT_REWARD).toString();
			Consts.URL_GET_REWARD								= json.getString(Consts.KEY_URL_GET_REWARD).toString();
			Consts.URL_FACEBOOK_FANPAGE							= json.getString(Consts.KEY_URL_FACEBOOK_FANPAGE).toString();
			
			// Only the exact string "false" disables auto-delete.
			if(json.getString(Consts.KEY_ENABLE_FACEBOOK_AUTO_DELETE_SESSION).toString().equals("false")){
				bFacebookSessionAutoDelete = false;
			}else{
				bFacebookSessionAutoDelete = true;
			}

			// The same exact-"false" rule controls Consts.bEnableBanner.
			if(json.getString(Consts.KEY_BANNER_STATUS).toString().equals("false")){
				Consts.bEnableBanner = false;
			}else{
				Consts.bEnableBanner = true;
			}
			
			Consts.THEME				= json.getString(Consts.KEY_THEME).toString();
			Consts.POLICY_URL			= json.getString(Consts.KEY_POLICY_URL).toString();
			// onCreate and both UI builders branch on this value being empty or not.
			Consts.CHECK_OPEN_LOGIN_URL	= json.getString(Consts.KEY_CHECK_OPEN_LOGIN_SYSTEM).toString();
			Consts.COUNT_SHARED_URL	= json.getString(Consts.KEY_COUNT_SHARED).toString();
			Consts.ALERT_MESSAGE	= json.getString(Consts.KEY_ALERT_MESSAGE).toString();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	// Starts the enabled-systems check on the default serial executor; the UI is built from its
	// onPostExecute.
	void checkSetupLogin(){
		try{
			callCheckSetupLogin = new CallCheckSetupLogin();
	        callCheckSetupLogin.execute(Consts.CHECK_OPEN_LOGIN_URL);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	// Shows a cancelable loading dialog, GETs the check URL, and on a "101" code stores the
	// enabled systems and notice settings and builds the UI.
	public class CallCheckSetupLogin extends AsyncTask<String, Void, String> {
		private final String TAG = getClass().getSimpleName();
		
		boolean bRunning = true;
		InputStream inputStream;
		StringBuilder strResponseResult;
		Dialog builder;

		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        
	        LayoutInflater inflater = (LayoutInflater) LoginSDK.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View layout = inflater.inflate(Consts.getResId(LoginSDK.this, "custom_process_dialog", "layout"), null);
	        
	        ((TextView) layout.findViewById(Consts.getResId(LoginSDK.this, "text", "id"))).setText("Loading...");
	        builder = new Dialog(LoginSDK.this, Consts.getResId(LoginSDK.this, "CustomTheme", "style"));
	        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        builder.setContentView(layout);
	        builder.setCancelable(true);
	        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            public void onCancel(DialogInterface dialog) {
	                // Cancelling sets isCancelled, and AsyncTask then calls onCancelled instead of
	                // onPostExecute, so the login UI is never built.
	                CallCheckSetupLogin.this.cancel(true);
	                dialog.cancel();
	            }
	        });
	        builder.show();
	    }
		
		@Override
	    protected void onCancelled() {
			bRunning = false;
	    }

	    @Override
		protected String doInBackground(String... params) {
	    	try {
		    	// Both the success path and the catch clear bRunning, so there is one attempt in
		    	// practice.
		    	while (bRunning && (!isCancelled() || !params[0].equals(""))) {
					try {
						URL url = new URL(params[0]);
						Consts.Log(TAG + " URL: " + url.toString());
						
						HttpURLConnection urlConnection = (HttpURLConnection) url
								.openConnection();
						urlConnection.setReadTimeout(Consts.READ_TIME_OUT);
						urlConnection.setConnectTimeout(Consts.CONNECTION_TIME_OUT);
						urlConnection.setRequestMethod("GET");
						urlConnection.setDoOutput(true);
	
						urlConnection.connect();
	
						inputStream = urlConnection.getInputStream();
	
		                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream) );
		     
		                strResponseResult = new StringBuilder();
		                String line;
		                
		                while( ( line = bufferedReader.readLine() ) != null) 
		                	strResponseResult.append(line);
						
		                bRunning = false;
					} catch (Exception e) {
						e.printStackTrace();
						bRunning = false;
						// Any failure replaces the body with Consts.FAILED, which onPostExecute
						// then tries to parse as JSON.
						strResponseResult = new StringBuilder();
						strResponseResult.append(Consts.FAILED);
					}
		    	}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    		bRunning = false;
	    		strResponseResult = new StringBuilder();
	    		strResponseResult.append(Consts.FAILED);
	    	}
	    	return strResponseResult.toString();
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
	    	try {
	    		if(builder.isShowing())
	    			builder.dismiss();
	    		
	    		Consts.Log("RESULT CHECK OPEN LOGIN : " + strResponseResult);
	    		if(result != null){
	    			JSONObject json = new JSONObject(result);
		    		// Code "101" means success: message is a comma-separated list of enabled
		    		// types; for example, "facebook,google" gives two entries, matched in
		    		// lowercase later.
		    		if(json.getString("code").equals("101")){

		    			listSystemOpen = new ArrayList<String>(Arrays.asList(json.getString("message").split(",")));
						Consts.Log("LIST SYSTEM LOGIN OPEN : " + listSystemOpen.size());
						for(int i=0;i<listSystemOpen.size();i++){
							Consts.Log("x " + listSystemOpen.get(i));
						}
						
		    			// When present, these keys override the notice status and URL read from
		    			// the setup resource.
		    			if(json.has("enable_notice")){
		    				if(json.getBoolean("enable_notice")){
		    					Consts.NOTICES_STATUS = "true"; 
		    				}else{
		    					Consts.NOTICES_STATUS = "false";
		    				}
		    			}
		    			if(json.has("notice_url")){
		    				Consts.URL_NOTICES 	= json.getString("notice_url");
		    			}
		    			
						// split always returns at least one element (an empty message gives one
						// empty string), so any "101" reply builds the UI.
						if(listSystemOpen.size() > 0){
							checkLoginType();
						}
		    		}else{
		    			// Any other code reports a connection failure to the register listener,
		    			// and the login UI is not built.
		    			LoginSDKListener.mRegisListener.onFailed(GenJsonResultToGame("Please check internet connection.", "", "", "", "", Consts.FALSE, "", "", "", "", "", "", "", ""));
		    		}
	    		}
			} catch (Exception e) {
				e.printStackTrace();
				// Parse failures send the same failure Result, but only when a register listener
				// is set.
				if (LoginSDKListener.mRegisListener != null)
					LoginSDKListener.mRegisListener.onFailed(GenJsonResultToGame("Please check internet connection.", "", "", "", "", Consts.FALSE, "", "", "", "", "", "", "", ""));
			}
	    }
	        
	}
	
	// OK closes the dialog and finishes the given activity, which need not be this one.
	public void alertNotify(final Activity mActivity, String message){
		AlertDialog diaBox = new AlertDialog.Builder(mActivity).create();
		diaBox.setMessage(message);
		diaBox.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mActivity.finish();
			}
		});
		diaBox.show();
	}
	
	private void viewLogSetup(){
	}
}
