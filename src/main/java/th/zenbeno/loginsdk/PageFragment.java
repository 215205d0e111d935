/*
 * Each page reads its LoginInfo by index from the shared Consts.listLogin in onCreateView, wires
 * every control to onClick, and shows one form at a time through showForm. onClick checks a form,
 * builds the JSON body with request() and put(), and starts a CallWebServerLogin task. Social
 * buttons instead open the provider's screen, which later calls the static LoginSocial. The task
 * posts the body behind a progress dialog that cannot be cancelled. On success it saves the login
 * to AppPreferences, tells the game's listener and finishes LoginSDK.instance. The page of the
 * default system is kept in the static winnerInstance, so the last such page created is the one
 * held.
 */
package th.zenbeno.loginsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import th.zenbeno.loginsdk.manko.LoginGoogle;

/**
 * One page of the login screen, for the login system Consts.listLogin.get(page): the login,
 * register and forgot-password forms of an account system (with the guest login on the default
 * one), or the button of a social login. The forms post JSON to the system's login_url,
 * regis_url and forgot_url, with the password as MD5; code "101" is success.
 */
public class PageFragment extends Fragment implements View.OnClickListener {
	/**
	 * The Bundle key for the index into Consts.listLogin. newInstance writes it and onCreateView
	 * reads it, so a recreated fragment finds its page again.
	 */
	private static final String ARG_PAGE = "page";
	/**
	 * The only server code onPostExecute treats as success. It is compared as a string.
	 */
	static final String CODE_SUCCESS = "101";
	/**
	 * The request kinds given to CallWebServerLogin. They decide which listener is told and
	 * whether a success only shows a message, as with KIND_FORGOT.
	 */
	static final int KIND_LOGIN = 0, KIND_REGISTER = 1, KIND_FORGOT = 2, KIND_GUEST = 3, KIND_SOCIAL = 4;

	/** The page of the default login system, the one the screen's register link opens. */
	public static PageFragment winnerInstance = null;

	/**
	 * The login system this page serves, taken from Consts.listLogin in onCreateView. onClick and
	 * the field checks read it.
	 */
	LoginInfo loginInfo;
	View mLlLogin, mLlRegis, mLlForgot, mTvBackLogin;
	EditText mEtUsername, mEtPassword, mEtRegisUsername, mEtRegisPassword, mEtConfirmPassword, mEtEmail, mEtForgotUsername, mEtForgotEmail;

