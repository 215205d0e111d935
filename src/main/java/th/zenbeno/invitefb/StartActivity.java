/*
 * Copies the rotation and language extras into ConstsInvite's statics, forwards all extras to
 * InviteFriendSDK, and finishes itself so that it leaves no screen on the back stack.
 */
package th.zenbeno.invitefb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry of the invite-friends screen: keeps the rotation and language asked for, then opens
 * InviteFriendSDK with the same extras.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra leaves the static value from an earlier launch in place.
		if (intent.getStringExtra(ConstsInvite.KEY_ROTATION) != null) {
			ConstsInvite.strSetRotation = intent.getStringExtra(ConstsInvite.KEY_ROTATION);
		}
		if (intent.getStringExtra(ConstsInvite.KEY_LANGUAGE) != null) {
			ConstsInvite.strSetLanguage = intent.getStringExtra(ConstsInvite.KEY_LANGUAGE);
		}
		Intent invite = new Intent(this, InviteFriendSDK.class);
		invite.putExtras(intent);
		startActivity(invite);
		finish();
	}
}
