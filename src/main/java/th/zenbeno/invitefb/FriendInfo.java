/*
 * Holds one friend's id, name, avatar URL and flags. The adapter flips bCheck in place. Null
 * Boolean flags throw when unboxed.
 */
package th.zenbeno.invitefb;

public class FriendInfo {
	String strFriendId, strFriendName, strFriendImageUrl;
	Boolean bCheck, bActive, bAnimation;
	
	public FriendInfo(String strFriendId, String strFriendName, String strFriendImageUrl, Boolean bcheck, Boolean bActive) {
		this.strFriendId = strFriendId;
		this.strFriendName = strFriendName;
		this.strFriendImageUrl = strFriendImageUrl;
		this.bCheck = bcheck;
		this.bActive = bActive;
		this.bAnimation = false; 
	}
	
}