	/**
	 * The page goes in the arguments rather than a constructor parameter, because the framework
	 * recreates fragments with the no-argument constructor and keeps only the arguments.
	 */
	public static PageFragment newInstance(int page) {
		PageFragment fragment = new PageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int page = getArguments().getInt(ARG_PAGE);
		// An index past the end of listLogin throws here, so the number of pages must not exceed
		// the list size.
		loginInfo = Consts.listLogin.get(page);
		View view = inflater.inflate(R.layout.layout_login_page, container, false);
		mLlLogin = view.findViewById(R.id.mLlLogin);
		mLlRegis = view.findViewById(R.id.mLlRegis);
		mLlForgot = view.findViewById(R.id.mLlForgot);
		mTvBackLogin = view.findViewById(R.id.mTvBackLogin);
		// The tags carry the page number, e.g. "mSvLogin2" on page 2, which keeps each page's
		// forms distinct when looked up by tag.
		mLlLogin.setTag("mSvLogin" + page);
		mLlRegis.setTag("mSvRegis" + page);
		mEtUsername = (EditText) view.findViewById(R.id.mEtUsername);
		mEtPassword = (EditText) view.findViewById(R.id.mEtPassword);
		mEtRegisUsername = (EditText) view.findViewById(R.id.mEtRegisUsername);
		mEtRegisPassword = (EditText) view.findViewById(R.id.mEtRegisPassword);
		mEtConfirmPassword = (EditText) view.findViewById(R.id.mEtConfirmPassword);
		mEtEmail = (EditText) view.findViewById(R.id.mEtEmail);
		mEtForgotUsername = (EditText) view.findViewById(R.id.mEtForgotUsername);
		mEtForgotEmail = (EditText) view.findViewById(R.id.mEtForgotEmail);
		mEtPassword.setHint(text("text_password"));
		mEtRegisPassword.setHint(text("text_password"));
		mEtConfirmPassword.setHint(text("text_confirm_password"));
		// The email field shows only when strRegisRequireEmail equals Consts.TRUE. The register
		// check later reads this visibility to decide whether email is required.
		mEtEmail.setVisibility(Consts.TRUE.equals(loginInfo.strRegisRequireEmail) ? View.VISIBLE : View.GONE);
		// One listener serves all seven controls, and onClick tells them apart by view id.
		for (int id : new int[] { R.id.mBtLogin, R.id.mTvForgot, R.id.mBtGuest, R.id.mBtRegister, R.id.mBtSendForgot, R.id.mTvBackLogin, R.id.mBtSocial }) {
			view.findViewById(id).setOnClickListener(this);
		}
		// Guest login is offered only on the page of the default system.
		view.findViewById(R.id.mBtGuest).setVisibility(loginInfo.bDefaultLogin ? View.VISIBLE : View.GONE);
		// Social pages hide the login form and show a single button labelled with the system's
		// name.
		if (isSocial(loginInfo.strTpye)) {
			mLlLogin.setVisibility(View.GONE);
			Button social = (Button) view.findViewById(R.id.mBtSocial);
			social.setText(loginInfo.strName);
			social.setVisibility(View.VISIBLE);
		}
		if (loginInfo.bDefaultLogin) {
			winnerInstance = this;
		}
		VideoViewUtils.configView(view);
		return view;
	}

	/**
	 * Only the Facebook, Google and Twitter types count as social, and every other type gets the
	 * account forms. A null type throws.
	 */
	static boolean isSocial(String type) {
		return type.equals(AccountType.ACCOUNT_TYPE_FACEBOOK) || type.equals(AccountType.ACCOUNT_TYPE_GOOGLE) || type.equals(AccountType.ACCOUNT_TYPE_TWITTER);
	}

	/** Shows the register form in place of the login form. */
	public void registerViewShow() {
		showForm(mLlRegis);
	}

