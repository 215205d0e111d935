/*
 * Runs Google sign-in as a short-lived activity and passes the outcome to the SDK. onCreate builds
 * sign-in options that request an ID token, a server auth code and the email for the server client
 * id string resource, creates a GoogleApiClient managed by this activity, and launches the sign-in
 * intent. onActivityResult passes the result to handleSignInResult, which sends a successful
 * account to PageFragment.LoginSocial or reports failure to the static LoginSDKListener. Every
 * path through onActivityResult finishes the activity, and onDestroy nulls the static client.
 */
package th.zenbeno.loginsdk.manko;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixlevex.util.LogUtil;
import com.ixlevex.util.ToastUtil;

import th.zenbeno.loginsdk.AccountType;
import th.zenbeno.loginsdk.Consts;
import th.zenbeno.loginsdk.LoginSDK;
import th.zenbeno.loginsdk.LoginSDKListener;
import th.zenbeno.loginsdk.PageFragment;
import th.zenbeno.loginsdk.R;

public class LoginGoogle extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener {
	final String TAG = getClass().getName();
	Context mContext;
	public static GoogleSignInOptions gso;
	public static GoogleApiClient mGoogleApiClient;
	/**
	 * Identifies the sign-in result in onActivityResult; any other request code just finishes the
	 * activity.
	 */
	public static final int REQUEST_APP_LOGIN_GOOGLE = 1112;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// A recreated activity is already waiting for the sign-in result, so the flow starts only once.
		if (savedInstanceState == null) {
			initGoogleSignInApi(this);
		}

	}

	void initGoogleSignInApi(final Context con) {

		gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestServerAuthCode(getString(R.string.server_client_id))
				.requestIdToken(getResources().getString(R.string.server_client_id)).requestEmail().build();

		// enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
		// routes connection failures it cannot resolve to onConnectionFailed.
		mGoogleApiClient = new GoogleApiClient.Builder(con).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

		loginGooglePlus();

	}

	// onDestroy
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing the default account means the next sign-in asks the user to choose an account
		// again.
		if (null != mGoogleApiClient) {

			if (mGoogleApiClient.isConnected()) {
				mGoogleApiClient.clearDefaultAccountAndReconnect();
			}
		}

		// The static client is nulled even if it never connected, so a later launch builds a fresh
		// one.
		mGoogleApiClient = null;
	}

	// login google
	void loginGooglePlus() {
		Intent signInfoIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
		startActivityForResult(signInfoIntent, REQUEST_APP_LOGIN_GOOGLE);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Only logs; no result reaches the listener and the activity stays open.
		LogUtil.e("onConnectionFailed-->" + connectionResult.getErrorMessage());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case REQUEST_APP_LOGIN_GOOGLE:

			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			// A null result finishes the activity without calling the listener.
			if (null == result) {
				finish();
				return;
			}
			Consts.Log(TAG + " REQUEST_APP_LOGIN_GOOGLE onActivityResult getStatus " + result.getStatus());
			Consts.Log(TAG + " REQUEST_APP_LOGIN_GOOGLE onActivityResult isSuccess " + result.isSuccess());

			handleSignInResult(result);
			break;
		default:
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// handleSignInResult
	private void handleSignInResult(GoogleSignInResult result) {
		if (result.isSuccess()) {
			GoogleSignInAccount acct = result.getSignInAccount();
			Consts.Log(TAG + " GoogleSignInAccount getId " + acct.getId());
			Consts.Log(TAG + " GoogleSignInAccount getDisplayName " + acct.getDisplayName());
			Consts.Log(TAG + " GoogleSignInAccount getEmail " + acct.getEmail());
			Consts.Log(TAG + " GoogleSignInAccount getPhotoUrl " + acct.getPhotoUrl());

			LogUtil.e("handleSignInResult-->Success");
			// The photo URL is optional, so an empty string is passed when it is missing; the id
			// is prefixed, so id 123 becomes "gg@123".
			if (null != acct.getPhotoUrl())
				PageFragment.LoginSocial("gg@" + acct.getId(), acct.getIdToken(), AccountType.ACCOUNT_TYPE_GOOGLE, acct.getEmail(), acct.getDisplayName(), acct.getPhotoUrl().toString());
			else
				PageFragment.LoginSocial("gg@" + acct.getId(), acct.getIdToken(), AccountType.ACCOUNT_TYPE_GOOGLE, acct.getEmail(), acct.getDisplayName(), "");
			finish();
		} else {
			// The toast is shown even when no listener is registered.
			ToastUtil.show("Login with Google+ failed");
			if (LoginSDKListener.mLoginListener != null) {

				LogUtil.e("google login  fail");

				// Reports failure as JSON built with Consts.FAILED, false flags and empty strings
				// for every account field.
				LoginSDKListener.mLoginListener.onFailed(LoginSDK.GenJsonResultToGame(Consts.FAILED, "", "", "", "", Consts.FALSE, Consts.FALSE, "", "", "", "", "", "",""));
			}
			finish();
		}

	}

}
