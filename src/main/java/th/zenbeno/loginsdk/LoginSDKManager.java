/*
 * Delegates the stored login state to AppPreferences, signs out of Facebook, and runs a notice
 * check. openNoticePage fetches Consts.CHECK_OPEN_LOGIN_URL in an AsyncTask behind a cancelable
 * loading dialog, then parses the JSON reply and starts NoticesActivity when the code is "101",
 * notices are enabled and the notice URL is non-empty. Notice state lives in static Consts fields,
 * so a reply lacking enable_notice or notice_url keeps earlier values. The constructor initialises
 * the Facebook SDK if needed, so the Facebook methods work right away.
 */
package th.zenbeno.loginsdk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class LoginSDKManager {
	
	final String TAG = "LoginSDKManager";
	
	Context mContext;
    
	AppPreferences appPrefs;
	
	public LoginSDKManager(Context mContext) {
		this.mContext = mContext;
		appPrefs = new AppPreferences(this.mContext);
		if (!FacebookSdk.isInitialized())
			FacebookSdk.sdkInitialize(mContext.getApplicationContext());
	}
	
	public boolean getLoginStatus() {
		return appPrefs.getLoginStatus();
	}
	
	public String getLoginUserId() {
		return appPrefs.getUserID();
	}
	
	public String getLoginUserPassword() {
		return appPrefs.getUserPassword();
	}
	
	public String getLoginUserType(String value) {
		return appPrefs.getUserType(value);
	}
	
	/**
	 * Clears only the locally stored status, user id and password; any Facebook session is left as
	 * it is.
	 */
	public void logout() {
		appPrefs.saveLoginStatus(false);
		appPrefs.saveUserID("");
		appPrefs.saveUserPassword("");
	}
	
	/**
	 * Returns at once without a current token; otherwise it sends an asynchronous Graph DELETE on
	 * /me/permissions/ to revoke the app's permissions and logs out of LoginManager once that call
	 * completes, whatever its response.
	 */
	public void logoutFacebook() {
		try {
			if (AccessToken.getCurrentAccessToken() == null) {
    			return;
    		}
    		new GraphRequest( AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
    		        @Override
    		        public void onCompleted(GraphResponse graphResponse) {
    		        	LoginManager.getInstance().logOut();
    		        }
    		}).executeAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Runs the same revoke-then-log-out sequence as logoutFacebook.
	 */
	public void disconnectFromFacebook() {
		try {
			if (AccessToken.getCurrentAccessToken() == null) {
    			return;
    		}
    		new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
    	        @Override
    	        public void onCompleted(GraphResponse graphResponse) {
    	        	LoginManager.getInstance().logOut();
    	        }
		}).executeAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	public class CallCheckSetupNotice extends AsyncTask<String, Void, String> {

		private final String TAG = this.getClass().getSimpleName();
		StringBuilder strResponseResult;
		InputStream inputStream;
		boolean bRunning = true;
		
		Dialog builder;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		    LayoutInflater inflaterCustomProcessDialog = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layoutCustomProcessDialog = inflaterCustomProcessDialog.inflate(Consts.getResId(mContext, "custom_process_dialog", "layout"), null);
			TextView title = (TextView) layoutCustomProcessDialog.findViewById(Consts.getResId(mContext, "text", "id"));
			
			title.setText("Loading...");
			
			builder = new Dialog(mContext, Consts.getResId(mContext, "CustomTheme", "style"));
			builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
			builder.setContentView(layoutCustomProcessDialog);
			builder.setCancelable(true);
			builder.setOnCancelListener(new Dialog.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					// cancel(true) means onPostExecute never runs for this task, so a dismissed
					// loading dialog also stops NoticesActivity from opening.
					cancel(true);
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
			try {
		
			// Both success and failure clear bRunning, so the loop makes a single request attempt.
			while (bRunning) {
				if (isCancelled()) {
					if (params[0].equals("")) {
						break;
					}
				}
				try {
					
					URL url = new URL(params[0]);
			        Consts.Log(TAG + " URL: " + url.toString());
			        
					HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
					httpURLConnection.setReadTimeout(Consts.READ_TIME_OUT);
					httpURLConnection.setConnectTimeout(Consts.CONNECTION_TIME_OUT);
					httpURLConnection.setRequestMethod("GET");
					httpURLConnection.setDoOutput(true);
					httpURLConnection.connect();
					
					inputStream = httpURLConnection.getInputStream();
					
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					strResponseResult = new StringBuilder();
					String strReadLine = "";
					
					// Line breaks are dropped as lines are appended, which JSON parsing tolerates.
					while ((strReadLine = bufferedReader.readLine()) != null) {
			            strResponseResult.append(strReadLine);
			        }
					
					bRunning = false;
					
	
				} catch (Exception e) {
					e.printStackTrace();
					bRunning = false;
					strResponseResult = new StringBuilder();
					// onPostExecute then receives Consts.FAILED; if that text is not JSON with a
					// code field, parsing throws inside its try and nothing is opened.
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
		
		@SuppressLint("InlinedApi")
		protected void onPostExecute(String result) {
			
			try {
				
				// Dismissed first so the loading dialog closes even when parsing below throws.
				if (builder.isShowing()) {
					builder.dismiss();
				}
				
				Consts.Log("RESULT CHECK OPEN LOGIN : " + strResponseResult);
				
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					// A missing code throws and is caught; Android's JSONObject coerces numbers,
					// so {"code":101} also reads as "101".
					String strCode = jsonObject.getString("code");
					if (strCode.equals("101")) {
						if (jsonObject.has("enable_notice")) {
							boolean bEnableNotice = jsonObject.getBoolean("enable_notice");
							if (bEnableNotice) {
								Consts.NOTICES_STATUS = "true";
							} else {
								Consts.NOTICES_STATUS = "false"; 
							}
						}
						
						if (jsonObject.has("notice_url")) {
							Consts.URL_NOTICES = jsonObject.getString("notice_url");
						}
								
						// For example, {"code":"101","enable_notice":true,"notice_url":"x"} sets
						// NOTICES_STATUS to "true" and URL_NOTICES to "x", so NoticesActivity
						// starts with the extra url "x".
						if (Consts.NOTICES_STATUS.equals("true") && !Consts.URL_NOTICES.equals("")) {
							Intent i = new Intent(mContext, NoticesActivity.class);
							i.putExtra("url", Consts.URL_NOTICES);
							mContext.startActivity(i);
						}
						
					}
				}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	
	}
	
    CallCheckSetupNotice callCheckSetupNotice = null;
	/**
	 * The given context replaces mContext and is used later for the dialog and startActivity;
	 * Consts.setUpSystem runs before the URL is read, and each call starts a new task whose
	 * reference overwrites callCheckSetupNotice.
	 */
	public void openNoticePage(Context mContext) {
		try {
			this.mContext = mContext;
			Consts.setUpSystem(this.mContext);
			
			if (Consts.CHECK_OPEN_LOGIN_URL != null && !Consts.CHECK_OPEN_LOGIN_URL.equals("")) {
				callCheckSetupNotice = new CallCheckSetupNotice();
				callCheckSetupNotice.execute(Consts.CHECK_OPEN_LOGIN_URL);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