	/**
	 * Exactly one form is visible, and the back link shows on every form except login. For
	 * example, showForm(mLlForgot) shows the forgot form and the back link and hides login and
	 * register.
	 */
	void showForm(View form) {
		mLlLogin.setVisibility(form == mLlLogin ? View.VISIBLE : View.GONE);
		mLlRegis.setVisibility(form == mLlRegis ? View.VISIBLE : View.GONE);
		mLlForgot.setVisibility(form == mLlForgot ? View.VISIBLE : View.GONE);
		mTvBackLogin.setVisibility(form == mLlLogin ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.mTvForgot) {
			showForm(mLlForgot);
		} else if (id == R.id.mTvBackLogin) {
			showForm(mLlLogin);
		} else if (id == R.id.mBtSocial) {
			// Any social type other than Facebook or Google takes the Twitter branch, which is
			// opened with show() rather than started as an activity.
			if (loginInfo.strTpye.equals(AccountType.ACCOUNT_TYPE_FACEBOOK)) {
				startActivity(new Intent(getActivity(), LoginFacebookActivity.class));
			} else if (loginInfo.strTpye.equals(AccountType.ACCOUNT_TYPE_GOOGLE)) {
				startActivity(new Intent(getActivity(), LoginGoogle.class));
			} else {
				new TwitterLoginActivity(getActivity(), getActivity()).show();
			}
		} else if (id == R.id.mBtLogin) {
			// Input is trimmed, so a password made only of spaces counts as empty.
			String username = mEtUsername.getText().toString().trim();
			String password = mEtPassword.getText().toString().trim();
			if (username.length() == 0) {
				showToast(text("please_enter_id"));
			} else if (password.length() == 0) {
				showToast(text("please_enter_pass"));
			} else {
				JSONObject json = request(loginInfo.strTpye);
				put(json, "username", username);
				// The password is sent as its MD5 digest and never as typed.
				put(json, "passwd", MD5.CMD5(password));
				new CallWebServerLogin(getActivity(), KIND_LOGIN, loginInfo.strLoginUrl, json).execute();
			}
		} else if (id == R.id.mBtRegister) {
			String username = mEtRegisUsername.getText().toString().trim();
			String password = mEtRegisPassword.getText().toString().trim();
			String confirm = mEtConfirmPassword.getText().toString().trim();
			String email = mEtEmail.getText().toString().trim();
			if (username.length() == 0) {
				showToast(text("please_enter_id"));
			} else if (username.length() < 6 || username.length() > 12) {
				showToast(text("id_length").replace("XXX", "12"));
			} else if (password.length() == 0) {
				showToast(text("please_enter_pass"));
			} else if (password.length() < 6 || password.length() > 12) {
				showToast(text("pass_length"));
			} else if (username.equals(password)) {
				showToast(text("userid_different_password"));
			} else if (!password.equals(confirm)) {
				showToast(text("password_exite_confirm_password"));
			} else if (mEtEmail.getVisibility() == View.VISIBLE && email.length() == 0) {
				showToast(getString(R.string.sdk_please_enter_email));
			} else {
				JSONObject json = request(loginInfo.strTpye);
				put(json, "username", username);
				put(json, "passwd", MD5.CMD5(password));
				// The confirmation is also sent hashed; by this point it equals the password.
				put(json, "confirm_passwd", MD5.CMD5(confirm));
				put(json, "email", email);
				new CallWebServerLogin(getActivity(), KIND_REGISTER, loginInfo.strRegisUrl, json).execute();
			}
		} else if (id == R.id.mBtSendForgot) {
			String username = mEtForgotUsername.getText().toString().trim();
			String email = mEtForgotEmail.getText().toString().trim();
			if (username.length() == 0) {
				showToast(text("please_enter_id"));
			} else if (email.length() == 0) {
				showToast(getString(R.string.sdk_please_enter_email));
			} else {
				JSONObject json = request(loginInfo.strTpye);
				put(json, "username", username);
				put(json, "email", email);
				new CallWebServerLogin(getActivity(), KIND_FORGOT, loginInfo.strForgotUrl, json).execute();
			}
		} else if (id == R.id.mBtGuest) {
			// The guest request uses the guest type whatever this page's type is. It needs a
			// device id: request() puts an empty imei when LoginSDK.instance is null or getUUID
			// gives nothing, and the user then gets the permission alert with XXXX replaced by the
			// game name.
			JSONObject json = request(AccountType.ACCOUNT_TYPE_GUEST);
			if (json.optString("imei").equals("")) {
				alert(getActivity(), getString(R.string.alert_read_phone_state_permission).replace("XXXX", Consts.GAME_NAME));
			} else {
				// Sends the guest id that an earlier guest success stored, since succeed saves the
				// returned userid with saveGuestID.
				put(json, "guest_id", new AppPreferences(getActivity()).getGuestID());
				new CallWebServerLogin(getActivity(), KIND_GUEST, loginInfo.strLoginUrl, json).execute();
			}
		}
	}

