/*
 * Runs an invisible, title-less activity that makes sure the user is signed in to Facebook and
 * then shows a game request dialog, reporting the outcome to the static
 * LoginSDKListener.mInviteFriendFBListener. The login callback and the dialog callback are both
 * registered on one CallbackManager, and onActivityResult feeds that manager every returned
 * result, which is what makes either callback fire. With no current token the path is login, then
 * onClickRequestButton; with a token it goes straight to the dialog. Each dialog outcome, and each
 * cancelled or failed login, ends in finish().
 */
package th.zenbeno.loginsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.ArrayList;
import java.util.List;

import th.zenbeno.invitefb.ConstsInvite;

@SuppressLint("NewApi")
public class InviteFriendFB extends Activity{
	
	private final String TAG = "InviteFriendFB";
	
	/**
	 * Shared by both registered callbacks; it only dispatches results handed to it from
	 * onActivityResult.
	 */
	CallbackManager callbackManager;
	 
	/**
	 * Read permissions requested only when no current token exists.
	 */
	List<String> permissions;
	
	AccessToken accessToken;
	GameRequestDialog requestDialog;
	
	LoginManager loginManager;
	
	Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
	    // Must run before any content view is attached; together with the transparent colour-0
	    // background it leaves only the Facebook UI visible.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setBackgroundDrawable(new ColorDrawable(0));
	    
	    mContext = this;
	    
		if(android.os.Build.VERSION.SDK_INT>9){
		    // Lifts all thread-policy checks for this thread, such as network access on the main
		    // thread.
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
	    
	    permissions = new ArrayList<String>();
	    permissions.add("email");
	    permissions.add("user_friends");
	    
	    FacebookSdk.sdkInitialize(getApplicationContext());
	    callbackManager = CallbackManager.Factory.create();
	    
	    requestDialog = new GameRequestDialog(InviteFriendFB.this);
        requestDialog.registerCallback(callbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    public void onSuccess(GameRequestDialog.Result result) {
                    	ConstsInvite.debug(TAG, "GameRequestDialog SUCCESS " + result.getRequestId());
                    	Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT).show();
                    	
                    	List<String> getRequestRecipients = result.getRequestRecipients();
                    	for (int i = 0; i < getRequestRecipients.size(); i++) {
                    		ConstsInvite.debug(TAG, "getRequestRecipients : " +getRequestRecipients.get(i).toString());
						}
                    	
                    	if (LoginSDKListener.mInviteFriendFBListener != null) {
                    		// The listener gets the recipient list's toString text, for example
                    		// "[111, 222]" for two recipient ids, not a JSON string.
                    		LoginSDKListener.mInviteFriendFBListener.onSuccess(result.getRequestRecipients().toString());
                    	}
                    	finish();
                    }

                    public void onCancel() {
                    	if (LoginSDKListener.mInviteFriendFBListener != null) {
                    		LoginSDKListener.mInviteFriendFBListener.onCancel();
                    	}
                    	ConstsInvite.debug(TAG, "GameRequestDialog CANCEL");
                    	finish();
                    }

                    public void onError(FacebookException error) {
                    	if (LoginSDKListener.mInviteFriendFBListener != null) {
                    		// The listener gets the exception's message, which can be null.
                    		LoginSDKListener.mInviteFriendFBListener.onFailed(error.getMessage());
                    	}
                    	ConstsInvite.debug(TAG, "GameRequestDialog ERROR: " + error.getMessage());
                    	ConstsInvite.debug(TAG, "ERROR: 1");
        				Toast.makeText(mContext, "Cannot connect facebook, Please try again later.", Toast.LENGTH_SHORT).show(); 
        				finish();
                    }
                });
        
        loginManager = LoginManager.getInstance();
		loginManager.registerCallback(callbackManager, 
			 new FacebookCallback<LoginResult>() {
			     @Override
			     public void onSuccess(LoginResult loginResult) {
			    	 ConstsInvite.debug(TAG, "FACEBOOK LOGIN SUCCESS");
			    	 ConstsInvite.debug(TAG, "FACEBOOK USER ID: " + loginResult.getAccessToken().getUserId());
			    	 accessToken = loginResult.getAccessToken();
			    	 onClickRequestButton();
			     }

			     @Override
			     public void onCancel() {
			    	 ConstsInvite.debug(TAG, "LOGIN CANCEL");
			    	 Toast.makeText(mContext, "Cannot connect facebook, Please try again later.", Toast.LENGTH_SHORT).show(); 
			    	 finish();
			     }

			     @Override
			     public void onError(FacebookException exception) {
			    	 ConstsInvite.debug(TAG, "LOGIN ERROR: " + exception.getMessage());
			    	 ConstsInvite.debug(TAG, "ERROR: 1");
			    	 Toast.makeText(mContext, "Cannot connect facebook, Please try again later.", Toast.LENGTH_SHORT).show(); 
			    	 finish();
			     }
			 });
		
		Log.e("Facebook", "CHECK LOGIN: " +  isLoggedIn());
		// Any non-null current token counts as logged in; its expiry is not checked.
		if (!isLoggedIn()) {
	        loginManager.logInWithReadPermissions(InviteFriendFB.this, permissions);
		} else {
			accessToken = AccessToken.getCurrentAccessToken();
			onClickRequestButton();
		}
	}
	
	public boolean isLoggedIn() {
	    AccessToken accessToken = AccessToken.getCurrentAccessToken();
	    return accessToken != null;
	}
	
	/**
	 * Builds the request text from Consts.GAME_NAME: a name "Quest" gives the title "Quest" and
	 * the message "Let's enjoy gaming Quest!". requestDialog must already exist, which onCreate
	 * ensures before either call site runs.
	 */
	private void onClickRequestButton() {
		String message = "Let's enjoy gaming " + Consts.GAME_NAME + "!";
		String title = Consts.GAME_NAME;
        
        GameRequestContent content = new GameRequestContent.Builder()
            .setMessage(message)
            .setTitle(title)
            .build();
        
        requestDialog.show(content);
    }
	
	/**
	 * Without handing results to callbackManager neither the login nor the game request callback
	 * fires, so nothing is reported and the invisible activity stays open.
	 */
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        callbackManager.onActivityResult(requestCode, responseCode, intent);
    }
	
}
