/*
 * Fixed two-character lower-case codes, all different from each other; the class holds only
 * constants.
 */
package th.zenbeno.loginsdk;

/**
 * Login system codes, as LoginInfo.strTpye holds them (lower case, as the login-type check
 * compares them).
 */
public class AccountType {
	/**
	 * Codes are matched as exact strings, so a new login system needs a code not already listed
	 * here.
	 */
	public static final String ACCOUNT_TYPE_FACEBOOK = "fb";
	public static final String ACCOUNT_TYPE_GOOGLE = "gg";
	public static final String ACCOUNT_TYPE_TWITTER = "tw";
	public static final String ACCOUNT_TYPE_T1 = "t1";
	public static final String ACCOUNT_TYPE_W1 = "w1";
	public static final String ACCOUNT_TYPE_W2 = "w2";
	public static final String ACCOUNT_TYPE_W3 = "w3";
	public static final String ACCOUNT_TYPE_S1 = "s1";
	public static final String ACCOUNT_TYPE_WW = "ww";
	public static final String ACCOUNT_TYPE_Z1 = "z1";
	public static final String ACCOUNT_TYPE_R1 = "r1";
	public static final String ACCOUNT_TYPE_I1 = "i1";
	public static final String ACCOUNT_TYPE_NY = "ny";
	public static final String ACCOUNT_TYPE_PK = "pk";
	public static final String ACCOUNT_TYPE_H1 = "h1";
	/** Guest (device) login; the app checks Result.getLoginWith() for it. */
	public static final String ACCOUNT_TYPE_GUEST = "gu";
}
