/*
 * Runs a full-screen flow that logs the user in to Facebook, lists their invitable friends, sends
 * app requests to the chosen ones and reports each invite to a game server that answers with an
 * invite count and reward tiers. Control always starts in onCreate, which validates the launch
 * extras, stores them in AppPreferences and the static ConstsInvite URL fields, then either starts
 * a login or goes straight to fbFriendCount. The chain continues fbFriendCount, then
 * fbFriendInvite, then CallWebServerFriendAmount, which fills the friend grid and may start
 * CallWebServerGetReward. Sending invites runs fbSendRequestion, then CallWebServerInviteFriend,
 * which may also start CallWebServerGetReward. Friend data lives in static lists shared with the
 * static helper methods, and a single bRefreshLogin flag allows exactly one logout-and-login retry
 * after a Graph failure.
 */
package th.zenbeno.invitefb;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.internal.WebDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import th.zenbeno.loginsdk.Consts;
import th.zenbeno.loginsdk.R;

@SuppressLint({ "NewApi", "InflateParams" })
public class InviteFriendSDK extends Activity implements View.OnClickListener, Animation.AnimationListener, LinearLayoutThatDetectsSoftKeyboard.Listener {
	private final String				TAG						= "InviteFriendSDK";

	// Assigned to this activity in onCreate; the async tasks use it to inflate and host their
	// loading dialogs, so it must be set before any task runs.
	Context								mContext				= null;
	Button								mBtSendInvitation;
	Button								mBtShare;
	GridView							mGvFriend;

	EditText							mEtSearch;
	ProgressBar							mPbGetFriend;
	TextView							mTvInvitedFriend;
	Button								mBtClose, mBtTryAgain;
	Button								mBtGoFacebook;
	LinearLayoutThatDetectsSoftKeyboard	mLlRoot;
	LinearLayout						mLlGiftBox;
	RelativeLayout						mRlTryAgain;
	// Static so the static helpers below can notify it; it is replaced whenever the grid switches
	// between the full list and a search result, so it always points at the adapter the grid
	// currently shows.
	private static FriendAdapter		friendAdapter			= null;
	// Recreated empty on every onCreate and cleared after the server accepts an invite;
	// addFriendSelect and removeFriendSelect edit it by friend id.
	public static ArrayList<String>		listCheckSelectFriend;
	// Rebuilt from scratch on every send, so ids from an earlier send never carry over.
	private List<String>				friendIdsToInvite;
	// Filled from the server's friend_list in CallWebServerFriendAmount; a Graph friend whose name
	// appears here is added to listFriend as inactive.
	private static ArrayList<String>	listCheckFriend;
	// Master list built from the Graph invitable friends response; its bCheck and bActive flags
	// are changed in place by updateFriendCheck and getJsonInviteFriend, and the grid adapter is
	// bound to it when no search text is present.
	private static ArrayList<FriendInfo>	listFriend;
	// Holds copies of listFriend entries that match the current search text; it is created in
	// setObject and is never null after that.
	private static ArrayList<FriendInfo>	listFriendSearch;

	ActionBar							mActionBar;
	ImageView							mIvGift5, mIvGift20, mIvGift50, mIvGift100, mIvGift150, mIvGift200;
	// Loads item pictures from URLs into the reward rows built by showGiftDialog.
	ImageLoader							imageLoader				= new ImageLoader(this);
	CallbackManager						callbackManager;
	ShareDialog							shareDialog;
	// Plain calls of the form customAlertDialog(...) resolve to the method below, whose OK button
	// reloads the friend list, while customAlertDialog.customAlertDialog(...) goes to this
	// CustomAlertDialog instance instead.
	CustomAlertDialog					customAlertDialog		= new CustomAlertDialog();

	private String						strInviteMessage		= "";
	LoginManager						loginManager;
	AccessToken							accessToken;

	// Retry guard for the Graph requests: the first failure sets it to true and runs a logout plus
	// login, and a failure while it is true shows the try-again panel instead. It is reset to
	// false in onCreate and by the try-again button.
	private boolean						bRefreshLogin			= false;
	// Assigned only in showGiftDialog; onAnimationEnd reads it, so that dialog must have been
	// built before the animation ends.
	private ImageView					mIvClaim;
	private Button						mBtOk;
	// One animation instance is shared by the gift-box images and the claim image in the gift
	// dialog.
	Animation							animShowClaim;
	// Read permissions requested on every login attempt, both the first one and the retries.
	List<String>						permissions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard from opening on its own, so the gift box row stays visible until
		// the user taps the search field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		animShowClaim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_up);
		bRefreshLogin = false;
		permissions = new ArrayList<String>();
		permissions.add("email");
		permissions.add("user_friends");

