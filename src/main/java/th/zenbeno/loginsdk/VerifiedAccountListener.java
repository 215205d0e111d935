/*
 * Holds one process-wide verification callback in a static field; setting it through any instance
 * replaces the listener for every caller.
 */
package th.zenbeno.loginsdk;

public class VerifiedAccountListener {
	public interface VerifiedListener {
		void onSuccessListener(String SuccessJson);

		void onFailedListener(String FailedJson);
	}

	public static VerifiedListener mVerifiedListener;

	public VerifiedAccountListener() {
		super();
	}

	public void setVerifiedAccountListener(final VerifiedListener mListener) {
		VerifiedAccountListener.mVerifiedListener = mListener;
	}
}
