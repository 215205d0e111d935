/*
 * Keeps one static callback slot for each of the eight listener interfaces declared here, filled
 * through instance setters and read directly by other classes such as InviteFriendFB. Because the
 * slots are static, every LoginSDKListener instance shares them: setting a listener replaces the
 * previous one for the whole process, and a null slot means callers skip the notification.
 * setVerifiedAccountListener also installs an adapter into VerifiedAccountListener so results from
 * that side reach the VerifiedListener defined here.
 */
package th.zenbeno.loginsdk;

public class LoginSDKListener {
	
	public static LoginListener mLoginListener;
	public static RegisListener mRegisListener;
	public static ShareFacebookListener mShareFacebookListener;
	public static InviteFriendFBListener mInviteFriendFBListener;
	public static TopupMallListener mTopupMallListener;
	public static TopupSerialListener mTopupSerialListener;
	public static CheckOTPListener mCheckOTPListener;
	public static VerifiedListener mVerifiedListener;
	
	public interface LoginListener {
		
		public void onSuccess(Result result);
		public void onFailed(Result result);
		public void onCancel(Result result);

	}
	
	public interface RegisListener {
		
		public void onSuccess(Result result);
		public void onFailed(Result result);
		public void onCancel(Result result);

	}
	
	public interface ShareFacebookListener {
		
		public void onSuccess(String post_id, String description);
		public void onFailed(String description);
		public void onCancel();
		
	}
	
	public interface InviteFriendFBListener {
		
		public void onSuccess(String description);
		public void onFailed(String description);
		public void onCancel();
		
	}
	
	public interface TopupMallListener {
		
		public void onClose();
		
	}
	
	public interface TopupSerialListener {
		
		public void onSuccess(String description);
		public void onFailed(String description);
		public void onCancel();
		
	}
	
	public interface CheckOTPListener {
		
		public void onCheckOTPResult(int status);

	}
	
	public interface VerifiedListener {
		
		public void onSuccess(String description);
		public void onFailed(String description);
	}

    /**
     * Replaces whatever listener any instance set before, since the slot is static; passing null
     * turns notifications off.
     */
    public void setLoginListener(LoginListener loginListener)
    {
    	mLoginListener = loginListener;
	}
    
    public void setRegisListener(RegisListener regisListener)
    {
    	mRegisListener = regisListener;
    }
    
    public void setShareFacebookListener(ShareFacebookListener shareFacebookListener) {
    	mShareFacebookListener = shareFacebookListener;
    }
    
    public void setInviteFriendFBListener(InviteFriendFBListener inviteFriendFBListener) {
    	mInviteFriendFBListener = inviteFriendFBListener;
    }
    
    public void setTopupMallListener(TopupMallListener topupMallListener) {
    	mTopupMallListener = topupMallListener;
    }
    
    public void setTopupSerialListener(TopupSerialListener topupSerialListener) {
    	mTopupSerialListener = topupSerialListener;
    }
    
    public void setOTPListener(CheckOTPListener checkOTPListener) {
    	mCheckOTPListener = checkOTPListener;
    }
    
    public void setVerifiedAccountListener(VerifiedListener verifiedAccountListener) {
    	mVerifiedListener = verifiedAccountListener;
    	// VerifiedAccountDialog reports to VerifiedAccountListener.mVerifiedListener
    	VerifiedAccountListener.mVerifiedListener = new VerifiedAccountListener.VerifiedListener() {
    		// The adapter reads mVerifiedListener at call time instead of capturing the argument,
    		// so a later call that replaces or clears the listener takes effect at once, and the
    		// JSON text is passed on unchanged.
    		public void onSuccessListener(String json) { if (mVerifiedListener != null) mVerifiedListener.onSuccess(json); }
    		public void onFailedListener(String json) { if (mVerifiedListener != null) mVerifiedListener.onFailed(json); }
    	};
    }

	
}