		// The SDK must be initialised before CallbackManager, ShareDialog or LoginManager are
		// created further down in this method.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(getApplicationContext());
		}
		

		// Picks a layout by display width: a width of 480 or less always gets the small layout,
		// even on a tablet; for example a phone 720 wide gets the default layout and a tablet 1200
		// wide gets the tablet layout. All three layouts must define the same view ids, because
		// setObject looks them up.
		if (ConstsInvite.getDisplayWidth(this) <= 480) {
			setContentView(R.layout.invite_friend_sdk_s);
		} else {
			if (ConstsInvite.isTablet(this)) {
				setContentView(R.layout.invite_friend_sdk_tab_let);
			} else {
				setContentView(R.layout.invite_friend_sdk);
			}
		}

		// appPrefs is static and the static JSON builders read it, so it has to be assigned here
		// before any request is built.
		appPrefs = new AppPreferences(this);
		
		mContext = this;
		listCheckSelectFriend = new ArrayList<String>();
		listCheckSelectFriend.clear();
		// Only logs the screen size and density category; layout selection above does not depend
		// on it.
		checkScreen();
		
		// Must run before the intent handling below, because the login callbacks and the retry
		// paths touch mRlTryAgain and mPbGetFriend, which are bound here.
		setObject();

		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Logs a Base64 SHA digest of each signing certificate of the named package; a missing
		// package or a missing digest algorithm is ignored and the rest of startup continues.
		try {
			PackageInfo info = getPackageManager().getPackageInfo("th.zenbeno.invitefb", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				ConstsInvite.debug("MY KEY HASH:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}

		Intent intent = getIntent();
		if (intent != null) {
			// All eight of these extras are required; KEY_INVITE_MESSAGE is not part of the check,
			// so it may be absent.
			if (intent.getStringExtra("game_id") == null || intent.getStringExtra("invite_user_id") == null || intent.getStringExtra("country") == null
					|| intent.getStringExtra("KEY_URL_FACEBOOK_FANPAGE") == null || intent.getStringExtra("KEY_URL_SEND_INVITE_FRIEND") == null
					|| intent.getStringExtra("KEY_URL_GET_FRIEND_AMOUNT") == null || intent.getStringExtra("KEY_URL_GIFT_REWARD") == null
					|| intent.getStringExtra("KEY_URL_GET_REWARD") == null) {
				// The stored ids are blanked before closing, so an earlier session's values do not
				// remain in preferences after a rejected launch.
				appPrefs.saveGameId("");
				appPrefs.saveInviteUserId("");
				appPrefs.saveCountry("");
				ConstsInvite.debug(TAG, "Don't set game id or coount or your not put url to sdk, please set it.");
				finish();
				// Returning here keeps the Facebook setup below from running on an activity that
				// is already finishing.
				return;
			}

			appPrefs.saveGameId(intent.getStringExtra("game_id"));
			appPrefs.saveInviteUserId(intent.getStringExtra("invite_user_id"));
			appPrefs.saveCountry(intent.getStringExtra("country"));

			strInviteMessage = intent.getStringExtra("KEY_INVITE_MESSAGE");

			// The endpoints go into static ConstsInvite fields, which the async tasks read when
			// they open their connections.
			ConstsInvite.LINK_FACEBOOK = intent.getStringExtra("KEY_URL_FACEBOOK_FANPAGE");
			ConstsInvite.URL_SEND_INVITE_FRIEND = intent.getStringExtra("KEY_URL_SEND_INVITE_FRIEND");
			ConstsInvite.URL_GET_FRIEND_AMOUNT = intent.getStringExtra("KEY_URL_GET_FRIEND_AMOUNT");
			ConstsInvite.URL_GET_GIFT_REWARD = intent.getStringExtra("KEY_URL_GIFT_REWARD");
			ConstsInvite.URL_GET_REWARD = intent.getStringExtra("KEY_URL_GET_REWARD");

			// A single CallbackManager serves both the share dialog and the login manager;
			// onActivityResult forwards every result to it so both callbacks can fire.
			callbackManager = CallbackManager.Factory.create();
			shareDialog = new ShareDialog(this);
			shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

				@Override
				public void onSuccess(Sharer.Result result) {
					// Only logs the post id and shows a toast; nothing else in the flow waits for
					// a share result.
					Consts.Log("InviteFriendSDKFacebook share onSuccess " + result.getPostId());
					Toast.makeText(InviteFriendSDK.this, "Share message success.", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(FacebookException error) {
					Consts.Log("InviteFriendSDKFacebook share  onError " + error.getMessage());
					Toast.makeText(InviteFriendSDK.this, "Share message failed.", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancel() {
					Consts.Log("InviteFriendSDKFacebook share  onCancel");
				}
			});

			loginManager = LoginManager.getInstance();
			loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					ConstsInvite.debug(TAG, "FACEBOOK LOGIN SUCCESS");
					ConstsInvite.debug(TAG, "FACEBOOK USER ID: " + loginResult.getAccessToken().getUserId());

					// The saved id carries an "fb@" prefix; for example user id 123 is stored as
					// "fb@123", and that stored form is what every server request sends as
					// user_facebook_id.
					accessToken = loginResult.getAccessToken();
					appPrefs.saveUserFacebookId("fb@" + loginResult.getAccessToken().getUserId());
					appPrefs.saveUserFacebookAccessToken(accessToken.getToken());
					// Login success is the point where the friend-loading chain starts after an
					// interactive login.
					fbFriendCount();
				}

				@Override
				public void onCancel() {
					ConstsInvite.debug(TAG, "LOGIN CANCEL");
				}

				@Override
				public void onError(FacebookException error) {
					ConstsInvite.debug(TAG, "LOGIN ERROR: " + error.getMessage());
					ConstsInvite.debug(TAG, "ERROR: 1");
					// Shows the try-again panel in place of the spinner so the user can restart
					// the login.
					mRlTryAgain.setVisibility(View.VISIBLE);
					mPbGetFriend.setVisibility(View.GONE);
					Toast.makeText(mContext, "Cannot connect facebook, Please try again later.", Toast.LENGTH_SHORT).show();
				}
			});

			ConstsInvite.debug(TAG, "CHECK LOGIN: " + isLoggedIn());
			// Without a token a login starts and its result comes back through onActivityResult to
			// the callback above; with a token the friend chain starts immediately and the id and
			// token are saved the same way the login callback saves them.
			if (!isLoggedIn()) {
				loginManager.logInWithReadPermissions(this, permissions);
			} else {
				accessToken = AccessToken.getCurrentAccessToken();
				appPrefs.saveUserFacebookId("fb@" + accessToken.getUserId());
				appPrefs.saveUserFacebookAccessToken(accessToken.getToken());
				fbFriendCount();
			}

		} else {
			finish();
		}

	}

	// Does nothing at all when the device cannot show a link share; the title and description
	// become the link's content title and description.
	public void facebookShareDialog(String strTitle, String strKDescription, String strUrl, String strImageUrl) {
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentTitle(strTitle).setContentDescription(strKDescription)
					.setContentUrl(Uri.parse(strUrl)).build();
			shareDialog.show(linkContent);
		}
	}

	// Returns true whenever the SDK holds a current access token; expiry and granted permissions
	// are not examined here, so a Graph error can still follow, and that error leads into the
	// relogin path in fbFriendCount.
	public boolean isLoggedIn() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null;
	}

	private void setLanguage() {
		if (ConstsInvite.strSetLanguage.equals(ConstsInvite.TH)) {
			Locale locale = new Locale("th");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		} else if (ConstsInvite.strSetLanguage.equals(ConstsInvite.SC)) {

			// Italian
			Locale locale = new Locale("it");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		} else if (ConstsInvite.strSetLanguage.equals(ConstsInvite.TC)) {
			Locale locale = new Locale("zh_TW");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		} else {
			Locale locale = new Locale("en");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
	}

	// Diagnostic only: it logs the configuration size bucket and the density bucket and changes no
	// state.
	private void checkScreen() {
		// The size bits of screenLayout are masked out before each comparison, so the other layout
		// flags stored in that field do not affect the match.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			ConstsInvite.debug("Screen Size: ", "LARGE");
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			ConstsInvite.debug("Screen Size: ", "NORMAL");
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			ConstsInvite.debug("Screen Size: ", "SMALL");
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			ConstsInvite.debug("Screen Size: ", "XLARGE");
		} else {
			ConstsInvite.debug("Screen Size: ", "UNKNOWN_CATEGORY_SCREEN_SIZE");
		}

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Densities that fall between the named buckets all end up in the final branch and are
		// logged as an unknown category.
		int density = displayMetrics.densityDpi;

		if (density == DisplayMetrics.DENSITY_HIGH) {
			ConstsInvite.debug("Screen Density: ", "HIGH");
		} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
			ConstsInvite.debug("Screen Density: ", "MEDIUM");
		} else if (density == DisplayMetrics.DENSITY_LOW) {
			ConstsInvite.debug("Screen Density: ", "LOW");
		} else if (density == DisplayMetrics.DENSITY_XHIGH) {
			ConstsInvite.debug("Screen Density: ", "XHIGH");
		} else if (density == DisplayMetrics.DENSITY_XXHIGH) {
			ConstsInvite.debug("Screen Density: ", "XXHIGH");
		} else {
			ConstsInvite.debug("Screen Density: ", "UNKNOWN_CATEGORY");
		}
	}

	@Override
	public void onSoftKeyboardShown(boolean isShowing) {
		if (isShowing == true) {
			mLlGiftBox.setVisibility(View.GONE);
		} else {
			mLlGiftBox.setVisibility(View.VISIBLE);
		}
	}

	// Binds every view and listener, so it must run after setContentView and before any callback
	// can fire; all three layouts must define these ids.
	private void setObject() {
		// The font is loaded from assets once here and applied to the header, buttons, search box
		// and gift labels.
		Typeface rsu = Typeface.createFromAsset(getAssets(), "fonts/RSU_light.ttf");
		((TextView) findViewById(R.id.mTvHeader)).setTypeface(rsu);
		// Relative Try again
		mRlTryAgain = (RelativeLayout) findViewById(R.id.mRlTryAgain);
		mRlTryAgain.setVisibility(View.GONE);
		mBtTryAgain = (Button) findViewById(R.id.mBtTryAgain);
		// Lets the user restart the chain after a failure: the retry flag is cleared first so that
		// one more automatic relogin is allowed.
		mBtTryAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bRefreshLogin = false;
				mRlTryAgain.setVisibility(View.GONE);
				ConstsInvite.debug(TAG, "CHECK LOGIN: " + isLoggedIn());
				if (!isLoggedIn()) {
					loginManager.logInWithReadPermissions(InviteFriendSDK.this, permissions);
				} else {
					accessToken = AccessToken.getCurrentAccessToken();
					fbFriendCount();
				}

			}
		});
		mLlRoot = (LinearLayoutThatDetectsSoftKeyboard) findViewById(R.id.mLlRoot);
		// Registers this activity so onSoftKeyboardShown is called when the keyboard opens or
		// closes.
		mLlRoot.setListener(this);
		mLlGiftBox = (LinearLayout) findViewById(R.id.mLlGiftBox);
		mTvInvitedFriend = (TextView) findViewById(R.id.mTvInvitedFriend);
		mBtSendInvitation = (Button) findViewById(R.id.mBtSendInvitation);
		mBtSendInvitation.setOnClickListener(this);
		// The send button stays hidden until CallWebServerFriendAmount has filled the friend list
		// and shows it.
		mBtSendInvitation.setVisibility(View.INVISIBLE);
		mBtClose = (Button) findViewById(R.id.mBtClose);
		mBtClose.setOnClickListener(this);
		mBtGoFacebook = (Button) findViewById(R.id.mBtGoFacebook);
		mBtGoFacebook.setOnClickListener(this);
		mBtShare = (Button) findViewById(R.id.mBtShare);
		mBtShare.setOnClickListener(this);
		mGvFriend = (GridView) findViewById(R.id.mGvFriend);
		mPbGetFriend = (ProgressBar) findViewById(R.id.mPbGetFriend);
		// Hidden at first; fbFriendCount shows the spinner when a load starts.
		mPbGetFriend.setVisibility(View.GONE);
		mEtSearch = (EditText) findViewById(R.id.mEtSearch);

		TextView tvGift5 = (TextView) findViewById(R.id.mTvGift5);
		TextView tvGift20 = (TextView) findViewById(R.id.mTvGift20);
		TextView tvGift50 = (TextView) findViewById(R.id.mTvGift50);
		TextView tvGift100 = (TextView) findViewById(R.id.mTvGift100);
		TextView tvGift150 = (TextView) findViewById(R.id.mTvGift150);
		TextView tvGift200 = (TextView) findViewById(R.id.mTvGift200);

		tvGift5.setTypeface(rsu);
		tvGift20.setTypeface(rsu);
		tvGift50.setTypeface(rsu);
		tvGift100.setTypeface(rsu);
		tvGift150.setTypeface(rsu);
		tvGift200.setTypeface(rsu);

		mTvInvitedFriend.setTypeface(rsu);
		mBtSendInvitation.setTypeface(rsu);
		mBtGoFacebook.setTypeface(rsu);
		mBtShare.setTypeface(rsu);
		mEtSearch.setTypeface(rsu);

		mIvGift5 = (ImageView) findViewById(R.id.mIvGift5);
		mIvGift20 = (ImageView) findViewById(R.id.mIvGift20);
		mIvGift50 = (ImageView) findViewById(R.id.mIvGift50);
		mIvGift100 = (ImageView) findViewById(R.id.mIvGift100);
		mIvGift150 = (ImageView) findViewById(R.id.mIvGift150);
		mIvGift200 = (ImageView) findViewById(R.id.mIvGift200);
		mIvGift5.setOnClickListener(this);
		mIvGift20.setOnClickListener(this);
		mIvGift50.setOnClickListener(this);
		mIvGift100.setOnClickListener(this);
		mIvGift150.setOnClickListener(this);
		mIvGift200.setOnClickListener(this);
		// Every gift box starts with its "_claim" image; a tag in the server's gift_list later
		// switches that box to its plain image.
		mIvGift5.setImageResource(R.drawable.selector_gift_box_5_claim);
		mIvGift20.setImageResource(R.drawable.selector_gift_box_20_claim);
		mIvGift50.setImageResource(R.drawable.selector_gift_box_50_claim);
		mIvGift100.setImageResource(R.drawable.selector_gift_box_100_claim);
		mIvGift150.setImageResource(R.drawable.selector_gift_box_150_claim);
		mIvGift200.setImageResource(R.drawable.selector_gift_box_200_claim);

		listFriend = new ArrayList<FriendInfo>();
		listFriendSearch = new ArrayList<FriendInfo>();
		// The adapter is bound to listFriend itself, so refilling that list and calling
		// notifyDataSetChanged updates the grid without binding a new adapter.
		friendAdapter = new FriendAdapter(InviteFriendSDK.this, listFriend);
		mGvFriend.setAdapter(friendAdapter);

		// Drives the shared ConstsInvite.bAnimation flag: it is true when scrolling stops and
		// false while a scroll is in progress.
		mGvFriend.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					ConstsInvite.bAnimation = true;
				} else {
					ConstsInvite.bAnimation = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// onScroll sets the flag to true either way; when the first row is at the top it
				// also clears each friend's own bAnimation flag.
				if (firstVisibleItem == 0) {
					ConstsInvite.bAnimation = true;
					for (int i = 0; i < listFriend.size(); i++) {
						listFriend.get(i).bAnimation = false;
					}
				} else {
					ConstsInvite.bAnimation = true;
				}
			}
		});

		mEtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mEtSearch.getText().length() == 0) {
					friendAdapter = new FriendAdapter(InviteFriendSDK.this, listFriend);
					mGvFriend.setAdapter(friendAdapter);
				} else {
					searchFriend(mEtSearch.getText().toString());
				}
			}
		});

	}

	// A friend matches when its lower-cased name contains the lower-cased text, when the
	// upper-cased forms match, when the raw name contains the text, or when it contains the text
	// with its first letter upper-cased and the rest lower-cased; for example "an" matches "Anna"
	// through the lower-case test. It is only called with non-empty text, so substring(0, 1)
	// always has a character to take. Any exception is logged and the grid keeps its previous
	// adapter.
	public void searchFriend(String str) {
		try {
			if (listFriend != null) {
				listFriendSearch.clear();
				for (FriendInfo fInfo : listFriend) {
					if (fInfo.strFriendName.toLowerCase().contains(str.toLowerCase()) || fInfo.strFriendName.toUpperCase().contains(str.toUpperCase())
							|| fInfo.strFriendName.contains(str) || fInfo.strFriendName.toLowerCase().contains(str.toLowerCase())
							|| fInfo.strFriendName.toUpperCase().contains(str.toUpperCase()) || fInfo.strFriendName.contains(str)
							|| fInfo.strFriendName.contains(str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase())) {
						// The copies are separate objects with the same field values, so state set
						// on them reaches listFriend only through updateFriendCheck, which matches
						// entries by id.
						listFriendSearch.add(new FriendInfo(fInfo.strFriendId, fInfo.strFriendName, fInfo.strFriendImageUrl, fInfo.bCheck, fInfo.bActive));
					}
				}

				// A new adapter over the filtered list is bound on each keystroke, and
				// friendAdapter follows it.
				friendAdapter = new FriendAdapter(InviteFriendSDK.this, listFriendSearch);
				mGvFriend.setAdapter(friendAdapter);
			}
		} catch (Exception e) {
			ConstsInvite.debug(TAG, "ERROR: " + e);
		}
	}

	// Appends the id without checking for duplicates; listCheckSelectFriend must already exist,
	// and onCreate creates it.
	public static void addFriendSelect(String friendId) {
		listCheckSelectFriend.add(friendId);
	}

	// Compares the stored entries with friendId by string equality and removes a match at the
	// index where it is found.
	public static void removeFriendSelect(String friendId) {
		for (int i = 0; i < listCheckSelectFriend.size(); i++) {
			if (listCheckSelectFriend.get(i).toString().equals(friendId)) {
				listCheckSelectFriend.remove(i);
			}
		}
	}

	// Sets bCheck on the first listFriend entry whose id matches and then ends the loop by pushing
	// i past the end; for example with 10 friends and a match at index 3, i becomes 3 + 11 = 14
	// and then 15 after the increment, which exits the loop.
	public static void updateFriendCheck(String friendId, boolean bstatus) {
		try {
			if (listFriend != null) {
				for (int i = 0; i < listFriend.size(); i++) {
					if (listFriend.get(i).strFriendId.equals(friendId)) {
						listFriend.get(i).bCheck = bstatus;
						ConstsInvite.debug("TAG", "UPDATE: " + listFriend.get(i).strFriendName);
						i += (listFriend.size() + 1);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mBtSendInvitation) {

			// A send only goes ahead when at least one friend in listFriend is both active and
			// checked; checked copies that exist only in the search list do not count toward this.
			boolean bfocus = false;
			for (int i = 0; i < listFriend.size(); i++) {
				if (listFriend.get(i).bActive == true && listFriend.get(i).bCheck == true) {
					bfocus = true;
				}
			}

			if (bfocus == false) {
				Toast.makeText(InviteFriendSDK.this, "Please select your friend for invite message.", Toast.LENGTH_SHORT).show();
			} else {
				fbSendRequestion();
			}

		} else if (v.getId() == R.id.mBtClose) {
			finish();
		} else if (v.getId() == R.id.mBtGoFacebook) {
			// The flag is raised before startActivity so that the onPause that follows applies the
			// fade transition.
			ConstsInvite.bIntent = true;
			startActivity(new Intent(InviteFriendSDK.this, WebActivity.class));
		} else if (v.getId() == R.id.mBtShare) {
			// Uses the share text, invite message and link that CallWebServerFriendAmount saved,
			// so the values come from the last successful server reply.
			facebookShareDialog(appPrefs.getShareMessage(), appPrefs.getInviteMessage(), appPrefs.getFacebookLink(), "");
		} else if (v.getId() == R.id.mIvGift5 || v.getId() == R.id.mIvGift20 || v.getId() == R.id.mIvGift50 || v.getId() == R.id.mIvGift100 || v.getId() == R.id.mIvGift150 || v.getId() == R.id.mIvGift200) {
			ConstsInvite.bIntent = true;
			startActivity(new Intent(InviteFriendSDK.this, ShowGiftActivity.class));
		}
	}

	public void fbLogOut() {
		try {
			if (loginManager != null) {
				loginManager.logOut();
				FacebookSdk.clearLoggingBehaviors();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// ConstsInvite.bIntent is raised just before startActivity, so the onPause that follows
		// normally sees it first, applies the fade and clears it; this branch only acts if the
		// flag is still set when the activity resumes.
		super.onResume();

		if (ConstsInvite.bIntent) {
			ConstsInvite.bIntent = false;
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (ConstsInvite.bIntent) {
			ConstsInvite.bIntent = false;
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ConstsInvite.debug(TAG, "onActivityResult: " + requestCode + " : " + resultCode);
		// Results are forwarded to the callback manager first, so the login and share callbacks
		// run before the checks below.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		// A cancelled result with request code 64206 closes the activity; cancelled results with
		// any other code are ignored.
		if (resultCode == RESULT_CANCELED) {
			if (requestCode == 64206) {
				finish();
			}
		} else if (resultCode == RESULT_OK) {
			// An OK result for 64206 that still leaves no token shows the try-again panel and a
			// toast instead of the spinner.
			if (requestCode == 64206 && !isLoggedIn()) {
				ConstsInvite.debug(TAG, "ERROR: 2x");
				mRlTryAgain.setVisibility(View.VISIBLE);
				mPbGetFriend.setVisibility(View.GONE);
				Toast.makeText(mContext, "Cannot connect facebook, Please try again later.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Gathers the checked ids from the search list and then from the full list, joins them with
	// commas into "to" (for example ids "11" and "22" become "11,22") and opens the apprequests
	// web dialog with the invite message from the last server reply. Since listFriendSearch is
	// created in setObject, the first branch is the one that runs.
	private void fbSendRequestion() {
		friendIdsToInvite = new ArrayList<String>();
		friendIdsToInvite.clear();
		if (listFriendSearch != null) {
			for (int i = 0; i < listFriendSearch.size(); i++) {
				if (listFriendSearch.get(i).bCheck == true) {
					friendIdsToInvite.add(listFriendSearch.get(i).strFriendId);
				}
			}

			for (int i = 0; i < listFriend.size(); i++) {
				if (listFriend.get(i).bCheck == true) {
					friendIdsToInvite.add(listFriend.get(i).strFriendId);
				}
			}

		} else {
			for (int i = 0; i < listFriend.size(); i++) {
				if (listFriend.get(i).bCheck == true) {
					friendIdsToInvite.add(listFriend.get(i).strFriendId);
				}
			}
		}

		Bundle params = new Bundle();
		params.putString("message", appPrefs.getInviteMessage());
		params.putString("to", TextUtils.join(",", friendIdsToInvite));
		new WebDialog.Builder(InviteFriendSDK.this, "apprequests", params).setOnCompleteListener(new WebDialog.OnCompleteListener() {

			@Override
			public void onComplete(Bundle values, FacebookException error) {
				// A user cancel is silently ignored; any other error shows a toast and the server
				// is not told about the invite.
				if (error != null) {
					if (error instanceof FacebookOperationCanceledException) {
						// the user cancelled the request dialog
					} else {
						error.printStackTrace();
						Toast.makeText(InviteFriendSDK.this, mContext.getString(R.string.system_error), Toast.LENGTH_SHORT).show();
					}
				} else {
					String requestId = values.getString("request");
					// The server is only called when the dialog returns a request id. Building the
					// request body through getJsonInviteFriend also unchecks and deactivates every
					// checked friend in listFriend before the task starts.
					if (requestId != null) {
						Toast.makeText(InviteFriendSDK.this, mContext.getString(R.string.invite_sented), Toast.LENGTH_SHORT).show();
						callWebServerInviteFriend = new CallWebServerInviteFriend(getJsonInviteFriend(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId()));
						callWebServerInviteFriend.execute();
					}

				}
			}

		}).build().show();

	}

	// strCount becomes the Graph "limit" so a single page can hold every friend counted by
	// fbFriendCount, and each entry carries an id, a name and a 100 by 100 picture.
	public void fbFriendInvite(String strCount) {
		ConstsInvite.debug(TAG, "FACEBOOK GET FRIEND");
		mBtSendInvitation.setVisibility(View.INVISIBLE);
		mPbGetFriend.setVisibility(View.VISIBLE);

		Bundle params = new Bundle();
		params.putString("limit", strCount);
		params.putString("fields", "id,name,picture.width(100).height(100)");
		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {
				try {
					FacebookRequestError error = response.getError();
					// The first error logs out and starts a new login, whose success callback
					// restarts the chain; while the retry flag is already set, this branch only
					// logs.
					if (error != null) {
						ConstsInvite.debug(TAG, "ERROR: " + error.toString());
						if (bRefreshLogin) {
							ConstsInvite.debug(TAG, "ERROR: 3");
						} else {
							mRlTryAgain.setVisibility(View.GONE);
							mPbGetFriend.setVisibility(View.VISIBLE);
							bRefreshLogin = true;
							loginManager.logOut();
							loginManager.logInWithReadPermissions(InviteFriendSDK.this, permissions);
						}
					} else {
						mRlTryAgain.setVisibility(View.GONE);
						mPbGetFriend.setVisibility(View.VISIBLE);

						ConstsInvite.debug(TAG, "RESPONSE FRIEND: " + response);
						ConstsInvite.debug(TAG, "OBJECT FRIEND: " + object.toString());
						// The "data" array is kept in jsonArrayFriend and handed to
						// CallWebServerFriendAmount, which turns it into FriendInfo entries once
						// the server has named the friends already invited.
						jsonArrayFriend = object.getJSONArray("data");
						appPrefs.saveUserFacebookAccessToken(accessToken.getToken().toString());
						callWebServerFriendAmount = new CallWebServerFriendAmount(getJsonFriendAmount(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId()), jsonArrayFriend);
						callWebServerFriendAmount.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ConstsInvite.debug(TAG, "ERROR GET FACEBOOK FRIEND");
					if (bRefreshLogin) {
						ConstsInvite.debug(TAG, "ERROR: 4");
						mRlTryAgain.setVisibility(View.VISIBLE);
						mPbGetFriend.setVisibility(View.GONE);
						Toast.makeText(mContext, "Cannot connect facebook, Please try again later.", Toast.LENGTH_SHORT).show();
					} else {
						mRlTryAgain.setVisibility(View.GONE);
						mPbGetFriend.setVisibility(View.VISIBLE);
						bRefreshLogin = true;
						loginManager.logOut();
						loginManager.logInWithReadPermissions(InviteFriendSDK.this, permissions);
					}
				}
			}
		});
		request.setHttpMethod(HttpMethod.GET);
		// The graph path set here replaces the /me path that newMeRequest starts with, so the
		// callback receives the invitable friends response.
		request.setGraphPath("/me/invitable_friends/");
		request.setParameters(params);
		request.executeAsync();
	}

	// Each field holds the most recently started task of its type; every start creates a new task,
	// because an AsyncTask instance can run only once.
	CallWebServerInviteFriend	callWebServerInviteFriend	= null;
	JSONArray					jsonArrayFriend				= null;
	CallWebServerGetReward		callWebServerGetReward		= null;
	CallWebServerFriendAmount	callWebServerFriendAmount	= null;

	// First step of the friend chain: it reads summary.total_count from /me/friends/ and passes it
	// as the limit to fbFriendInvite; for example a total_count of "250" requests up to 250
	// invitable friends.
	public void fbFriendCount() {
		ConstsInvite.debug(TAG, "FACEBOOK GET FRIEND");
		mBtSendInvitation.setVisibility(View.INVISIBLE);
		mPbGetFriend.setVisibility(View.VISIBLE);

		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {
				try {
					FacebookRequestError error = response.getError();
					// Same one-retry rule as fbFriendInvite: the first failure logs out and logs
					// in again, and a second failure shows the try-again panel with a toast.
					if (error != null) {
						ConstsInvite.debug(TAG, "ERROR: " + error.toString());
						if (bRefreshLogin) {
							ConstsInvite.debug(TAG, "ERROR: 5");
							mRlTryAgain.setVisibility(View.VISIBLE);
							mPbGetFriend.setVisibility(View.GONE);
							Toast.makeText(mContext, "Cannot connect facebook, Please try again later.", Toast.LENGTH_SHORT).show();
						} else {
							mRlTryAgain.setVisibility(View.GONE);
							mPbGetFriend.setVisibility(View.VISIBLE);
							bRefreshLogin = true;
							loginManager.logOut();
							loginManager.logInWithReadPermissions(InviteFriendSDK.this, permissions);
						}
					} else {
						mRlTryAgain.setVisibility(View.GONE);
						mPbGetFriend.setVisibility(View.VISIBLE);
						JSONObject obj = object.getJSONObject("summary");
						fbFriendInvite(obj.getString("total_count"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (bRefreshLogin) {
						ConstsInvite.debug(TAG, "ERROR: 6");
						mRlTryAgain.setVisibility(View.VISIBLE);
						mPbGetFriend.setVisibility(View.GONE);
						Toast.makeText(mContext, "Cannot connect facebook, Please try again later.", Toast.LENGTH_SHORT).show();
					} else {
						mRlTryAgain.setVisibility(View.GONE);
						mPbGetFriend.setVisibility(View.VISIBLE);
						bRefreshLogin = true;
						loginManager.logOut();
						loginManager.logInWithReadPermissions(InviteFriendSDK.this, permissions);
					}
				}
			}
		});
		request.setHttpMethod(HttpMethod.GET);
		request.setGraphPath("/me/friends/");
		request.executeAsync();
	}

	// Posts the game, country and user ids to the friend-amount endpoint, then uses the reply to
	// mark already invited friends, save the share texts, set the gift box images and request the
	// reward for the current tier. json_friend is the Graph friend array collected in
	// fbFriendInvite.
	public class CallWebServerFriendAmount extends AsyncTask<String, Void, String> {
		private final String	TAG					= this.getClass().getSimpleName();

		Dialog					builder;
		JSONObject				json_data;
		JSONArray				json_friend;
		/**
		 * The loop body runs at most once, because both the success path and the catch set
		 * bRunning to false; the loop only adds a check for cancellation before that attempt.
		 */
		boolean					bRunning			= true;
		/**
		 * Response lines are appended without separators, so the JSON parser receives the body as
		 * one line.
		 */
		StringBuffer			strResponseResult	= null;
		int						intResponseCode		= 0;

		public CallWebServerFriendAmount(JSONObject json_data, JSONArray json_friend_) {
			this.json_data = json_data;
			json_friend = json_friend_;
			strResponseResult = new StringBuffer();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// setCancelable(false) keeps the back key and outside touches from cancelling the
			// dialog, so its cancel listener runs only if cancel() is called on the dialog.
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.custom_process_dialog, null);
			((TextView) layout.findViewById(R.id.text)).setText("Loading...");
			builder = new Dialog(mContext);
			builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
			builder.setContentView(layout);
			builder.setCancelable(false);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					CallWebServerFriendAmount.this.cancel(true);
					arg0.cancel();
				}
			});
			builder.show();
		}

		@Override
		protected void onCancelled() {

			bRunning = false;
			builder.dismiss();
		}

		@Override
		protected String doInBackground(String... params) {

			while (bRunning && !this.isCancelled()) {
				try {
					Consts.Log(ConstsInvite.URL_GET_FRIEND_AMOUNT);
					URL url = new URL(ConstsInvite.URL_GET_FRIEND_AMOUNT);

					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestMethod("POST");
					urlConnection.setReadTimeout(Consts.READ_TIME_OUT);
					urlConnection.setConnectTimeout(Consts.CONNECTION_TIME_OUT);
					urlConnection.setRequestProperty("Content-Type", "application/json");
					urlConnection.setDoOutput(true);

					DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
					wr.writeBytes(json_data.toString());
					wr.flush();
					wr.close();

					// HttpURLConnection.getInputStream throws for error statuses, so a failed
					// request lands in the catch with an empty buffer, which onPostExecute reports
					// as a system error.
					intResponseCode = urlConnection.getResponseCode();
					Consts.Log(TAG + " Sending 'POST' request to URL : " + ConstsInvite.URL_GET_GIFT_REWARD);
					Consts.Log(TAG + " Post parameters : " + json_data.toString());
					Consts.Log(TAG + " Response Code : " + intResponseCode);
					BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					String line;
					while ((line = rd.readLine()) != null) {
						strResponseResult.append(line);
					}
					rd.close();
					Consts.Log(strResponseResult.toString());
					bRunning = false;

				} catch (Exception e) {
					e.printStackTrace();
					bRunning = false;
				}
			}
			// Returns an empty string when the request failed; onPostExecute reads the buffer
			// field directly rather than this value.
			return strResponseResult.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				ConstsInvite.debug(TAG, TAG + ": CODE = " + intResponseCode);
				ConstsInvite.debug(TAG, TAG + ": RESPON = " + strResponseResult.toString());
				
				// The invited-name list is rebuilt from each reply, so names from an earlier reply
				// do not persist.
				listCheckFriend = new ArrayList<String>();
				listCheckFriend.clear();
				if (!strResponseResult.toString().equals("")) {
					JSONObject object = new JSONObject(strResponseResult.toString());

					
					// object.get returns the raw JSON value, so only a string "000" matches; a
					// reply such as {"code":0} holds a number and falls through to the error
					// message branch.
					if (object.get("code").equals("000")) {
						JSONArray jsonArrayFriendInvited = object.getJSONArray("friend_list");
						for (int i = 0; i < jsonArrayFriendInvited.length(); i++) {
							ConstsInvite.debug(TAG, "FRIEND INVITED: " + jsonArrayFriendInvited.get(i).toString());
							listCheckFriend.add(jsonArrayFriendInvited.get(i).toString());
						}

						Log.e(TAG, "text: " + object.get("text").toString());
						Log.e(TAG, "facebook_link: " + object.get("facebook_link").toString());
						Log.e(TAG, "invite_message: " + object.get("invite_message").toString());
						// These three values are saved for later: the share button uses the text
						// and link, and fbSendRequestion uses the invite message.
						appPrefs.saveShareMessage(object.get("text").toString());
						appPrefs.saveFacebookLink(object.get("facebook_link").toString());
						appPrefs.saveInviteMessage(object.get("invite_message").toString());

						ConstsInvite.debug(TAG, "callWebServerFriendAmount FRIEND: " + json_friend.toString());

						// The list is cleared and refilled in place, so the existing adapter bound
						// to it can be refreshed with notifyDataSetChanged.
						listFriend.clear();
						
						
						if (json_friend.length() > 0) {
							for (int j = 0; j < json_friend.length(); j++) {
								JSONObject jsonObjectFriend = json_friend.getJSONObject(j);
								boolean active = true;
								// A friend whose display name is in the server's friend_list
								// enters the list inactive and unchecked; every other friend
								// enters active and unchecked.
								if (listCheckFriend.contains(jsonObjectFriend.get("name").toString())) {
									active = false;
								}
								JSONObject jsonObjectPicture = jsonObjectFriend.getJSONObject("picture");
								JSONObject jsonObjectData = jsonObjectPicture.getJSONObject("data");
								listFriend.add(new FriendInfo(jsonObjectFriend.getString("id"), jsonObjectFriend.getString("name"), jsonObjectData.getString("url"), false,
										active));
							}
						}

						Log.e(TAG, "FRIEND COUNT: " + listFriend.size());
						friendAdapter.notifyDataSetChanged();

						mPbGetFriend.setVisibility(View.GONE);
						mBtSendInvitation.setVisibility(View.VISIBLE);

						// Each gift tag in gift_list switches its box to the plain image; boxes
						// that are not named keep the image they already show.
						JSONArray jsonArrayGiftList = object.getJSONArray("gift_list");
						for (int i = 0; i < jsonArrayGiftList.length(); i++) {
							if (jsonArrayGiftList.get(i).toString().equals("gift_5")) {
								mIvGift5.setImageResource(R.drawable.selector_gift_box_5);
							} else if (jsonArrayGiftList.get(i).toString().equals("gift_20")) {
								mIvGift20.setImageResource(R.drawable.selector_gift_box_20);
							} else if (jsonArrayGiftList.get(i).toString().equals("gift_50")) {
								mIvGift50.setImageResource(R.drawable.selector_gift_box_50);
							} else if (jsonArrayGiftList.get(i).toString().equals("gift_100")) {
								mIvGift100.setImageResource(R.drawable.selector_gift_box_100);
							} else if (jsonArrayGiftList.get(i).toString().equals("gift_150")) {
								mIvGift150.setImageResource(R.drawable.selector_gift_box_150);
							} else if (jsonArrayGiftList.get(i).toString().equals("gift_200")) {
								mIvGift200.setImageResource(R.drawable.selector_gift_box_200);
							}
						}

						// The count picks a single reward tier: 5 to 19 gives "5", 20 to 49 gives
						// "20", and so on up to 200 and above; for example 37 requests tier "20",
						// while a count below 5 requests nothing.
						int intCount = Integer.parseInt(object.get("count").toString());
						mTvInvitedFriend.setText(getString(R.string.invite_friends) + " " + intCount);
						if (intCount >= 5 && intCount < 20) {

							callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
									appPrefs.getUserFacebookAccessToken(), "5"), "5");
							callWebServerGetReward.execute();

						} else if (intCount >= 20 && intCount < 50) {

							callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
									appPrefs.getUserFacebookAccessToken(), "20"), "20");
							callWebServerGetReward.execute();

						} else if (intCount >= 50 && intCount < 100) {

							callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
									appPrefs.getUserFacebookAccessToken(), "50"), "50");
							callWebServerGetReward.execute();

						} else if (intCount >= 100 && intCount < 150) {

							callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
									appPrefs.getUserFacebookAccessToken(), "100"), "100");
							callWebServerGetReward.execute();

						} else if (intCount >= 150 && intCount < 200) {

							callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
									appPrefs.getUserFacebookAccessToken(), "150"), "150");
							callWebServerGetReward.execute();

						} else if (intCount >= 200) {

							callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
									appPrefs.getUserFacebookAccessToken(), "200"), "200");
							callWebServerGetReward.execute();

						}

					} else {
						// A non-success code shows the server's message through the
						// CustomAlertDialog instance, and the friend grid is left as it was.
						customAlertDialog.customAlertDialog(InviteFriendSDK.this, object.getString("message").toString(), "OK");
					}

				} else {
					// An empty body goes to this class's own dialog method, whose OK button
					// reloads the friend list.
					customAlertDialog(InviteFriendSDK.this, "System error.", "OK");
				}

				builder.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				builder.dismiss();
				mRlTryAgain.setVisibility(View.VISIBLE);
				mPbGetFriend.setVisibility(View.GONE);
			}
		}
	}

	// Posts the invited friends, built by getJsonInviteFriend, to the send-invite endpoint; a
	// success reply updates the invite count and requests the reward tier the new count reaches.
	public class CallWebServerInviteFriend extends AsyncTask<String, Void, String> {
		private final String	TAG					= this.getClass().getSimpleName();

		Dialog					builder;
		JSONObject				json_data;
		boolean					bRunning			= true;
		StringBuffer			strResponseResult	= null;
		int						intResponseCode		= 0;

		public CallWebServerInviteFriend(JSONObject json) {
			this.json_data = json;
			strResponseResult = new StringBuffer();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.custom_process_dialog, null);
			((TextView) layout.findViewById(R.id.text)).setText("Loading...");
			builder = new Dialog(mContext);
			builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
			builder.setContentView(layout);
			builder.setCancelable(false);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					CallWebServerInviteFriend.this.cancel(true);
					arg0.cancel();
				}
			});
			builder.show();
		}

		@Override
		protected void onCancelled() {

			bRunning = false;
			builder.show();
		}

		@Override
		protected String doInBackground(String... params) {

			while (bRunning && !this.isCancelled()) {
				try {
					URL url = new URL(ConstsInvite.URL_SEND_INVITE_FRIEND);
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestMethod("POST");
					urlConnection.setReadTimeout(Consts.READ_TIME_OUT);
					urlConnection.setConnectTimeout(Consts.CONNECTION_TIME_OUT);
					urlConnection.setRequestProperty("Content-Type", "application/json");
					urlConnection.setDoOutput(true);

					DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());

					// The body goes through a UTF-8 writer, so names outside ASCII are sent as
					// UTF-8 bytes.
					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
					bw.write(json_data.toString());
					bw.close();

					wr.flush();
					wr.close();

					intResponseCode = urlConnection.getResponseCode();
					Consts.Log(TAG + " Sending 'POST' request to URL : " + ConstsInvite.URL_GET_GIFT_REWARD);
					Consts.Log(TAG + " Post parameters : " + json_data.toString());
					Consts.Log(TAG + " Response Code : " + intResponseCode);
					BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					String line;
					while ((line = rd.readLine()) != null) {
						strResponseResult.append(line);
					}
					rd.close();
					Consts.Log(strResponseResult.toString());
					bRunning = false;
				} catch (Exception e) {
					e.printStackTrace();
					bRunning = false;
				}
			}
			return strResponseResult.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				ConstsInvite.debug(TAG, TAG + ": CODE = " + intResponseCode);
				ConstsInvite.debug(TAG, TAG + ": RESPON = " + strResponseResult.toString());

				// The loading dialog is closed before parsing starts, so it does not stay open
				// when the body is empty or not valid JSON.
				builder.dismiss();
				if (!strResponseResult.toString().equals("")) {
					JSONObject object = new JSONObject(strResponseResult.toString());
					if (object.get("code").equals("000")) {
						// A success reply clears the tracked selections, matching
						// getJsonInviteFriend having already unchecked the invited friends.
						listCheckSelectFriend.clear();
						int intCount = Integer.parseInt(object.get("count").toString());
						mTvInvitedFriend.setText(getString(R.string.invite_friends) + " " + intCount);

						// Uses the same count thresholds as CallWebServerFriendAmount; for example
						// a new count of 150 requests tier "150".
						if (intCount >= 5 && intCount < 20) {

							callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
									appPrefs.getUserFacebookAccessToken(), "5"), "5");
							callWebServerGetReward.execute();

						} else if (intCount >= 20 && intCount < 50) {

							callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
									appPrefs.getUserFacebookAccessToken(), "20"), "20");
							callWebServerGetReward.execute();

						} else if (intCount >= 50 && intCount < 100) {

							callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
									appPrefs.getUserFacebookAccessToken(), "50"), "50");
							callWebServerGetReward.execute();

						} else if (intCount >= 100 && intCount < 150) {

							callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
									appPrefs.getUserFacebookAccessToken(), "100"), "100");
							callWebServerGetReward.execute();

						} else if (intCount >= 150 && intCount < 200) {

							callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
									appPrefs.getUserFacebookAccessToken(), "150"), "150");
							callWebServerGetReward.execute();

						} else if (intCount >= 200) {

							callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
									appPrefs.getUserFacebookAccessToken(), "200"), "200");
							callWebServerGetReward.execute();

						}

					} else {
						// Error replies use this class's own dialog, so pressing OK reloads the
						// friend list from Facebook.
						customAlertDialog(InviteFriendSDK.this, object.get("message").toString(), "OK");
					}

				} else {
					customAlertDialog(InviteFriendSDK.this, "System error.", "OK");
				}
			} catch (Exception e) {
				builder.dismiss();
				e.printStackTrace();
				mRlTryAgain.setVisibility(View.VISIBLE);
				mPbGetFriend.setVisibility(View.GONE);
			}
		}
	}

	// Shows a centered message whose single button, labelled with the third argument, reloads the
	// friend list by calling fbFriendCount. The message view can only be found after show(),
	// because the dialog builds its views at that point.
	public void customAlertDialog(Context context, String message, String TAG) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme));
		builder.setMessage(message);
		builder.setPositiveButton(TAG, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				fbFriendCount();
			}
		});

		builder.create();
		AlertDialog alertDialogy = builder.show();
		TextView messageText = (TextView) alertDialogy.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		// The minimum height is given in pixels, so it looks smaller on denser screens.
		messageText.setMinHeight(120);
		alertDialogy.show();
	}

	// Posts a claim request for one gift tier; strGift ("5" to "200") decides which item_detail
	// array the success path shows in the gift dialog.
	public class CallWebServerGetReward extends AsyncTask<String, Void, String> {
		private final String	TAG					= this.getClass().getSimpleName();

		Dialog					builder;
		JSONObject				json_data;
		String					strGift				= "";
		boolean					bRunning			= true;
		StringBuffer			strResponseResult	= null;
		int						intResponseCode		= 0;

		/**
		 * str must be the same tier text as the gift_rate in the JSON body, otherwise the dialog
		 * would show a different tier from the one that was requested.
		 */
		public CallWebServerGetReward(JSONObject json, String str) {
			this.json_data = json;
			this.strGift = str;
			strResponseResult = new StringBuffer();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.custom_process_dialog, null);
			((TextView) layout.findViewById(R.id.text)).setText("Loading...");
			builder = new Dialog(mContext);
			builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
			builder.setContentView(layout);
			builder.setCancelable(false);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					CallWebServerGetReward.this.cancel(true);
					arg0.cancel();
				}
			});
			builder.show();
		}

		@Override
		protected void onCancelled() {

			bRunning = false;
			builder.dismiss();
		}

		@Override
		protected String doInBackground(String... params) {

			while (bRunning && !this.isCancelled()) {
				try {
					URL url = new URL(ConstsInvite.URL_GET_REWARD);
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestMethod("POST");
					urlConnection.setReadTimeout(Consts.READ_TIME_OUT);
					urlConnection.setConnectTimeout(Consts.CONNECTION_TIME_OUT);
					urlConnection.setRequestProperty("Content-Type", "application/json");
					urlConnection.setDoOutput(true);

					DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
					wr.writeBytes(json_data.toString());
					wr.flush();
					wr.close();

					intResponseCode = urlConnection.getResponseCode();
					Consts.Log(TAG + " Sending 'POST' request to URL : " + ConstsInvite.URL_GET_GIFT_REWARD);
					Consts.Log(TAG + " Response Code : " + intResponseCode);
					BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					String line;
					while ((line = rd.readLine()) != null) {
						strResponseResult.append(line);
					}
					rd.close();
					Consts.Log(strResponseResult.toString());
					bRunning = false;

				} catch (Exception e) {
					e.printStackTrace();
					bRunning = false;
				}
			}
			return strResponseResult.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				ConstsInvite.debug(TAG, TAG + ": CODE = " + intResponseCode);
				ConstsInvite.debug(TAG, TAG + ": RESPON = " + strResponseResult.toString());

				// The loading dialog is closed before the reply is parsed, so it also closes when
				// the body is empty.
				builder.dismiss();
				if (!strResponseResult.toString().equals("")) {
					JSONObject object = new JSONObject(strResponseResult.toString());
					// Code "000" updates the count and the boxes and then opens the gift dialog
					// for the requested tier.
					if (object.get("code").equals("000")) {

						int intCount = Integer.parseInt(object.get("count").toString());
						mTvInvitedFriend.setText(getString(R.string.invite_friends) + " " + intCount);

						JSONArray jsonArrayGiftList = object.getJSONArray("gift_list");
						ConstsInvite.debug(TAG, "jsonArrayGiftList: " + jsonArrayGiftList.toString());
						// Each tag is wrapped as " tag_"; for example ["gift_5","gift_50"] becomes
						// " gift_5_ gift_50_". The trailing underscore keeps the "gift_5_" test
						// from matching "gift_50", and "gift_20_" from matching "gift_200".
						String strGiftList = "";
						for (int i = 0; i < jsonArrayGiftList.length(); i++) {
							strGiftList = strGiftList + " " + jsonArrayGiftList.get(i).toString() + "_";
						}
						ConstsInvite.debug(TAG, "gift_list: " + strGiftList);

						// A tag that is present gets the plain box; a missing one plays the claim
						// animation and gets the "_claim" image.
						if (strGiftList.contains("gift_5_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_5");
							mIvGift5.setImageResource(R.drawable.selector_gift_box_5);
						} else {
							mIvGift5.startAnimation(animShowClaim);
							mIvGift5.setImageResource(R.drawable.selector_gift_box_5_claim);
						}

						if (strGiftList.contains("gift_20_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_20");
							mIvGift20.setImageResource(R.drawable.selector_gift_box_20);
						} else {
							mIvGift20.startAnimation(animShowClaim);
							mIvGift20.setImageResource(R.drawable.selector_gift_box_20_claim);
						}

						if (strGiftList.contains("gift_50_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_50");
							mIvGift50.setImageResource(R.drawable.selector_gift_box_50);
						} else {
							mIvGift50.startAnimation(animShowClaim);
							mIvGift50.setImageResource(R.drawable.selector_gift_box_50_claim);
						}

						if (strGiftList.contains("gift_100_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_100");
							mIvGift100.setImageResource(R.drawable.selector_gift_box_100);
						} else {
							mIvGift100.startAnimation(animShowClaim);
							mIvGift100.setImageResource(R.drawable.selector_gift_box_100_claim);
						}

						if (strGiftList.contains("gift_150_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_150");
							mIvGift150.setImageResource(R.drawable.selector_gift_box_150);
						} else {
							mIvGift150.startAnimation(animShowClaim);
							mIvGift150.setImageResource(R.drawable.selector_gift_box_150_claim);
						}

						if (strGiftList.contains("gift_200_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_200");
							mIvGift200.setImageResource(R.drawable.selector_gift_box_200);
						} else {
							mIvGift200.startAnimation(animShowClaim);
							mIvGift200.setImageResource(R.drawable.selector_gift_box_200_claim);
						}

						// Only the item array for the requested tier is read, so a reply without
						// that key throws and ends in the connection-failed dialog.
						JSONObject objectItem = object.getJSONObject("item_detail");
						if (strGift.equals("5")) {
							JSONArray jsonObjectItem = objectItem.getJSONArray("gift_5");
							showGiftDialog(intCount, jsonObjectItem, "gift_5");
						} else if (strGift.equals("20")) {
							JSONArray jsonObjectItem = objectItem.getJSONArray("gift_20");
							showGiftDialog(intCount, jsonObjectItem, "gift_20");
						} else if (strGift.equals("50")) {
							JSONArray jsonObjectItem = objectItem.getJSONArray("gift_50");
							showGiftDialog(intCount, jsonObjectItem, "gift_50");
						} else if (strGift.equals("100")) {
							JSONArray jsonObjectItem = objectItem.getJSONArray("gift_100");
							showGiftDialog(intCount, jsonObjectItem, "gift_100");
						} else if (strGift.equals("150")) {
							JSONArray jsonObjectItem = objectItem.getJSONArray("gift_150");
							showGiftDialog(intCount, jsonObjectItem, "gift_150");
						} else if (strGift.equals("200")) {
							JSONArray jsonObjectItem = objectItem.getJSONArray("gift_200");
							showGiftDialog(intCount, jsonObjectItem, "gift_200");
						}

					} else if (object.get("code").equals("210")) {

						int intCount = Integer.parseInt(object.get("count").toString());
						mTvInvitedFriend.setText(getString(R.string.invite_friends) + " " + intCount);

						JSONArray jsonArrayGiftList = object.getJSONArray("gift_list");
						ConstsInvite.debug(TAG, "jsonArrayGiftList: " + jsonArrayGiftList.toString());
						String strGiftList = "";
						for (int i = 0; i < jsonArrayGiftList.length(); i++) {
							strGiftList = strGiftList + " " + jsonArrayGiftList.get(i).toString() + "_";
						}
						ConstsInvite.debug(TAG, "gift_list: " + strGiftList);

						if (strGiftList.contains("gift_5_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_5");
							mIvGift5.setImageResource(R.drawable.selector_gift_box_5);
						} else {
							mIvGift5.startAnimation(animShowClaim);
							mIvGift5.setImageResource(R.drawable.selector_gift_box_5_claim);
						}

						if (strGiftList.contains("gift_20_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_20");
							mIvGift20.setImageResource(R.drawable.selector_gift_box_20);
						} else {
							mIvGift20.startAnimation(animShowClaim);
							mIvGift20.setImageResource(R.drawable.selector_gift_box_20_claim);
						}

						if (strGiftList.contains("gift_50_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_50");
							mIvGift50.setImageResource(R.drawable.selector_gift_box_50);
						} else {
							mIvGift50.startAnimation(animShowClaim);
							mIvGift50.setImageResource(R.drawable.selector_gift_box_50_claim);
						}

						if (strGiftList.contains("gift_100_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_100");
							mIvGift100.setImageResource(R.drawable.selector_gift_box_100);
						} else {
							mIvGift100.startAnimation(animShowClaim);
							mIvGift100.setImageResource(R.drawable.selector_gift_box_100_claim);
						}

						if (strGiftList.contains("gift_150_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_150");
							mIvGift150.setImageResource(R.drawable.selector_gift_box_150);
						} else {
							mIvGift150.startAnimation(animShowClaim);
							mIvGift150.setImageResource(R.drawable.selector_gift_box_150_claim);
						}

						if (strGiftList.contains("gift_200_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_200");
							mIvGift200.setImageResource(R.drawable.selector_gift_box_200);
						} else {
							mIvGift200.startAnimation(animShowClaim);
							mIvGift200.setImageResource(R.drawable.selector_gift_box_200_claim);
						}

					} else {

						customAlertDialog.customAlertDialog(InviteFriendSDK.this, object.get("message").toString(), "OK");
						int intCount = Integer.parseInt(object.get("count").toString());
						mTvInvitedFriend.setText(getString(R.string.invite_friends) + " " + intCount);

						JSONArray jsonArrayGiftList = object.getJSONArray("gift_list");
						ConstsInvite.debug(TAG, "jsonArrayGiftList: " + jsonArrayGiftList.toString());
						String strGiftList = "";
						for (int i = 0; i < jsonArrayGiftList.length(); i++) {
							strGiftList = strGiftList + " " + jsonArrayGiftList.get(i).toString() + "_";
						}
						ConstsInvite.debug(TAG, "gift_list: " + strGiftList);

						if (strGiftList.contains("gift_5_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_5");
							mIvGift5.setImageResource(R.drawable.selector_gift_box_5);
						} else {
							mIvGift5.startAnimation(animShowClaim);
							mIvGift5.setImageResource(R.drawable.selector_gift_box_5_claim);
						}

						if (strGiftList.contains("gift_20_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_20");
							mIvGift20.setImageResource(R.drawable.selector_gift_box_20);
						} else {
							mIvGift20.startAnimation(animShowClaim);
							mIvGift20.setImageResource(R.drawable.selector_gift_box_20_claim);
						}

						if (strGiftList.contains("gift_50_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_50");
							mIvGift50.setImageResource(R.drawable.selector_gift_box_50);
						} else {
							mIvGift50.startAnimation(animShowClaim);
							mIvGift50.setImageResource(R.drawable.selector_gift_box_50_claim);
						}

						if (strGiftList.contains("gift_100_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_100");
							mIvGift100.setImageResource(R.drawable.selector_gift_box_100);
						} else {
							mIvGift100.startAnimation(animShowClaim);
							mIvGift100.setImageResource(R.drawable.selector_gift_box_100_claim);
						}

						if (strGiftList.contains("gift_150_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_150");
							mIvGift150.setImageResource(R.drawable.selector_gift_box_150);
						} else {
							mIvGift150.startAnimation(animShowClaim);
							mIvGift150.setImageResource(R.drawable.selector_gift_box_150_claim);
						}

						if (strGiftList.contains("gift_200_")) {
							ConstsInvite.debug(TAG, "contains GIFT_REWARD_200");
							mIvGift200.setImageResource(R.drawable.selector_gift_box_200);
						} else {
							mIvGift200.startAnimation(animShowClaim);
							mIvGift200.setImageResource(R.drawable.selector_gift_box_200_claim);
						}

					}

				} else {
					customAlertDialog(InviteFriendSDK.this, "System error.", "OK");
				}
			} catch (Exception e) {
				e.printStackTrace();
				builder.dismiss();
				customAlertDialog(InviteFriendSDK.this, "Connection to server failed.", "OK");
			}

		}
	}

	// Static builder with side effects: each checked friend is added as {"friend_id": name}, using
	// the display name that CallWebServerFriendAmount later compares friend_list entries against,
	// and is then made unchecked and inactive before the adapter is notified. user_id comes from
	// preferences rather than from a parameter. Example body:
	// {"friend_invite":[{"friend_id":"Ann"}],"app_id":"g1","user_id":"u1","country":"TH","user_facebook_id":"fb@123"}.
	public static JSONObject getJsonInviteFriend(String strAppId, String strCountry, String strUserFacebookId) {
		JSONObject j = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < listFriend.size(); i++) {
				if (listFriend.get(i).bCheck) {
					JSONObject json = new JSONObject();
					json.put("friend_id", listFriend.get(i).strFriendName);
					array.put(json);
					listFriend.get(i).bActive = false;
					listFriend.get(i).bCheck = false;
					Log.e("TAG", "NAME " + listFriend.get(i).strFriendName + " CHECK " + listFriend.get(i).bCheck);
					Log.e("TAG", "NAME " + listFriend.get(i).strFriendName + " ACTIVE " + listFriend.get(i).bActive);
				}
			}

			// Notifying here hides the just-invited friends' check state before the server has
			// replied.
			friendAdapter.notifyDataSetChanged();
			j.put("friend_invite", array);
			j.put("app_id", strAppId);
			j.put("user_id", appPrefs.getInviteUserId());
			j.put("country", strCountry);
			j.put("user_facebook_id", strUserFacebookId);
			ConstsInvite.debug("TAG", "json: " + j.toString());
		} catch (Exception e) {
			// A JSON failure is only printed, and the object built so far is returned.
			e.printStackTrace();
		}

		return j;
	}

	// Builds the four identity fields that every server request shares; user_id is read from
	// appPrefs, so onCreate must have stored it first.
	public static JSONObject getJsonFriendAmount(String strAppId, String strCountry, String strUserFacebookId) {
		JSONObject j = new JSONObject();
		try {
			j.put("app_id", strAppId);
			j.put("user_id", appPrefs.getInviteUserId());
			j.put("country", strCountry);
			j.put("user_facebook_id", strUserFacebookId);
			ConstsInvite.debug("TAG", "json: " + j.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return j;
	}

	// Same identity fields plus the saved access token and the tier text; for example strGiftRate
	// "20" asks for the 20-friend reward.
	public static JSONObject getJsonGetReward(String strAppId, String strCountry, String strUserFacebookId, String strToken, String strGiftRate) {
		JSONObject j = new JSONObject();
		try {
			j.put("app_id", strAppId);
			j.put("user_id", appPrefs.getInviteUserId());
			j.put("country", strCountry);
			j.put("user_facebook_id", strUserFacebookId);
			j.put("token", strToken);
			j.put("gift_rate", strGiftRate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return j;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == animShowClaim) {
			mIvClaim.setVisibility(View.VISIBLE);
			mBtOk.setVisibility(View.VISIBLE);
			animShowClaim.cancel();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	// Holds the dialog most recently built by showGiftDialog; the close and OK handlers dismiss
	// this field.
	private Dialog	dialogShowGift;

	// Plays the reward sound, builds a non-cancellable dialog for the given tier and adds one row
	// per item in array; 500 ms later the claim image animates in. Close only dismisses, while OK
	// dismisses and requests the reward for the tier that count falls into, using the same
	// thresholds as the server tasks. Any exception is printed, and the dialog is not shown if
	// that exception happens before show().
	private void showGiftDialog(final int count, JSONArray array, String gift) {

		try {

			MediaPlayer mp = MediaPlayer.create(mContext, R.raw.sound_reward);
			mp.start();
			final Typeface rsu = Typeface.createFromAsset(getAssets(), "fonts/RSU_light.ttf");
			dialogShowGift = new Dialog(InviteFriendSDK.this, R.style.CustomDialogTheme);
			dialogShowGift.setContentView(R.layout.dialog_show_gift);
			// Because the dialog cannot be cancelled, only the close or OK buttons dismiss it.
			dialogShowGift.setCancelable(false);
			mBtOk = (Button) dialogShowGift.findViewById(R.id.mBtOk);
			mIvClaim = (ImageView) dialogShowGift.findViewById(R.id.mIvClaim);
			ImageView mIvGift = (ImageView) dialogShowGift.findViewById(R.id.mIvGift);
			mBtOk.setTypeface(rsu);

			// The claim image stays hidden until the timer finishes and its animation starts.
			mIvClaim.setVisibility(View.GONE);
			@SuppressWarnings("unused")
			CountDownTimer mCT = new CountDownTimer(500, 1000) {

				@Override
				public void onFinish() {
					mIvClaim.startAnimation(animShowClaim);
					mIvClaim.setVisibility(View.VISIBLE);
				}

				@Override
				public void onTick(long millisUntilFinished) {
				}
			}.start();

			TextView mTvGift = (TextView) dialogShowGift.findViewById(R.id.mTvGift);
			TextView mTvHeader = (TextView) dialogShowGift.findViewById(R.id.mTvHeader);
			mTvHeader.setTypeface(rsu);
			mTvGift.setTypeface(rsu);

			// The gift tag picks the box image and the label; a tag that is not listed leaves the
			// layout's defaults in place.
			if (gift.equals("gift_5")) {
				mIvGift.setImageResource(R.drawable.selector_gift_box_5);
				mTvGift.setText(getResources().getString(R.string.persons5));
			} else if (gift.equals("gift_20")) {
				mIvGift.setImageResource(R.drawable.selector_gift_box_20);
				mTvGift.setText(getResources().getString(R.string.persons20));
			} else if (gift.equals("gift_50")) {
				mIvGift.setImageResource(R.drawable.selector_gift_box_50);
				mTvGift.setText(getResources().getString(R.string.persons50));
			} else if (gift.equals("gift_100")) {
				mIvGift.setImageResource(R.drawable.selector_gift_box_100);
				mTvGift.setText(getResources().getString(R.string.persons100));
			} else if (gift.equals("gift_150")) {
				mIvGift.setImageResource(R.drawable.selector_gift_box_150);
				mTvGift.setText(getResources().getString(R.string.persons150));
			} else if (gift.equals("gift_200")) {
				mIvGift.setImageResource(R.drawable.selector_gift_box_200);
				mTvGift.setText(getResources().getString(R.string.persons200));
			}

			LinearLayout mLlRoot = (LinearLayout) dialogShowGift.findViewById(R.id.mLlRoot);

			// A null array adds no rows, so the dialog shows only the box and the label.
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					ConstsInvite.debug(TAG, "DATA: " + json);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.weight = 1.0f;
					params.setMargins(5, 5, 5, 5);
					params.gravity = Gravity.CENTER;

					LinearLayout mLlDai = new LinearLayout(InviteFriendSDK.this);
					mLlDai.setOrientation(LinearLayout.HORIZONTAL);
					mLlDai.setLayoutParams(params);

					LinearLayout.LayoutParams moTaParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					moTaParams.gravity = Gravity.CENTER;
					moTaParams.setMargins(0, 0, 0, 0);
					TextView moTa = new TextView(InviteFriendSDK.this);
					// Rows are numbered from 1; for example item_name "Gem" with item_qty "10" at
					// index 0 reads "1.Gem 10".
					moTa.setText((i + 1) + "." + json.getString("item_name") + " " + json.getString("item_qty"));
					moTa.setLayoutParams(moTaParams);
					moTa.setTextSize(16);
					moTa.setTypeface(rsu);
					moTa.setTypeface(null, Typeface.BOLD);

					// The item picture is a fixed 200 by 200 pixels with a 10-pixel gap before its
					// text.
					LinearLayout.LayoutParams mIvParams = new LinearLayout.LayoutParams(200, 200);
					mIvParams.gravity = Gravity.CENTER;
					mIvParams.setMargins(0, 0, 10, 0);
					ImageView mIvItem = new ImageView(InviteFriendSDK.this);
					mIvItem.setLayoutParams(mIvParams);
					imageLoader.DisplayImage(json.getString("item_picture_path"), mIvItem);

					mLlDai.addView(mIvItem);
					mLlDai.addView(moTa);
					mLlRoot.addView(mLlDai);
				}
			}

			Button mBtClose = (Button) dialogShowGift.findViewById(R.id.mBtClose);
			mBtClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogShowGift.dismiss();
				}
			});
			mBtOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogShowGift.dismiss();
					// Recomputes the tier from the count that produced this dialog; for example a
					// count of 60 requests tier "50" again.
					if (count >= 5 && count < 20) {
						callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
								appPrefs.getUserFacebookAccessToken(), "5"), "5");
						callWebServerGetReward.execute();

					} else if (count >= 20 && count < 50) {
						callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
								appPrefs.getUserFacebookAccessToken(), "20"), "20");
						callWebServerGetReward.execute();

					} else if (count >= 50 && count < 100) {
						callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
								appPrefs.getUserFacebookAccessToken(), "50"), "50");
						callWebServerGetReward.execute();

					} else if (count >= 100 && count < 150) {
						callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
								appPrefs.getUserFacebookAccessToken(), "100"), "100");
						callWebServerGetReward.execute();

					} else if (count >= 150 && count < 200) {
						callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
								appPrefs.getUserFacebookAccessToken(), "150"), "150");
						callWebServerGetReward.execute();

					} else if (count >= 200) {
						callWebServerGetReward = new CallWebServerGetReward(getJsonGetReward(appPrefs.getGameId(), appPrefs.getCountry(), appPrefs.getUserFacebookId(),
								appPrefs.getUserFacebookAccessToken(), "200"), "200");
						callWebServerGetReward.execute();

					}

				}
			});

			dialogShowGift.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Static so the static JSON builders can read it; it is assigned in onCreate before any of
	// them is called.
	static AppPreferences	appPrefs;
}
