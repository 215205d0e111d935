/*
 * Bundles three strings given to the constructor into public, mutable fields read and written
 * directly.
 */
package th.zenbeno.loginsdk;

public class RememberObject {

	public String strUsername;
	public String strPassword;
	public String strUserType;
	
	public RememberObject(String strUsername, String strPassword, String strUserType) {
		this.strUsername = strUsername;
		this.strPassword = strPassword;
		this.strUserType = strUserType;
	}
}
