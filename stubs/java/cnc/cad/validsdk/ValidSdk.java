/*
 * Stand-in for the licence library cnc.cad.validsdk (not served). There is no licence server for
 * this project, so this stand-in ALWAYS REFUSES: every check is reported as failed (2105,
 * "Authorization failed") and no licence is ever valid. It accepts no key and has no way to pass.
 */
package cnc.cad.validsdk;

import android.content.Context;

public class ValidSdk {
    public static final int AUTHORIZATION_FAILED = 2105;

    /**
     * Starts a licence check. The refusal is reported at once on the calling thread.
     */
    public static void valid(ValidParam param, Context context, ValidListener listener, int mode, boolean async) {
        if (listener != null) {
            listener.onError(AUTHORIZATION_FAILED, "Authorization failed");
        }
    }

    /**
     * The licence state: 0, not valid.
     */
    public static int checkValid(ValidParam param, Context context, ValidListener listener) {
        return 0;
    }
}
