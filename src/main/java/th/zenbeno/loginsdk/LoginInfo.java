/*
 * Holds nine public settings fields, seven strings and two booleans, and implements Parcelable so
 * the whole set can be written to a Parcel and rebuilt from it.
 */
package th.zenbeno.loginsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginInfo implements Parcelable {
	
	public String strName = "";
	public String strTpye = "";
	public String strLoginUrl = "";
	public String strRegisUrl = "";
	public String strForgotUrl = "";
	public boolean bDefaultLogin = false;
	public String strRegisRequireEmail = "";
	public String strAccountIs = "";
	public boolean bOpenSystem = false;
	
	public LoginInfo(String strName, 
					 String strTpye, 
				     String strLoginUrl, 
					 String strRegisUrl, 
				     String strForgotUrl,
					 boolean bDefaultLogin,
					 String strRegisRequireEmail,
					 String strAccountIs,
					 boolean bOpenSystem) {
		
			this.strName = strName;
			this.strTpye = strTpye;
			this.strLoginUrl = strLoginUrl;
			this.strRegisUrl = strRegisUrl;
			this.strForgotUrl = strForgotUrl;
			this.bDefaultLogin = bDefaultLogin;
			this.strRegisRequireEmail = strRegisRequireEmail;
			this.strAccountIs = strAccountIs;
			this.bOpenSystem = bOpenSystem;
	}
	
	/**
	 * Android looks up this static CREATOR to rebuild a LoginInfo from a Parcel; it delegates to
	 * the Parcel constructor.
	 */
	public static final Parcelable.Creator<LoginInfo> CREATOR = new Parcelable.Creator<LoginInfo>() {
        public LoginInfo createFromParcel(Parcel in) {
            return new LoginInfo(in); 
        }

        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
    
	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field in one place without the other shifts every later value into the wrong field.
	 */
	public LoginInfo(Parcel in) {
		
		strName = in.readString();
		strTpye = in.readString();
		strLoginUrl = in.readString();
		strRegisUrl = in.readString();
		strForgotUrl = in.readString();
		// Each boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
		// any nonzero byte reads back as true.
		bDefaultLogin = (in.readByte() != 0);
		strRegisRequireEmail = in.readString();
		strAccountIs = in.readString();
		bOpenSystem = (in.readByte() != 0);
		
	}
	
	@Override
	public int describeContents() {
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strName);
		dest.writeString(strTpye);
		dest.writeString(strLoginUrl);
		dest.writeString(strRegisUrl);
		dest.writeString(strForgotUrl);
		dest.writeByte((byte) (bDefaultLogin ? 1:0));
		dest.writeString(strRegisRequireEmail);
		dest.writeString(strAccountIs);
		dest.writeByte((byte) (bOpenSystem ? 1:0));
	}
}
