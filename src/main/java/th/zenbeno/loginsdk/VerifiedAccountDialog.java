/*
 * Shows a full-screen dialog that collects a new username, password, password confirmation and
 * email, checks them locally, and posts them as JSON to Consts.URL_VERIFIED for the account set by
 * setUserIdForVerified. The constructor stores the context in a static field and calls
 * Consts.setUpSystem. onCreate then picks a layout, setObject wires the views and the submit
 * checks, and setLanguage loads the hints and messages. An accepted submit starts a
 * CallWebServerVerified task, which checks the server's signed reply and reports to
 * VerifiedAccountListener.mVerifiedListener with a JSON string built by GenJsonVerifiedToGame.
 * setUserIdForVerified must be called first, because an empty user id ends the submit with a
 * failure and sends no request.
 */
package th.zenbeno.loginsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

public class VerifiedAccountDialog extends Dialog {
	/**
	 * Keys read from the server's JSON reply in onPostExecute.
	 */
	static final String TIME_LINE = "timeline";
	static final String S_KEY = "SKey";
	static final String MESSAGE = "message";
	static final String USER_ID = "userid";
	static final String CODE = "code";
	/**
	 * Static so that the static task class and the static helpers can reach it; every new dialog
	 * replaces it.
	 */
	private static Context mContext;
	/**
	 * Holds the most recent request task; a new one is created on every submit that passes the
	 * checks and has a device id.
	 */
	static CallWebServerVerified callWebServerVerified;
	private Button mBtClose;
	static String TAG = "VerifiedAccountActivity";
	private ImageView mIvClearUsername, mIvClearPassword, mIvClearConfirmPassword, mIvClearEmail;
	/**
	 * Static so that the static task can enable it again after a reply or a cancel; it points to
	 * the button of the last dialog that ran setObject.
	 */
	private static Button mBtSubmit;
	private LinearLayout mLlEmail;
	/**
	 * Static so that the task and GenJsonVerifiedToGame can read and clear them after a reply;
	 * they refer to the fields of the last dialog that ran setObject.
	 */
	private static EditText mEtUsername, mEtPassword, mEtConfirmPassword, mEtEmail;
	Typeface typeFaceFont, typeFaceFontBold;
	/**
	 * These localized messages are filled by setLanguage; they stay empty if Consts.LANGUAGE
	 * matches none of its branches.
	 */
	String strNotificationUserIdDifferentPassword = "";
	String strNotificationPasswordExiteConfirmPassword = "";
	String strNotificationEnterUserId = "";
	String strNotificationEnterPassword = "";
	String strNotificationLengthUserId = "";
	String strNotificationLengthPassword = "";
	/**
	 * Static because the task reports it as Status when the reply is not 200 or cannot be handled.
	 */
	static String strNotificationCannotConnectInternet = "";
	/**
	 * Set by setUserIdForVerified and shared by every instance; an empty value stops the submit
	 * before any request.
	 */
	static String USER_ID_FOR_VERIFIED = "";
	static String ACCOUNT_TYPE = "";
	/**
	 * Upper bound for the username length. setObject sets 12, and setTypeLanguage raises it to 50
	 * for the H1 account type; both the input filter and the length message use it.
	 */
	int intUserNameLenght = 0;
	private static AppPreferences appPrefs;

