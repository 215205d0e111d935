/*
 * A screen with no layout that drives a Facebook login and hands the result to
 * PageFragment.LoginSocial. onCreate prepares the SDK, registers a callback on a fresh
 * CallbackManager and starts the login at once. The Facebook screens report back through
 * onActivityResult, which must forward to that same CallbackManager. On success a Graph "me"
 * request fetches the profile, and the activity finishes once LoginSocial has been started. Cancel
 * only finishes, and errors or an empty profile go through failed().
 */
package th.zenbeno.loginsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Facebook login: runs the Facebook SDK's login, reads the user's profile from the Graph API and
 * logs in on the SDK's server with "fb@" + the Facebook id.
 */
public class LoginFacebookActivity extends Activity {

	CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialises the SDK once per process, before LoginManager and GraphRequest are used.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(getApplicationContext());
		}
		callbackManager = CallbackManager.Factory.create();
		LoginManager loginManager = LoginManager.getInstance();
		// With this flag set, the cached Facebook session is dropped first, so an earlier token is
		// not reused for this login.
		if (LoginSDK.bFacebookSessionAutoDelete) {
			loginManager.logOut();
		}
		loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(final LoginResult loginResult) {
				GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						// A null object means the Graph call returned no profile, and it is
						// handled like a login error.
						if (object == null) {
							failed();
							return;
						}
						JSONObject picture = object.optJSONObject("picture");
						// A profile without a picture object sends an empty image URL.
						String image = picture == null ? "" : picture.optJSONObject("data").optString("url");
						// The server account name is the Facebook id with "fb@" in front, so id
						// 123 becomes "fb@123". The access token is sent along with it.
						PageFragment.LoginSocial("fb@" + object.optString("id"), loginResult.getAccessToken().getToken(), AccountType.ACCOUNT_TYPE_FACEBOOK,
								object.optString("email"), object.optString("name"), image);
						finish();
					}
				});
				Bundle parameters = new Bundle();
				// Only these four fields are requested. picture comes back as an object whose
				// data.url is read above.
				parameters.putString("fields", "id,name,email,picture");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
				finish();
			}

			@Override
			public void onError(FacebookException error) {
				Consts.Log("LoginFacebookActivity " + error.getMessage());
				failed();
			}
		});
		// The public_profile and email read permissions cover the fields the Graph request asks
		// for.
		loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
	}

	/**
	 * Tells the game's login listener about the failure with a FAILED result whose other fields
	 * are empty or FALSE, then closes. The toast shows even when no listener is set.
	 */
	void failed() {
		Toast.makeText(this, "Login with Facebook failed", Toast.LENGTH_SHORT).show();
		if (LoginSDKListener.mLoginListener != null) {
			LoginSDKListener.mLoginListener.onFailed(LoginSDK.GenJsonResultToGame(Consts.FAILED, "", "", "", "", Consts.FALSE, Consts.FALSE, "", "", "", "", "", "", ""));
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, the callback registered in onCreate would never be called.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
