/*
 * A screen with no layout that opens the Facebook share dialog at once and reports the result
 * twice. It tells the global share listener if one is set, and it sets the activity result, which
 * is RESULT_OK only on success. The CallbackManager created in onCreate must receive
 * onActivityResult, or the dialog's callback never runs and the activity stays open. Every outcome
 * finishes the activity.
 */
package th.zenbeno.loginsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Shares a link ("content_url" extra, with the "image_url" picture) through the Facebook share
 * dialog; the outcome goes to LoginSDKListener.mShareFacebookListener and to the caller's
 * onActivityResult.
 */
public class ShareFacebookActivity extends Activity {

	CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialises the SDK once per process, before ShareDialog is built.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(getApplicationContext());
		}
		callbackManager = CallbackManager.Factory.create();
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				if (LoginSDKListener.mShareFacebookListener != null) {
					LoginSDKListener.mShareFacebookListener.onSuccess(result.getPostId(), "Share message success.");
				}
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onCancel() {
				if (LoginSDKListener.mShareFacebookListener != null) {
					LoginSDKListener.mShareFacebookListener.onCancel();
				}
				// Cancel and error both give RESULT_CANCELED, so a caller reading only the result
				// code cannot tell them apart; the listener can.
				setResult(RESULT_CANCELED);
				finish();
			}

			@Override
			public void onError(FacebookException error) {
				if (LoginSDKListener.mShareFacebookListener != null) {
					LoginSDKListener.mShareFacebookListener.onFailed(error.getMessage());
				}
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// Both extras are parsed as given. The image URL is the preview picture for the shared
		// link.
		shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(getIntent().getStringExtra("content_url")))
				.setImageUrl(Uri.parse(getIntent().getStringExtra("image_url"))).build());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
