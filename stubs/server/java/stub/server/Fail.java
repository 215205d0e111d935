/*
 * Stand-in for the app's backend (see BackendServer): an error reply of the gateway.
 */
package stub.server;

/**
 * Thrown by a handler: the gateway answers {ret, errorcode, time, type} with {} as data. ret is
 * one of the codes of gl/http/HttpConstant (1002 fail, 1003 coupons short, 1004 time short, 1005
 * kicked, 1007 user unknown, 9999 locked, ...).
 */
public class Fail extends RuntimeException {
    public static final int FAIL = 1002;
    public static final int COUPON_NOT_ENOUGH = 1003;
    public static final int TIME_NOT_ENOUGH = 1004;
    public static final int KICK = 1005;
    public static final int USER_NOT_EXIST = 1007;
    public static final int LOCK = 9999;

    public final int ret;
    public final String errorcode;
    /** Seconds; for 9999 the end of the lock, else the time of the reply. */
    public long time;
    /** For 9999: 1 ban, 2 lock, 3 kicked. */
    public int type;

    public Fail(int ret, String errorcode) {
        super(ret + " " + errorcode);
        this.ret = ret;
        this.errorcode = errorcode;
    }

    public Fail(String errorcode) {
        this(FAIL, errorcode);
    }

    public Fail at(long time, int type) {
        this.time = time;
        this.type = type;
        return this;
    }
}
