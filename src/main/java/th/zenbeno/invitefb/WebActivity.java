/*
 * Replaces any url extra with ConstsInvite.LINK_FACEBOOK before the parent's onCreate runs.
 */
package th.zenbeno.invitefb;

import android.os.Bundle;

/**
 * The fan page of the invite screen: the login SDK's web page screen on ConstsInvite.LINK_FACEBOOK.
 */
public class WebActivity extends th.zenbeno.loginsdk.WebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", ConstsInvite.LINK_FACEBOOK);
		super.onCreate(savedInstanceState);
	}
}
