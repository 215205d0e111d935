/*
 * Shows the rewards an invited user can earn in six tiers, fetched from a server with one POST
 * request. onCreate sets the layout, caches the tier containers, loads preferences and starts
 * CallWebServerGetGiftReward with a JSON body of app id, invite user id and country. The task
 * shows a modal loading dialog, sends the body off the UI thread, and onPostExecute parses
 * item_detail into six GiftRewardInfo lists while adding one name-and-picture row per item to the
 * matching container. Back and both buttons set the shared ConstsInvite.bIntent flag before
 * finishing the activity.
 */
package th.zenbeno.invitefb;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import th.zenbeno.loginsdk.Consts;
import th.zenbeno.loginsdk.R;

/**
 * The activity is the click listener for both buttons. View references are held in fields because
 * onPostExecute adds rows to the tier containers long after setObject has looked them up.
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class ShowGiftActivity extends Activity implements View.OnClickListener{
	private final String TAG = "WebActivity";
	ActionBar mActionBar;
	Button mBtClose,mBtCheckReward;
	TextView mTvCheckRewards,mTvGift5,mTvGift20,mTvGift50,mTvGift100,mTvGift150,mTvGift200;
	// One container per tier, filled only in onPostExecute; the number in each name matches the
	// gift_N key whose items it receives.
	LinearLayout mLlGift5, mLlGift20, mLlGift50, mLlGift100, mLlGift150, mLlGift200;
	Typeface typeFaceFont;
	Context mContext;
	// Static so the static getJsonGetGiftReward can read the invite user id; it holds whichever
	// instance the most recent onCreate created.
	static AppPreferences appPrefs;
	 // One list per tier, filled in the same loop that builds the rows, so list order matches the
	 // on-screen numbering.
	 private ArrayList<GiftRewardInfo> listDataGift5,listDataGift20,listDataGift50,listDataGift100,listDataGift150,listDataGift200;
	// Created during field initialisation with the activity as its argument, before onCreate runs;
	// each row later hands it a picture path and an ImageView.
	ImageLoaderReward imageLoader = new ImageLoaderReward(this);
	CustomAlertDialog customAlertDialog = new CustomAlertDialog();
	// An AsyncTask instance runs only once, so loading the rewards again needs a new task.
	CallWebServerGetGiftReward callWebServerGetGiftReward = null;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_gift_activity);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = this;
		// setObject must follow setContentView, because its findViewById lookups need the inflated
		// layout.
		setObject();
		// appPrefs must be assigned before getJsonGetGiftReward is called below, since that method
		// reads the invite user id from it.
		appPrefs = new AppPreferences(this);
		// Above API 9 the thread policy is replaced with one that permits all operations, so
		// StrictMode flags nothing done on this thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// The request body is built once here. doInBackground sends this JSON.
		callWebServerGetGiftReward = new CallWebServerGetGiftReward(getJsonGetGiftReward(appPrefs.getGameId(), appPrefs.getCountry()));
		// execute is called with no arguments; doInBackground ignores its params and sends the
		// JSON given to the constructor.
		callWebServerGetGiftReward.execute();
	}
	// Maps ConstsInvite.strSetLanguage to a locale: TH, SC and TC each get their own language
	// code, and any other value falls to English. Each branch sets the JVM default locale and
	// applies a fresh Configuration to the base context's resources, so only resources looked up
	// afterwards are affected.
	@SuppressWarnings("deprecation")
	private void setLanguage() {
		
		if (ConstsInvite.strSetLanguage.equals(ConstsInvite.TH)) {
			Locale locale = new Locale("th");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		}else if (ConstsInvite.strSetLanguage.equals(ConstsInvite.SC)) {

			Locale locale = new Locale("it");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		} else if (ConstsInvite.strSetLanguage.equals(ConstsInvite.TC)) {

			Locale locale = new Locale("zh_TW");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		} else {
			Locale locale = new Locale("en");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
			
		}
		
	}
	// Loads the asset font once and applies it to the header, both buttons and the text views. It
	// then caches the six tier containers that onPostExecute adds rows to.
	private void setObject() {
		typeFaceFont = Typeface.createFromAsset(getAssets(), "fonts/RSU_light.ttf");	
		TextView mTvHeader = (TextView)findViewById(R.id.mTvHeader);
		mTvHeader.setTypeface(typeFaceFont);
		
		mBtClose = (Button)findViewById(R.id.mBtClose);
		mBtCheckReward = (Button) findViewById(R.id.mBtCheckReward);
		// Both buttons route to onClick in this activity.
		mBtClose.setOnClickListener(this);
		mBtCheckReward.setOnClickListener(this);
		
		mTvGift5 = (TextView)findViewById(R.id.mTvGift5);
		mTvGift20 = (TextView)findViewById(R.id.mTvGift20);
		mTvGift50 = (TextView)findViewById(R.id.mTvGift50);
		mTvGift100 = (TextView)findViewById(R.id.mTvGift100);
		mTvGift150 = (TextView)findViewById(R.id.mTvGift150);
		mTvGift200 = (TextView)findViewById(R.id.mTvGift200);
		mTvCheckRewards = (TextView)findViewById(R.id.mTvCheckRewards);
		
		mBtClose.setTypeface(typeFaceFont);
		mBtCheckReward.setTypeface(typeFaceFont);		
		
		mTvGift5.setTypeface(typeFaceFont);
		mTvGift50.setTypeface(typeFaceFont);
		mTvGift20.setTypeface(typeFaceFont);
		mTvGift100.setTypeface(typeFaceFont);
		mTvGift150.setTypeface(typeFaceFont);
		mTvGift200.setTypeface(typeFaceFont);
		mTvCheckRewards.setTypeface(typeFaceFont);
		
		mLlGift5 = (LinearLayout)findViewById(R.id.mLlGift5);
		mLlGift20 = (LinearLayout)findViewById(R.id.mLlGift20);
		mLlGift50 = (LinearLayout)findViewById(R.id.mLlGift50);
		mLlGift100 = (LinearLayout)findViewById(R.id.mLlGift100);
		mLlGift150 = (LinearLayout)findViewById(R.id.mLlGift150);
		mLlGift200 = (LinearLayout)findViewById(R.id.mLlGift200);
		
	}
	
	// Sets the shared bIntent flag before finishing, the same way both buttons do.
	@Override
	public void onBackPressed() {
		ConstsInvite.bIntent = true;	
		finish();
	}
	// Close and check reward behave the same way: each sets bIntent and finishes. Any other view
	// id does nothing.
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.mBtClose){
			ConstsInvite.bIntent = true;	
			finish();
		}else if(v.getId() == R.id.mBtCheckReward){
			ConstsInvite.bIntent = true;	
			finish();
		}
	}
	// Builds the request body with the keys app_id, user_id and country; user_id comes from the
	// static appPrefs, which must already be set. A failing put is only logged and the partly
	// filled object is still returned, holding just the keys added before the failure.
	public static JSONObject getJsonGetGiftReward(String app_id, String country) {
		JSONObject json_data = new JSONObject();
		try {
			json_data.put("app_id", app_id);
			json_data.put("user_id", appPrefs.getInviteUserId());
			json_data.put("country", country);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return json_data;
	}
	// Fetches and renders the rewards. onPreExecute shows the loading dialog on the UI thread,
	// doInBackground posts the JSON and collects the body, and onPostExecute parses it and builds
	// the rows. An empty body is treated as a failed connection.
	public class CallWebServerGetGiftReward extends AsyncTask<String, Void, String> {
		/**
		 * Resolves to the runtime class's simple name, so log lines from this task start with
		 * CallWebServerGetGiftReward.
		 */
		private final String TAG = getClass().getSimpleName();
		/**
		 * Cleared after a full response has been read, after a failed attempt, or in onCancelled.
		 * This is what ends the request loop.
		 */
		boolean bRunning = true;
		/**
		 * Request body, set once by the constructor and sent unchanged.
		 */
		JSONObject json_data;
		/**
		 * Collects the response across readLine calls. It stays empty when the attempt fails
		 * before any line is read, and onPostExecute tests for that emptiness.
		 */
		StringBuffer strResponseResult = null;
		/**
		 * Only logged; the body is read whatever its value is.
		 */
		int intResponseCode = 0;
		/**
		 * Loading dialog shown in onPreExecute and closed in onPostExecute on both the success
		 * path and the error path.
		 */
		Dialog builder;
		/**
		 * Stores the request body and starts with an empty response buffer.
		 */
		public CallWebServerGetGiftReward(JSONObject json_data) {
			super();
			this.json_data = json_data;
			strResponseResult = new StringBuffer();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LayoutInflater inflater = (LayoutInflater) mContext

					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.custom_process_dialog, null);
			

			TextView mProgessTv = (TextView) layout.findViewById(R.id.text);
			mProgessTv.setText("Loading...");
			builder = new Dialog(mContext);
			builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
			builder.setContentView(layout);
			// Because the dialog is not cancelable, Back and outside touches leave it up. The
			// listener below runs only if cancel is called on the dialog itself, and it then
			// cancels the task as well.
			builder.setCancelable(false);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialogInterface) {
					
					CallWebServerGetGiftReward.this.cancel(true);
					dialogInterface.cancel();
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
			// Sends the request until a response has been read, an attempt fails or the task is cancelled
			while (bRunning && !isCancelled()) {
				try {
					// The endpoint comes from ConstsInvite and both timeouts come from Consts, in
					// milliseconds as HttpURLConnection expects.
					URL url = new URL(ConstsInvite.URL_GET_GIFT_REWARD);

					HttpURLConnection urlConnection = (HttpURLConnection) url
							.openConnection();
					urlConnection.setRequestMethod("POST");
					urlConnection.setReadTimeout(Consts.READ_TIME_OUT);
					urlConnection
							.setConnectTimeout(Consts.CONNECTION_TIME_OUT);
					urlConnection.setRequestProperty("Content-Type",
							"application/json");
					// setDoOutput must be set before getOutputStream can be used; writing to that
					// stream is what carries the POST body.
					urlConnection.setDoOutput(true);
					DataOutputStream wr = new DataOutputStream(
							urlConnection.getOutputStream());

					wr.writeBytes(json_data.toString());
					wr.flush();
					wr.close();
					// getResponseCode forces the request to complete. For a status of 400 or
					// above, getInputStream below throws, the exception is caught, and the loop
					// ends.
					intResponseCode = urlConnection.getResponseCode();
					Consts.Log(TAG + " Sending 'POST' request to URL : " + ConstsInvite.URL_GET_GIFT_REWARD);
					Consts.Log(TAG + " Post parameters : " + json_data.toString());
					Consts.Log(TAG + " Response Code : " + intResponseCode);

					// readLine strips line terminators, so a body sent as an opening brace on one
					// line and "code":"000"} on the next is stored as the single line
					// {"code":"000"}. JSON parsing is unaffected.
					BufferedReader in = new BufferedReader(
							new InputStreamReader(urlConnection.getInputStream()));
					String inputLine;

					while ((inputLine = in.readLine()) != null) {
						strResponseResult.append(inputLine);
					}
					in.close();
					Consts.Log(strResponseResult.toString());
					// Reached only after the whole body has been read without an exception. Any
					// exception, including a timeout, also clears bRunning in the catch below.
					bRunning = false;

				} catch (Exception e) {
					// The exception is only printed. onPostExecute then receives whatever the
					// buffer held, which is empty unless some lines had already been read.
					e.printStackTrace();
					bRunning = false;

				}

			}
			return strResponseResult.toString();
		}

		@Override
		protected void onPostExecute(String result) {

			try {

				// hide is followed by dismiss on every path below.
				builder.hide();
				if (!strResponseResult.toString().equals("")) {
					JSONObject json_data_resp = new JSONObject(strResponseResult.toString());

					// get returns an Object, so only the string "000" matches. Any other code,
					// including a numeric one, falls through to showing the server's message.
					if (json_data_resp.get("code").equals("000")) {
				
						// item_detail must hold all six arrays, gift_5 through gift_200. A missing
						// key throws JSONException and jumps to the catch, which shows the failure
						// alert; rows already added for earlier tiers stay on screen.
						JSONObject json_data_item = json_data_resp.getJSONObject("item_detail");
						
						JSONArray json_array_gift5 = json_data_item
								.getJSONArray("gift_5");
						listDataGift5 = new ArrayList<GiftRewardInfo>();
						// For each item, record a GiftRewardInfo from its four string fields, then
						// add a vertical row with a marquee name label above the item's picture.
						// getString throws if any field is absent, which skips this item and all
						// later tiers.
						for (int i = 0; i < json_array_gift5.length(); i++) {

							JSONObject jitem_gift5 = json_array_gift5
									.getJSONObject(i);

							listDataGift5.add(new GiftRewardInfo(
									jitem_gift5.getString("item_id"),
									jitem_gift5.getString("item_name"),
									jitem_gift5.getString("item_qty"),
									jitem_gift5.getString("item_picture_path")));

							// MATCH_PARENT with weight 1 gives each row an equal share of the tier
							// container along its orientation. The margins are raw pixels: 10 on
							// the left and 5 on the other sides.
							LinearLayout.LayoutParams linearLayoutLabelName = new LinearLayout.LayoutParams(

							LayoutParams.MATCH_PARENT,

							LayoutParams.MATCH_PARENT);
							linearLayoutLabelName.weight = 1;
							linearLayoutLabelName.setMargins(10, 5, 5, 5);

							LinearLayout linearLayout = new LinearLayout(ShowGiftActivity.this);
							linearLayout.setOrientation(LinearLayout.VERTICAL);
							linearLayout.setLayoutParams(linearLayoutLabelName);

							LinearLayout.LayoutParams LayoutParamsTV = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							LayoutParamsTV.gravity = Gravity.LEFT
									| Gravity.CENTER_VERTICAL;
							LayoutParamsTV.setMargins(0, 0, 10, 0);
							TextView mTvGiftName = new TextView(ShowGiftActivity.this);
							// The label is index, name and quantity; for example, item 0 named
							// Potion with quantity 3 reads 1.Potion 3.
							mTvGiftName.setText((i + 1) + "." + jitem_gift5.getString("item_name")
									+ " " + jitem_gift5.getString("item_qty"));
							mTvGiftName.setLayoutParams(LayoutParamsTV);
							mTvGiftName.setTextSize(20);
							// Marquee scrolling needs a single line, focusability and the selected
							// state. setSelected(true) starts the scroll without focus, and the
							// text repeats five times.
							mTvGiftName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							mTvGiftName.setSingleLine();
							mTvGiftName.setMaxLines(1);
							mTvGiftName.setMarqueeRepeatLimit(5);
							mTvGiftName.setFocusable(true);
							mTvGiftName.setFocusableInTouchMode(true);
							mTvGiftName.setSelected(true);
							mTvGiftName.setTypeface(typeFaceFont);

							LinearLayout.LayoutParams LayoutParamsIM = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							LayoutParamsIM.gravity = Gravity.LEFT
									| Gravity.CENTER_VERTICAL;
							LayoutParamsIM.setMargins(0, 0, 0, 0);
							ImageView mIvImage = new ImageView(ShowGiftActivity.this);
							mIvImage.setLayoutParams(LayoutParamsIM);
							// The loader gets the picture path and fills the ImageView itself, so
							// the row is added before the image has arrived.
							imageLoader.DisplayImage(
									jitem_gift5.getString("item_picture_path"), mIvImage);

							linearLayout.addView(mTvGiftName);
							linearLayout.addView(mIvImage);

							mLlGift5.addView(linearLayout);
						}
						// Same row building as gift_5, applied to gift_20 and mLlGift20; the
						// numbering restarts at 1 for each tier.
						JSONArray json_array_gift20 = json_data_item
								.getJSONArray("gift_20");
						listDataGift20 = new ArrayList<GiftRewardInfo>();
						for (int i = 0; i < json_array_gift20.length(); i++) {

							JSONObject jitem_gift20 = json_array_gift20
									.getJSONObject(i);

							listDataGift20.add(new GiftRewardInfo(
									jitem_gift20.getString("item_id"),
									jitem_gift20.getString("item_name"),
									jitem_gift20.getString("item_qty"),
									jitem_gift20.getString("item_picture_path")));

							LinearLayout.LayoutParams linearLayoutLabelName = new LinearLayout.LayoutParams(

							LayoutParams.MATCH_PARENT,

							LayoutParams.MATCH_PARENT);
							linearLayoutLabelName.weight = 1;
							linearLayoutLabelName.setMargins(10, 5, 5, 5);

							LinearLayout linearLayout = new LinearLayout(ShowGiftActivity.this);
							linearLayout.setOrientation(LinearLayout.VERTICAL);
							linearLayout.setLayoutParams(linearLayoutLabelName);

							LinearLayout.LayoutParams LayoutParamsTV = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							LayoutParamsTV.gravity = Gravity.LEFT
									| Gravity.CENTER_VERTICAL;
							LayoutParamsTV.setMargins(0, 0, 10, 0);
							TextView mTvGiftName = new TextView(ShowGiftActivity.this);
							mTvGiftName.setText((i + 1) + "." + jitem_gift20.getString("item_name")
									+ " " + jitem_gift20.getString("item_qty"));
							mTvGiftName.setLayoutParams(LayoutParamsTV);
							mTvGiftName.setTextSize(20);
							mTvGiftName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							mTvGiftName.setSingleLine();
							mTvGiftName.setMaxLines(1);
							mTvGiftName.setMarqueeRepeatLimit(5);
							mTvGiftName.setFocusable(true);
							mTvGiftName.setSelected(true);
							mTvGiftName.setFocusableInTouchMode(true);
							mTvGiftName.setTypeface(typeFaceFont);

							LinearLayout.LayoutParams LayoutParamsIM = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							LayoutParamsIM.gravity = Gravity.LEFT
									| Gravity.CENTER_VERTICAL;
							LayoutParamsIM.setMargins(0, 0, 0, 0);
							ImageView mIvImage = new ImageView(ShowGiftActivity.this);
							mIvImage.setLayoutParams(LayoutParamsIM);
							imageLoader.DisplayImage(
									jitem_gift20.getString("item_picture_path"),
									mIvImage);

							linearLayout.addView(mTvGiftName);
							linearLayout.addView(mIvImage);

							mLlGift20.addView(linearLayout);
						}
						// Same as the earlier tiers, reading gift_50 into listDataGift50 and
						// mLlGift50.
						JSONArray json_array_gift50 = json_data_item
								.getJSONArray("gift_50");
						listDataGift50 = new ArrayList<GiftRewardInfo>();
						for (int i = 0; i < json_array_gift50.length(); i++) {

							JSONObject jitem_gift50 = json_array_gift50
									.getJSONObject(i);

							listDataGift50.add(new GiftRewardInfo(
									jitem_gift50.getString("item_id"),
									jitem_gift50.getString("item_name"),
									jitem_gift50.getString("item_qty"),
									jitem_gift50.getString("item_picture_path")));

							LinearLayout.LayoutParams linearLayoutLabelName = new LinearLayout.LayoutParams(

							LayoutParams.MATCH_PARENT,

							LayoutParams.MATCH_PARENT);
							linearLayoutLabelName.weight = 1;
							linearLayoutLabelName.setMargins(10, 5, 5, 5);

							LinearLayout linearLayout = new LinearLayout(ShowGiftActivity.this);
							linearLayout.setOrientation(LinearLayout.VERTICAL);
							linearLayout.setLayoutParams(linearLayoutLabelName);

							LinearLayout.LayoutParams LayoutParamsTV = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							LayoutParamsTV.gravity = Gravity.LEFT
									| Gravity.CENTER_VERTICAL;
							LayoutParamsTV.setMargins(0, 0, 10, 0);
							TextView mTvGiftName = new TextView(ShowGiftActivity.this);
							mTvGiftName.setText((i + 1) + "." + jitem_gift50.getString("item_name")
									+ " " + jitem_gift50.getString("item_qty"));
							mTvGiftName.setLayoutParams(LayoutParamsTV);
							mTvGiftName.setTextSize(20);
							mTvGiftName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							mTvGiftName.setSingleLine();
							mTvGiftName.setMaxLines(1);
							mTvGiftName.setMarqueeRepeatLimit(5);
							mTvGiftName.setSelected(true);
							mTvGiftName.setFocusable(true);
							mTvGiftName.setFocusableInTouchMode(true);
							mTvGiftName.setTypeface(typeFaceFont);

							LinearLayout.LayoutParams LayoutParamsIM = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							LayoutParamsIM.gravity = Gravity.LEFT
									| Gravity.CENTER_VERTICAL;
							LayoutParamsIM.setMargins(0, 0, 0, 0);
							ImageView mIvImage = new ImageView(ShowGiftActivity.this);
							mIvImage.setLayoutParams(LayoutParamsIM);
							imageLoader.DisplayImage(
									jitem_gift50.getString("item_picture_path"),
									mIvImage);

							linearLayout.addView(mTvGiftName);
							linearLayout.addView(mIvImage);

							mLlGift50.addView(linearLayout);
						}
						// Same as the earlier tiers, reading gift_100 into listDataGift100 and
						// mLlGift100.
						JSONArray json_array_gift100 = json_data_item
								.getJSONArray("gift_100");
						listDataGift100 = new ArrayList<GiftRewardInfo>();
						for (int i = 0; i < json_array_gift100.length(); i++) {

							JSONObject jitem_gift100 = json_array_gift100
									.getJSONObject(i);

							listDataGift100
									.add(new GiftRewardInfo(
											jitem_gift100.getString("item_id"),
											jitem_gift100.getString("item_name"),
											jitem_gift100.getString("item_qty"),
											jitem_gift100.getString("item_picture_path")));

							LinearLayout.LayoutParams linearLayoutLabelName = new LinearLayout.LayoutParams(

							LayoutParams.MATCH_PARENT,

							LayoutParams.MATCH_PARENT);
							linearLayoutLabelName.weight = 1;
							linearLayoutLabelName.setMargins(10, 5, 5, 5);

							LinearLayout linearLayout = new LinearLayout(ShowGiftActivity.this);
							linearLayout.setOrientation(LinearLayout.VERTICAL);
							linearLayout.setLayoutParams(linearLayoutLabelName);

							LinearLayout.LayoutParams LayoutParamsTV = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							LayoutParamsTV.gravity = Gravity.LEFT
									| Gravity.CENTER_VERTICAL;
							LayoutParamsTV.setMargins(0, 0, 10, 0);
							TextView mTvGiftName = new TextView(ShowGiftActivity.this);
							mTvGiftName.setText((i + 1) + "."
									+ jitem_gift100.getString("item_name") + " "
									+ jitem_gift100.getString("item_qty"));
							mTvGiftName.setLayoutParams(LayoutParamsTV);
							mTvGiftName.setTextSize(20);
							mTvGiftName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							mTvGiftName.setSingleLine();
							mTvGiftName.setMaxLines(1);
							mTvGiftName.setMarqueeRepeatLimit(5);
							mTvGiftName.setFocusable(true);
							mTvGiftName.setFocusableInTouchMode(true);
							mTvGiftName.setSelected(true);
							mTvGiftName.setTypeface(typeFaceFont);

							LinearLayout.LayoutParams LayoutParamsIM = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							LayoutParamsIM.gravity = Gravity.LEFT
									| Gravity.CENTER_VERTICAL;
							LayoutParamsIM.setMargins(0, 0, 0, 0);
							ImageView mIvImage = new ImageView(ShowGiftActivity.this);
							mIvImage.setLayoutParams(LayoutParamsIM);
							imageLoader.DisplayImage(
									jitem_gift100.getString("item_picture_path"),
									mIvImage);

							linearLayout.addView(mTvGiftName);
							linearLayout.addView(mIvImage);

							mLlGift100.addView(linearLayout);
						}
						// Same as the earlier tiers, reading gift_150 into listDataGift150 and
						// mLlGift150.
						JSONArray json_array_gift150 = json_data_item
								.getJSONArray("gift_150");
						listDataGift150 = new ArrayList<GiftRewardInfo>();
						for (int i = 0; i < json_array_gift150.length(); i++) {

							JSONObject jitem_gift150 = json_array_gift150
									.getJSONObject(i);

							listDataGift150.add(new GiftRewardInfo(
									jitem_gift150.getString("item_id"),
									jitem_gift150.getString("item_name"),
									jitem_gift150.getString("item_qty"),
									jitem_gift150.getString("item_picture_path")));

							LinearLayout.LayoutParams linearLayoutLabelName = new LinearLayout.LayoutParams(

							LayoutParams.MATCH_PARENT,

							LayoutParams.MATCH_PARENT);
							linearLayoutLabelName.weight = 1;
							linearLayoutLabelName.setMargins(10, 5, 5, 5);

							LinearLayout linearLayout = new LinearLayout(ShowGiftActivity.this);
							linearLayout.setOrientation(LinearLayout.VERTICAL);
							linearLayout.setLayoutParams(linearLayoutLabelName);

							LinearLayout.LayoutParams LayoutParamsTV = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							LayoutParamsTV.gravity = Gravity.LEFT
									| Gravity.CENTER_VERTICAL;
							LayoutParamsTV.setMargins(0, 0, 10, 0);
							TextView mTvGiftName = new TextView(ShowGiftActivity.this);
							mTvGiftName.setText((i + 1) + "."
									+ jitem_gift150.getString("item_name") + " "
									+ jitem_gift150.getString("item_qty"));
							mTvGiftName.setLayoutParams(LayoutParamsTV);
							mTvGiftName.setTextSize(20);
							mTvGiftName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							mTvGiftName.setSingleLine();
							mTvGiftName.setMaxLines(1);
							mTvGiftName.setMarqueeRepeatLimit(5);
							mTvGiftName.setFocusable(true);
							mTvGiftName.setSelected(true);
							mTvGiftName.setFocusableInTouchMode(true);
							mTvGiftName.setTypeface(typeFaceFont);
							
							LinearLayout.LayoutParams LayoutParamsIM = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							LayoutParamsIM.gravity = Gravity.LEFT
									| Gravity.CENTER_VERTICAL;
							LayoutParamsIM.setMargins(0, 0, 0, 0);
							ImageView mIvImage = new ImageView(ShowGiftActivity.this);
							mIvImage.setLayoutParams(LayoutParamsIM);
							imageLoader.DisplayImage(
									jitem_gift150.getString("item_picture_path"),
									mIvImage);

							linearLayout.addView(mTvGiftName);
							linearLayout.addView(mIvImage);

							mLlGift150.addView(linearLayout);
						}
						// Last tier, gift_200 into mLlGift200; after it the dialog is dismissed
						// below.
						JSONArray json_array_gift200 = json_data_item
								.getJSONArray("gift_200");
						listDataGift200 = new ArrayList<GiftRewardInfo>();
						for (int i = 0; i < json_array_gift200.length(); i++) {

							JSONObject jitem_gift200 = json_array_gift200
									.getJSONObject(i);

							listDataGift200.add(new GiftRewardInfo(
									jitem_gift200.getString("item_id"),
									jitem_gift200.getString("item_name"),
									jitem_gift200.getString("item_qty"),
									jitem_gift200.getString("item_picture_path")));

							LinearLayout.LayoutParams linearLayoutLabelName = new LinearLayout.LayoutParams(

							LayoutParams.MATCH_PARENT,

							LayoutParams.MATCH_PARENT);
							linearLayoutLabelName.weight = 1;
							linearLayoutLabelName.setMargins(10, 5, 5, 5);

							LinearLayout linearLayout = new LinearLayout(ShowGiftActivity.this);
							linearLayout.setOrientation(LinearLayout.VERTICAL);
							linearLayout.setLayoutParams(linearLayoutLabelName);

							LinearLayout.LayoutParams LayoutParamsTV = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							LayoutParamsTV.gravity = Gravity.LEFT
									| Gravity.CENTER_VERTICAL;
							LayoutParamsTV.setMargins(0, 0, 10, 0);
							TextView mTvGiftName = new TextView(ShowGiftActivity.this);
							mTvGiftName.setText((i + 1) + "."
									+ jitem_gift200.getString("item_name") + " "
									+ jitem_gift200.getString("item_qty"));
							mTvGiftName.setLayoutParams(LayoutParamsTV);
							mTvGiftName.setTextSize(20);
							mTvGiftName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							mTvGiftName.setSingleLine();
							mTvGiftName.setMaxLines(1);
							mTvGiftName.setMarqueeRepeatLimit(5);
							mTvGiftName.setFocusable(true);
							mTvGiftName.setSelected(true);
							mTvGiftName.setFocusableInTouchMode(true);
							mTvGiftName.setTypeface(typeFaceFont);

							LinearLayout.LayoutParams LayoutParamsIM = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							LayoutParamsIM.gravity = Gravity.LEFT
									| Gravity.CENTER_VERTICAL;
							LayoutParamsIM.setMargins(0, 0, 0, 0);
							ImageView mIvImage = new ImageView(ShowGiftActivity.this);
							mIvImage.setLayoutParams(LayoutParamsIM);
							imageLoader.DisplayImage(
									jitem_gift200.getString("item_picture_path"),
									mIvImage);

							linearLayout.addView(mTvGiftName);
							linearLayout.addView(mIvImage);

							mLlGift200.addView(linearLayout);
						}
						
						
						
					} else {
						// A code other than "000" shows the server's message field as given. A
						// missing message throws and lands in the catch, which shows the
						// connection failure text instead.
						customAlertDialog.customAlertDialog(
								ShowGiftActivity.this, 
								json_data_resp.get("message").toString(),
								"OK");

					}
				} else {
					// An empty buffer means doInBackground read no line, which is what happens
					// when the exception is caught before the first readLine.
					customAlertDialog.customAlertDialog(
							ShowGiftActivity.this, 
							"Connection  to server failed.",
							"OK");
				}
				builder.dismiss();
			} catch (Exception e) {
				// Any JSON or view error from any tier ends up here, so the failure alert can
				// appear after some rows have already been built.
				builder.dismiss();
				e.printStackTrace();
				customAlertDialog.customAlertDialog(
						ShowGiftActivity.this, 
						"Connection  to server failed.",
						"OK");
			}
		}

	}

}
