/*
 * Carries fifteen strings, all passed in one constructor call and each read back through its own
 * getter. There are no setters, but the fields are package-private, so other code in this package
 * can change them. Getters return whatever was passed in, null included.
 */
package th.zenbeno.loginsdk;

public class Result {

	String strStatus;
	String strMessageCcode;
	String strUserId;
	String strRememberStatus;
	String strLoginSocialStatus;
	String strLoginWith;
	String strShareUserAccountStatus;
	String strSKey;
	String strTimeline;
	String strUserAccount;
	String strUserPassword;
	String strSocialToken;
	String strProfileEmail;
	String strProfileName;
	String strProfileImage;

	/**
	 * The parameter order differs from the field order. User account and password follow the user
	 * id, and the social token follows the login social status, so callers must follow this
	 * signature rather than the field list.
	 */
	public Result(String strStatus, String strMessageCcode, String strUserId,
			String strUserAccount, String strUserPassword,
			String strRememberStatus, String strLoginSocialStatus,
			String strSocialToken, String strLoginWith,
			String strShareUserAccountStatus, String strSKey,
			String strTimeline, String strProfileEmail, String strProfileName,
			String strProfileImage) {
		this.strStatus = strStatus;
		this.strMessageCcode = strMessageCcode;
		this.strUserId = strUserId;
		this.strUserAccount = strUserAccount;
		this.strUserPassword = strUserPassword;
		this.strSocialToken = strSocialToken;
		this.strRememberStatus = strRememberStatus;
		this.strLoginSocialStatus = strLoginSocialStatus;
		this.strLoginWith = strLoginWith;
		this.strShareUserAccountStatus = strShareUserAccountStatus;
		this.strSKey = strSKey;
		this.strTimeline = strTimeline;
		this.strProfileEmail = strProfileEmail;
		this.strProfileName = strProfileName;
		this.strProfileImage = strProfileImage;
	}

	public String getStatus() {
		return strStatus;
	}
	
	/**
	 * Returns the value stored in strMessageCcode.
	 */
	public String getMessageCode() {
		return strMessageCcode;
	}

	public String getUserId() {
		return strUserId;
	}
	
	public String getRememberStatus() {
		return strRememberStatus;
	}

	public String getLoginSocialStatus() {
		return strLoginSocialStatus;
	}
	
	public String getLoginWith() {
		return strLoginWith;
	}
	
	public String getShareUserAccountStatus() {
		return strShareUserAccountStatus;
	}
	
	public String getSKey() {
		return strSKey;
	}
	
	public String getTimeline() {
		return strTimeline;
	}
	
	public String getUserAccount() {
		return strUserAccount;
	}
	
	public String getUserPassword() {
		return strUserPassword;
	}

	public String getSocialToken() {
		return strSocialToken;
	}
	
	public String getProfileEmail() {
		return strProfileEmail;
	}

	public String getProfileName() {
		return strProfileName;
	}
	
	public String getProfileImage() {
		return strProfileImage;
	}
}
