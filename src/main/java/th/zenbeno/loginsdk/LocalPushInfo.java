/*
 * Holds the title and message text of one local push notification.
 */
package th.zenbeno.loginsdk;

public class LocalPushInfo {
	
	public String strTitle = "";
	public String strMessage = "";
	
	public LocalPushInfo(String strTitle, String strMessage) {
		this.strTitle = strTitle;
		this.strMessage = strMessage;
	}
	
}
