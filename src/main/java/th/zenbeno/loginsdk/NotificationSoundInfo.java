/*
 * A plain holder with public fields that callers set and read directly; nothing is checked.
 */
package th.zenbeno.loginsdk;

/**
 * One notification sound of the setting list: its uri is strNotiUri + "/" + strNotiId.
 */
public class NotificationSoundInfo {
	public String strNotiName;
	public boolean bStatus;
	public String strNotiUri;
	public String strNotiId;
}