	/**
	 * Logs in with an account of a social login (Facebook "fb@", Google "gg@", Twitter "tw@"),
	 * on the login_url of that system or else of the default one.
	 */
	public static void LoginSocial(String strId, String strToken, String strAccountType, String strEmail, String strName, String strImageUrl) {
		// The loop keeps the URL of the last system whose type matches. If none matches, it keeps
		// the first default system's URL. A match overwrites the default even when it comes later
		// in the list. With neither, url stays empty, no connection can open, and the generic
		// alert shows.
		String url = "";
		for (LoginInfo info : Consts.listLogin) {
			if (info.strTpye.equals(strAccountType) || (url.equals("") && info.bDefaultLogin)) {
				url = info.strLoginUrl;
			}
		}
		JSONObject json = request(strAccountType);
		put(json, "username", strId);
		put(json, "token", strToken);
		put(json, "email", strEmail);
		put(json, "name", strName);
		put(json, "image", strImageUrl);
		// The task's dialog and alerts run on LoginSDK.instance, not on the provider screen, which
		// finishes right after calling this.
		new CallWebServerLogin(LoginSDK.instance, KIND_SOCIAL, url, json).execute();
	}

	/**
	 * Every request starts with type, game_id and imei, and callers then add the form fields with
	 * put().
	 */
	static JSONObject request(String type) {
		JSONObject json = new JSONObject();
		put(json, "type", type);
		put(json, "game_id", Consts.GAME_ID);
		put(json, "imei", LoginSDK.instance == null ? "" : Consts.getUUID(LoginSDK.instance));
		return json;
	}

