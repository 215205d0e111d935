/*
 * Stand-in for the licence library cnc.cad.validsdk (not served): the parameters of a licence
 * check, as the streaming SDK passes them.
 */
package cnc.cad.validsdk;

public class ValidParam {
    public final String sdkName;
    public final int sdkVersion;
    public final String appId;
    public final String appKey;

    public ValidParam(String sdkName, int sdkVersion, String appId, String appKey) {
        this.sdkName = sdkName;
        this.sdkVersion = sdkVersion;
        this.appId = appId;
        this.appKey = appKey;
    }
}