	/**
	 * The theme has no title bar. Consts.setUpSystem runs here, before onCreate reads Consts.THEME
	 * and Consts.LANGUAGE.
	 */
	public VerifiedAccountDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar);
		VerifiedAccountDialog.mContext = context;
		Consts.setUpSystem(mContext);
		appPrefs=new AppPreferences(mContext);
	}

	/**
	 * Stores the account id and type in static fields. Call it before the dialog is shown:
	 * setTypeLanguage reads ACCOUNT_TYPE during onCreate, and the submit handler reads
	 * USER_ID_FOR_VERIFIED.
	 */
	public static void setUserIdForVerified(String strUserId, String strAType) {
		VerifiedAccountDialog.USER_ID_FOR_VERIFIED = strUserId;
		VerifiedAccountDialog.ACCOUNT_TYPE = strAType;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getAttributes().windowAnimations = R.style.FilpDialogAnimation;
		getWindow().setBackgroundDrawableResource(R.color.black_trin);
		// The theme picks the layout set and the tablet check picks the size. All four layouts
		// must contain every view id that setObject looks up, or findViewById returns null.
		if (Consts.THEME.equals(Consts.THEME_THAIPLAY)) {
			if (Consts.isTablet(mContext))
				setContentView(R.layout.layout_verified_account_tablet_thaiplay);
			else
				setContentView(R.layout.layout_verified_account_thaiplay);
		} else {
			if (Consts.isTablet(mContext))
				setContentView(R.layout.layout_verified_account_tablet);
			else
				setContentView(R.layout.layout_verified_account);
		}
		// setObject must run before setLanguage, because setLanguage sets hints on the fields that
		// setObject finds.
		setObject();
		setLanguage(Consts.LANGUAGE);
	}

	private void setObject() {
		if (Consts.THEME.equals(Consts.THEME_THAIPLAY)) {
			// The font pair follows the theme, so each theme uses its own bundled fonts.
			typeFaceFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/PSL-Similanya.ttf");
			typeFaceFontBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/PSL-SimilanyaBold.ttf");
		} else {
			typeFaceFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/RSU_light.ttf");
			typeFaceFontBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/RSU_BOLD.ttf");
		}
		TextView tvHeader = (TextView) findViewById(R.id.mTvHeader);
		tvHeader.setText(Consts.GAME_NAME);
		tvHeader.setTypeface(typeFaceFontBold);
		TextView tvVerifiedHeader = (TextView) findViewById(R.id.mTvVerifiedHeader);
		tvVerifiedHeader.setTypeface(typeFaceFont);

		mEtUsername = (EditText) findViewById(R.id.mEtUsername);
		mEtPassword = (EditText) findViewById(R.id.mEtPassword);
		mEtConfirmPassword = (EditText) findViewById(R.id.mEtConfirmPassword);
		mEtEmail = (EditText) findViewById(R.id.mEtEmail);
		mLlEmail = (LinearLayout) findViewById(R.id.mLlEmail);
		// Default limit. setTypeLanguage may raise it later and replace the filter set on the next
		// line.
		intUserNameLenght = 12;
		// The filter stops typing past the limit, so the upper length check on submit rarely
		// fails; the lower bound of 6 is enforced only there.
		mEtUsername.setFilters(new InputFilter[] { new InputFilter.LengthFilter(intUserNameLenght) });
		mEtUsername.setTypeface(typeFaceFont);
		mEtPassword.setTypeface(typeFaceFont);
		mEtConfirmPassword.setTypeface(typeFaceFont);
		mEtEmail.setTypeface(typeFaceFont);

		mBtSubmit = (Button) findViewById(R.id.mBtSubmit);
		mBtClose = (Button) findViewById(R.id.mBtClose);
		mBtSubmit.setTypeface(typeFaceFont);
		mBtClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		mIvClearUsername = (ImageView) findViewById(R.id.mIvClearUsername);
		mIvClearUsername.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtUsername.setText("");
			}
		});
		mIvClearPassword = (ImageView) findViewById(R.id.mIvClearPassword);
		mIvClearPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtPassword.setText("");
			}
		});
		mIvClearConfirmPassword = (ImageView) findViewById(R.id.mIvClearConfirmPassword);
		mIvClearConfirmPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtConfirmPassword.setText("");
			}
		});
		mIvClearEmail = (ImageView) findViewById(R.id.mIvClearEmail);
		mIvClearEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtEmail.setText("");
			}
		});
		// The checks run in a fixed order and stop at the first failure, which shows that message,
		// focuses the field and opens the keyboard. The order is: username present, username
		// length 6 to intUserNameLenght, password present, password length 6 to 12, username
		// differs from password, password equals confirmation. Example: a username of "abc" fails
		// the second check, with the limit at 12.
		mBtSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(mEtUsername.length() == 0)) {
					Consts.Log("XXXX: intUserNameLenght: " + intUserNameLenght);
					// Lengths are counted on the untrimmed text, while the comparisons below use
					// trimmed text.
					if ((mEtUsername.length() >= 6) && (mEtUsername.length() <= intUserNameLenght)) {
						if (!(mEtPassword.length() == 0)) {
							if ((mEtPassword.length() >= 6) && (mEtPassword.length() <= 12)) {
								// Both sides are trimmed, so "abcdef " and "abcdef" count as equal
								// and are rejected.
								if (!mEtUsername.getText().toString().trim().equals(mEtPassword.getText().toString().trim())) {
									if (mEtPassword.getText().toString().trim().equals(mEtConfirmPassword.getText().toString().trim())) {
										// With no account id set, the listener gets the
										// no-connection message as Status and the dialog closes
										// without sending anything.
										if (USER_ID_FOR_VERIFIED.equals("")) {
											VerifiedAccountListener.mVerifiedListener.onFailedListener(GenJsonVerifiedToGame(strNotificationCannotConnectInternet, "", "", "", "", "").toString());
											dismiss();
										} else {
											// An empty device id shows an alert that asks for the
											// phone-state permission, with the game name put in
											// place of XXXX, and nothing is sent.
											String strImei = Consts.getUUID(mContext);
											if (strImei.equals("")) {
												alertMessage(mContext.getString(R.string.alert_read_phone_state_permission).replace("XXXX", Consts.GAME_NAME));
											} else {
												// Trimmed values are sent; genJsonVerified hashes
												// both passwords before they go into the body.
												callWebServerVerified = new CallWebServerVerified(
														genJsonVerified(mEtUsername.getText().toString().trim(), mEtPassword.getText().toString().trim(), mEtConfirmPassword.getText().toString().trim(),
																mEtEmail.getText().toString().trim(), strImei, USER_ID_FOR_VERIFIED), Consts.URL_VERIFIED);
												callWebServerVerified.execute();
											}
										}
									} else {
										showToast(strNotificationPasswordExiteConfirmPassword);
										mEtPassword.requestFocus();
										Utils.showKeyboard(mContext, mEtPassword);
									}
								} else {
									showToast(strNotificationUserIdDifferentPassword);
									mEtUsername.requestFocus();
									Utils.showKeyboard(mContext, mEtUsername);
								}
							} else {
								showToast(strNotificationLengthPassword);
								mEtPassword.requestFocus();
								Utils.showKeyboard(mContext, mEtPassword);
							}
						} else {
							showToast(strNotificationEnterPassword);
							mEtPassword.requestFocus();
							Utils.showKeyboard(mContext, mEtPassword);
						}
					} else {
						showToast(strNotificationLengthUserId);
						mEtUsername.requestFocus();
						Utils.showKeyboard(mContext, mEtUsername);
					}
				} else {
					showToast(strNotificationEnterUserId);
					mEtUsername.requestFocus();
					Utils.showKeyboard(mContext, mEtUsername);
				}
			}
		});
	}
	
	/**
	 * Static so that it can be called without an instance; it uses the static mContext, and its OK
	 * button only closes the alert.
	 */
	static void alertMessage(String strAlertMessage) {
        	AlertDialog alert = new AlertDialog.Builder(mContext, R.style.CustomDialogTheme).create();

        	alert.setMessage(strAlertMessage);
        	alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            	@Override
            	public void onClick(DialogInterface dialog, int which) {
                	dialog.cancel();
            	}
        	});
        	alert.show();
    }

	private void showToast(String strNotification) {
		Toast.makeText(mContext, strNotification, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sets the username hint from ACCOUNT_TYPE, and an unknown type gets a generic hint. Only H1
	 * changes more: it hides the email row and raises the limit. This runs before setLanguage
	 * builds the length message, so for H1 that message shows 50.
	 */
	private void setTypeLanguage() {

		if (ACCOUNT_TYPE.equals(AccountType.ACCOUNT_TYPE_T1))
			mEtUsername.setHint("ThaiPlay ID");
		else if (ACCOUNT_TYPE.equals(AccountType.ACCOUNT_TYPE_W1))
			mEtUsername.setHint("WinnerVIP ID");
		else if (ACCOUNT_TYPE.equals(AccountType.ACCOUNT_TYPE_W2))
                	mEtUsername.setHint("WinnerConnect ID");
		else if (ACCOUNT_TYPE.equals(AccountType.ACCOUNT_TYPE_W3))
                	mEtUsername.setHint("Winner ID");
		else if (ACCOUNT_TYPE.equals(AccountType.ACCOUNT_TYPE_S1))
			mEtUsername.setHint("Sabay ID");
		else if (ACCOUNT_TYPE.equals(AccountType.ACCOUNT_TYPE_WW))
			mEtUsername.setHint("Win Win ID");
		else if (ACCOUNT_TYPE.equals(AccountType.ACCOUNT_TYPE_Z1))
			mEtUsername.setHint("Zenta ID");
		else if (ACCOUNT_TYPE.equals(AccountType.ACCOUNT_TYPE_R1))
			mEtUsername.setHint("Roomz ID");
		else if (ACCOUNT_TYPE.equals(AccountType.ACCOUNT_TYPE_I1))
			mEtUsername.setHint("iShow ID");
		else if (ACCOUNT_TYPE.equals(AccountType.ACCOUNT_TYPE_NY))
			mEtUsername.setHint("Independent ID");
		else if (ACCOUNT_TYPE.equals(AccountType.ACCOUNT_TYPE_PK))
			mEtUsername.setHint("Kingsoft Pokcer ID");
		else if (ACCOUNT_TYPE.equals(AccountType.ACCOUNT_TYPE_H1)){
			mEtUsername.setHint("Email");
                        mLlEmail.setVisibility(View.GONE);
                        // Example: with H1 a 40-character email passes the 6 to 50 length check,
                        // where the default limit of 12 would have stopped typing.
                        intUserNameLenght = 50;
                        mEtUsername.setFilters(new InputFilter[] { new InputFilter.LengthFilter(intUserNameLenght) });
                }else
			mEtUsername.setHint("Username");
	}

	/**
	 * Every branch does the same work with the resources of one language. For any other language,
	 * setTypeLanguage is not called, the hints stay as the layout sets them, and every message
	 * stays empty.
	 */
	private void setLanguage(String strLanguage) {
		if (strLanguage.equals(Consts.TH)) {
			setTypeLanguage();
			mEtPassword.setHint(mContext.getString(R.string.text_password_th));
			mEtConfirmPassword.setHint(mContext.getString(R.string.text_confirm_password_th));
			strNotificationUserIdDifferentPassword = mContext.getString(R.string.userid_different_password_th);
			strNotificationEnterUserId = mContext.getString(R.string.please_enter_id_th);
			strNotificationEnterPassword = mContext.getString(R.string.please_enter_pass_th);
			// The XXX in the resource becomes the current limit, for example "12", or "50" for H1,
			// because setTypeLanguage has already run.
			strNotificationLengthUserId = mContext.getString(R.string.id_length_th).replace("XXX", String.valueOf(intUserNameLenght));
			strNotificationLengthPassword = mContext.getString(R.string.pass_length_th);
			strNotificationPasswordExiteConfirmPassword = mContext.getString(R.string.password_exite_confirm_password_th);
			strNotificationCannotConnectInternet = mContext.getString(R.string.text_alert_th);
		} else if (strLanguage.equals(Consts.EN)) {
			setTypeLanguage();
			mEtPassword.setHint(mContext.getString(R.string.text_password));
			mEtConfirmPassword.setHint(mContext.getString(R.string.text_confirm_password));
			strNotificationUserIdDifferentPassword = mContext.getString(R.string.userid_different_password);
			strNotificationEnterUserId = mContext.getString(R.string.please_enter_id);
			strNotificationEnterPassword = mContext.getString(R.string.please_enter_pass);
			strNotificationLengthUserId = mContext.getString(R.string.id_length).replace("XXX", String.valueOf(intUserNameLenght));
			strNotificationLengthPassword = mContext.getString(R.string.pass_length);
			strNotificationPasswordExiteConfirmPassword = mContext.getString(R.string.password_exite_confirm_password);
			strNotificationCannotConnectInternet = mContext.getString(R.string.text_alert_en);
		} else if (strLanguage.equals(Consts.ID)) {
			setTypeLanguage();
			mEtPassword.setHint(mContext.getString(R.string.text_password_in));
			mEtConfirmPassword.setHint(mContext.getString(R.string.text_confirm_password_in));
			strNotificationUserIdDifferentPassword = mContext.getString(R.string.userid_different_password_in);
			strNotificationEnterUserId = mContext.getString(R.string.please_enter_id_in);
			strNotificationEnterPassword = mContext.getString(R.string.please_enter_pass_in);
			strNotificationLengthUserId = mContext.getString(R.string.id_length_in).replace("XXX", String.valueOf(intUserNameLenght));
			strNotificationLengthPassword = mContext.getString(R.string.pass_length_in);
			strNotificationPasswordExiteConfirmPassword = mContext.getString(R.string.password_exite_confirm_password_in);
			strNotificationCannotConnectInternet = mContext.getString(R.string.text_alert_in);
		} else if (strLanguage.equals(Consts.TC)) {
			setTypeLanguage();
			mEtPassword.setHint(mContext.getString(R.string.text_password_tc));
			mEtConfirmPassword.setHint(mContext.getString(R.string.text_confirm_password_tc));
			strNotificationUserIdDifferentPassword = mContext.getString(R.string.userid_different_password_tc);
			strNotificationEnterUserId = mContext.getString(R.string.please_enter_id_tc);
			strNotificationEnterPassword = mContext.getString(R.string.please_enter_pass_tc);
			strNotificationLengthUserId = mContext.getString(R.string.id_length_tc).replace("XXX", String.valueOf(intUserNameLenght));
			strNotificationLengthPassword = mContext.getString(R.string.pass_length_tc);
			strNotificationPasswordExiteConfirmPassword = mContext.getString(R.string.password_exite_confirm_password_tc);
			strNotificationCannotConnectInternet = mContext.getString(R.string.text_alert_tc);
		} else if (strLanguage.equals(Consts.SC)) {
			setTypeLanguage();
			mEtPassword.setHint(mContext.getString(R.string.text_password_sc));
			mEtConfirmPassword.setHint(mContext.getString(R.string.text_confirm_password_sc));
			strNotificationUserIdDifferentPassword = mContext.getString(R.string.userid_different_password_sc);
			strNotificationEnterUserId = mContext.getString(R.string.please_enter_id_sc);
			strNotificationEnterPassword = mContext.getString(R.string.please_enter_pass_sc);
			strNotificationLengthUserId = mContext.getString(R.string.id_length_sc).replace("XXX", String.valueOf(intUserNameLenght));
			strNotificationLengthPassword = mContext.getString(R.string.pass_length_sc);
			strNotificationPasswordExiteConfirmPassword = mContext.getString(R.string.password_exite_confirm_password_sc);
			strNotificationCannotConnectInternet = mContext.getString(R.string.text_alert_sc);
		}
	}

	/**
	 * Builds the JSON string handed to the game listener. Status, MsgCode, UserID and SKey are
	 * always written. Callers pass empty strings on failure paths. The method is static so that
	 * the task can call it.
	 */
	private static JSONObject GenJsonVerifiedToGame(String strStatus, String strMsgCode, String strUserID, String strPasword, String strSkey, String strTimeline) {
		JSONObject objJsonToApp = new JSONObject();
		try {
			objJsonToApp.put("Status", strStatus);
			objJsonToApp.put("MsgCode", strMsgCode);
			objJsonToApp.put("UserID", strUserID);
			// UserAccount is read from the username field at call time, so this method must run
			// before onPostExecute clears the fields.
			if (Consts.bReturnUsernamePassword) {
				objJsonToApp.put("UserAccount", mEtUsername.getText().toString());
				objJsonToApp.put("Password", strPasword);
			}
			objJsonToApp.put("SKey", strSkey);
			// timeline is added only when it is not empty, so replies without a timeline do not
			// carry the key.
			if (!strTimeline.equals(""))
				objJsonToApp.put("timeline", strTimeline);
			Consts.Log("GenJsonVerifiedToGame: " + objJsonToApp.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objJsonToApp;

	}

	/**
	 * Builds the request body. username, uid, email and imei are sent as plain text, both
	 * passwords as MD5.CMD5 hashes, and skey as the hash of a constant string. Returns an empty
	 * string if building fails.
	 */
	private String genJsonVerified(String strUsername, String strPassword, String strConfirmPassword, String strEmail, String strImei, String strUId) {
		JSONObject objJsonToWebServer = new JSONObject();
		try {
			Consts.Log("strUsername : " + strUsername);
			Consts.Log("strUId : " + strUId);
			objJsonToWebServer.put("username", strUsername);
			objJsonToWebServer.put("uid", strUId);
			objJsonToWebServer.put("passwd", MD5.CMD5(strPassword));
			objJsonToWebServer.put("confirm_passwd", MD5.CMD5(strConfirmPassword));
			objJsonToWebServer.put("email", strEmail);
			objJsonToWebServer.put("imei", strImei);
			objJsonToWebServer.put("skey", MD5.CMD5("YOUR_SDK_SECRET_KEY"));
			Consts.Log("genJsonVerified: " + objJsonToWebServer.toString());
			return objJsonToWebServer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Posts the body once on a background thread and shows a cancelable loading dialog while it
	 * runs. The reply is handled on the UI thread. The class is static, so it reaches the dialog's
	 * views only through the static fields.
	 */
	protected static class CallWebServerVerified extends AsyncTask<String, Void, String> {
		private final String TAG = this.getClass().getSimpleName();
		String strParams;
		String strUrl;
		/**
		 * Loop guard. It is set to false after one full read or any exception, so the loop body
		 * runs at most once.
		 */
		boolean bRunning = true;
		Dialog builder;
		StringBuffer strResponseResult = null;
		/**
		 * Stays 0 if the connection fails before a status is read; onPostExecute treats 0 like any
		 * status other than 200.
		 */
		int intResponseCode = 0;

		public CallWebServerVerified(String strParams, String strUrl) {
			this.strParams = strParams;
			this.strUrl = strUrl;
			strResponseResult = new StringBuffer();
			Consts.Log("strURL: " + strUrl);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View theView = li.inflate(R.layout.custom_process_dialog, null);
			TextView txt = (TextView) theView.findViewById(R.id.text);
			txt.setText("Loading...");
			builder = new Dialog(mContext);
			builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
			builder.setContentView(theView);
			builder.setCancelable(true);
			// Cancelling the loading dialog cancels the task, so onCancelled runs instead of
			// onPostExecute and the submit button is enabled again.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					dialog.cancel();
				}
			});
			builder.show();
		}

		@Override
		protected void onCancelled() {
			bRunning = false;
			if (builder.isShowing())
				builder.cancel();
			mBtSubmit.setEnabled(true);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				while (bRunning && !isCancelled()) {
					Consts.Log(TAG + " Verify URL " + strUrl);
					URL url = new URL(strUrl);
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestMethod("POST");
					urlConnection.setReadTimeout(Consts.READ_TIME_OUT);
					urlConnection.setConnectTimeout(Consts.CONNECTION_TIME_OUT);
					urlConnection.setRequestProperty("Content-Type", "application/json");
					urlConnection.setDoOutput(true);
					// DataOutputStream.writeBytes keeps only the low eight bits of each char of
					// the body.
					DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
					wr.writeBytes(strParams);
					wr.flush();
					wr.close();
					// getResponseCode sends the request and reads the status. For a status of 400
					// or above, getInputStream below throws, and the catch ends the loop with the
					// code kept, so onPostExecute sees a status other than 200.
					intResponseCode = urlConnection.getResponseCode();
					Consts.Log(TAG + " Sending 'POST' request to URL : " + strUrl);
					Consts.Log(TAG + " Post parameters : " + strParams);
					Consts.Log(TAG + " Response Code : " + intResponseCode);
					BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					String inputLine;
					while ((inputLine = in.readLine()) != null) {
						strResponseResult.append(inputLine);
					}
					in.close();
					Consts.Log(strResponseResult.toString());
					bRunning = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				bRunning = false;
			}
			// Returns whatever was read; this is empty when the request failed before any body
			// arrived.
			return strResponseResult.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Only a 200 reply is parsed. Any other status, including 0, sends the
				// no-connection message as Status.
				if (intResponseCode == 200) {
					Consts.Log(TAG + " RESULT: " + result);
					JSONObject objJsonResult = new JSONObject(result);
					/* Login Check */
					if (objJsonResult.getString(CODE).equals("1101")) {
						boolean bCheckTimeLine = false;
						// Walks every key only to find out whether timeline is present and not
						// blank; each pair is logged as it goes.
						Iterator iterator = objJsonResult.keys();
						while (iterator.hasNext()) {
							String key = iterator.next().toString();
							Consts.Log("key --> " + key + " | value --> " + objJsonResult.get(key));
							if (key.trim().equals(TIME_LINE) && !objJsonResult.get(key).toString().trim().equals("")) {
								bCheckTimeLine = true;
							}
						}
						if (bCheckTimeLine) {
							Consts.Log("TIMELINE MD5 1: " + MD5.CMD5(Consts.SECRET_KEY + "|" + objJsonResult.getString(USER_ID).toString() + "|" + objJsonResult.getString(TIME_LINE).toString()));
							Consts.Log("TIMELINE MD5 2: " + MD5.CMD5(MD5.CMD5(Consts.SECRET_KEY + "|" + objJsonResult.getString(USER_ID).toString() + "|" + objJsonResult.getString(TIME_LINE).toString())));

							// The server signs the response as MD5(MD5(secret|userid|timeline))
							if (MD5.CMD5(MD5.CMD5(Consts.SECRET_KEY + "|" + objJsonResult.getString(USER_ID).toString() + "|" + objJsonResult.getString(TIME_LINE).toString()))
									.equals(objJsonResult.getString(S_KEY).toString().trim())) {
								// The game gets the MD5 of the password field as typed. It is read
								// here, before the fields are cleared below.
								VerifiedAccountListener.mVerifiedListener.onSuccessListener(GenJsonVerifiedToGame(objJsonResult.getString(MESSAGE), objJsonResult.getString(CODE),
										objJsonResult.getString(USER_ID), MD5.CMD5(mEtPassword.getText().toString()), objJsonResult.getString(S_KEY), objJsonResult.getString(TIME_LINE))
										.toString());
							}else{
								// On a signature mismatch in the timeline branch, this path
								// reports the failure, cleans up and returns, so the shared
								// cleanup below does not run a second time.
								VerifiedAccountListener.mVerifiedListener.onFailedListener(GenJsonVerifiedToGame(Consts.FAILED, Consts.RETURN_SECRET_KEY_ERROR, "", "", "", "").toString());
								if (builder.isShowing())
									builder.cancel();
								mEtUsername.setText("");mEtPassword.setText("");mEtConfirmPassword.setText("");mEtEmail.setText("");
								mBtSubmit.setEnabled(true);
								return;
							}
						}else{
							// Without a timeline, the expected SKey is MD5(MD5(secret|userid)).
							// For example, userid 42 gives MD5(MD5(Consts.SECRET_KEY + "|42")).
							// Unlike the timeline branch, the received SKey is compared here
							// without trimming.
							String strCheckIt = MD5.CMD5(MD5.CMD5(Consts.SECRET_KEY + "|" + objJsonResult.getString(USER_ID).toString()));
							Consts.Log(TAG + " strCheckIt: " + strCheckIt);
							Consts.Log(TAG + " sKEY: " + objJsonResult.getString(S_KEY).toString());
							if (strCheckIt.equals(objJsonResult.getString(S_KEY).toString())) {
								VerifiedAccountListener.mVerifiedListener.onSuccessListener(GenJsonVerifiedToGame(objJsonResult.getString(MESSAGE), objJsonResult.getString(CODE),
										objJsonResult.getString(USER_ID), MD5.CMD5(mEtPassword.getText().toString()),
										objJsonResult.getString(S_KEY), "")
										.toString());
							} else
								VerifiedAccountListener.mVerifiedListener.onFailedListener(GenJsonVerifiedToGame(Consts.FAILED, Consts.RETURN_SECRET_KEY_ERROR, "", "", "", "").toString());
						}
					} else {
						// Passes the server's message and code straight to the game, with no user
						// data.
						VerifiedAccountListener.mVerifiedListener.onFailedListener(GenJsonVerifiedToGame(objJsonResult.getString(MESSAGE), objJsonResult.getString(CODE), "", "", "", "").toString());
					}
				} else
					VerifiedAccountListener.mVerifiedListener.onFailedListener(GenJsonVerifiedToGame(strNotificationCannotConnectInternet, "", "", "", "", "").toString());
				// Shared cleanup for every path that falls through: close the loader, clear all
				// four fields and enable submit again.
				if (builder.isShowing())
					builder.cancel();
				mEtUsername.setText("");mEtPassword.setText("");mEtConfirmPassword.setText("");mEtEmail.setText("");
				mBtSubmit.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
				VerifiedAccountListener.mVerifiedListener.onFailedListener(GenJsonVerifiedToGame(strNotificationCannotConnectInternet, "", "", "", "", "").toString());
				if (builder.isShowing())
					builder.cancel();
				mBtSubmit.setEnabled(true);
			}
		}
	}
}