	/**
	 * A null value is stored as "" rather than removing the key, so every field a caller puts
	 * appears in the body. A JSONException is only logged.
	 */
	static void put(JSONObject json, String key, String value) {
		try {
			json.put(key, value == null ? "" : value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A string of the SDK in Consts.LANGUAGE: name_th, name_in, name_tc, name_sc or name. */
	String text(String name) {
		// Looks the resource up by name at run time. For example, "please_enter_id" in Thai
		// becomes please_enter_id_th.
		return getString(Consts.getResId(getActivity(), name + languageSuffix(), "string"));
	}

	/**
	 * Any language other than the four listed, English included, uses the unsuffixed name.
	 */
	static String languageSuffix() {
		if (Consts.LANGUAGE.equals(Consts.TH)) return "_th";
		if (Consts.LANGUAGE.equals(Consts.ID)) return "_in";
		if (Consts.LANGUAGE.equals(Consts.TC)) return "_tc";
		if (Consts.LANGUAGE.equals(Consts.SC)) return "_sc";
		return "";
	}

	void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	static void alert(Context context, String message) {
		// The dialog uses the SDK's theme, and OK only closes it.
		new AlertDialog.Builder(context, R.style.CustomDialogTheme).setMessage(message).setPositiveButton("OK", null).show();
	}

	/**
	 * Posts one form to the SDK's account server and hands a success to the game: register to
	 * mRegisListener, the logins to mLoginListener, then closes the login screen. A refusal shows
	 * the server's message and leaves the form open.
	 */
	static class CallWebServerLogin extends AsyncTask<String, Void, String> {
		final Activity mActivity;
		final int intKind;
		final String strUrl;
		final JSONObject json;
		int intResponseCode = 0;
		/**
		 * The progress dialog. onPreExecute creates it and onPostExecute dismisses it, both on the
		 * UI thread.
		 */
		Dialog builder;

		CallWebServerLogin(Activity activity, int kind, String url, JSONObject json) {
			this.mActivity = activity;
			this.intKind = kind;
			this.strUrl = url;
			this.json = json;
		}

		@Override
		protected void onPreExecute() {
			// Inflated with a null parent because the Dialog supplies its own window.
			View layout = LayoutInflater.from(mActivity).inflate(R.layout.custom_process_dialog, null);
			((TextView) layout.findViewById(R.id.text)).setText("Loading...");
			builder = new Dialog(mActivity);
			builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
			builder.setContentView(layout);
			// The dialog cannot be cancelled, so the user cannot leave the form while the request
			// runs. It closes only in onPostExecute.
			builder.setCancelable(false);
			builder.show();
		}

		@Override
		protected String doInBackground(String... params) {
			StringBuilder response = new StringBuilder();
			try {
				Consts.Log("PageFragment POST " + strUrl + " " + json);
				// Any failure here is caught, including a bad URL, a timeout, or an error status
				// whose getInputStream throws. The text read so far, usually empty, is then
				// returned.
				HttpURLConnection con = (HttpURLConnection) new URL(strUrl).openConnection();
				con.setRequestMethod("POST");
				con.setReadTimeout(Consts.READ_TIME_OUT);
				con.setConnectTimeout(Consts.CONNECTION_TIME_OUT);
				con.setRequestProperty("Content-Type", "application/json");
				con.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(con.getOutputStream());
				// The body is the JSON text as UTF-8 bytes, and DataOutputStream writes them
				// unchanged.
				wr.write(json.toString().getBytes("UTF-8"));
				wr.close();
				intResponseCode = con.getResponseCode();
				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
				String line;
				// readLine strips the line breaks, so the joined text has none; JSON does not need
				// them.
				while ((line = in.readLine()) != null) {
					response.append(line);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog closes whatever the outcome, before any alert or success handling.
			if (builder.isShowing()) {
				builder.dismiss();
			}
			try {
				// An empty or non-JSON body, or a missing code or message, throws into the catch
				// below and shows the generic text_alert string.
				JSONObject resp = new JSONObject(result);
				// Any code other than "101" shows the server's message and leaves the form open.
				if (!resp.getString("code").equals(CODE_SUCCESS)) {
					alert(mActivity, resp.getString("message"));
				} else if (intKind == KIND_FORGOT) {
					alert(mActivity, resp.getString("message"));
				} else {
					succeed(resp);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike text(), English uses text_alert_en rather than the bare name, while Thai
				// uses text_alert_th.
				alert(mActivity, mActivity.getString(Consts.getResId(mActivity, "text_alert" + (languageSuffix().equals("") ? "_en" : languageSuffix()), "string")));
			}
		}

		/**
		 * Throws at once if userid is missing. The caller's catch then shows the generic alert,
		 * and nothing has been saved.
		 */
		void succeed(JSONObject resp) throws Exception {
			String userId = resp.getString("userid");
			String type = json.getString("type");
			boolean social = intKind == KIND_SOCIAL;
			AppPreferences appPrefs = new AppPreferences(mActivity);
			// The login state is saved before any listener runs, so the game finds it stored when
			// it is told.
			appPrefs.saveLoginStatus(true);
			appPrefs.saveUserID(userId);
			// Social and guest requests carry no passwd, so optString saves an empty string for
			// them.
			appPrefs.saveUserPassword(json.optString("passwd"));
			appPrefs.saveUserType(type, userId);
			// The guest id is the server's userid, which the next guest tap sends back as
			// guest_id.
			if (intKind == KIND_GUEST) {
				appPrefs.saveGuestID(userId);
			}
			// GenJsonResultToGame hands its 8th argument to getLoginWith() and its 9th to
			// getSocialToken(); SKey and timeline go in as packageId and status_event.
			Result result = LoginSDK.GenJsonResultToGame(Consts.SUCCESS, resp.getString("code"), userId,
					json.optString("username"), json.optString("passwd"), Consts.FALSE, social ? Consts.TRUE : Consts.FALSE,
					type, json.optString("token"), resp.optString("SKey"), resp.optString("timeline"),
					social ? json.optString("email") : "", json.optString("name"), json.optString("image"));
			// A register success goes only to mRegisListener, while login, guest and social go to
			// mLoginListener. Either way the login screen closes, even when no listener is set.
			if (intKind == KIND_REGISTER) {
				if (LoginSDKListener.mRegisListener != null) {
					LoginSDKListener.mRegisListener.onSuccess(result);
				}
			} else if (LoginSDKListener.mLoginListener != null) {
				LoginSDKListener.mLoginListener.onSuccess(result);
			}
			// LoginSDK.instance is the login screen, and the null check covers the case where it
			// is not open.
			if (LoginSDK.instance != null) {
				LoginSDK.instance.finish();
			}
		}
	}
}
