/*
 * Stand-in for the licence library cnc.cad.validsdk (not served): the callbacks of a licence
 * check.
 */
package cnc.cad.validsdk;

public interface ValidListener {
    void onInfo(int code, String message);

    void onComplete(int result, String message);

    void onError(int code, String message);
}
