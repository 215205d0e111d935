/*
 * Passes the "title" and "message" string extras of each received broadcast to
 * addNotificationMessage, which gets null for an absent extra; exceptions are printed, not
 * rethrown.
 */
package th.zenbeno.loginsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalPushReceiver extends BroadcastReceiver{

	public void onReceive(Context context, Intent intent) {
		
		try {
		
			addNotificationMessage(context, intent.getStringExtra("title"), intent.getStringExtra("message"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void addNotificationMessage(Context mContext, String strTitle, String strMessage) {
	}
	
}
