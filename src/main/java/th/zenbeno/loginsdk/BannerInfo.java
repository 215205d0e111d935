/*
 * Holds one banner record as nine public string fields, filled once by the constructor and read
 * directly by callers.
 */
package th.zenbeno.loginsdk;

public class BannerInfo {

    public String strBannerId;
    public String strGameId;
    public String strActionType;
    public String strCheckPackate;
    public String strPackageName;
    public String strPackageUrl;
    public String strImageUrl;
    public String strPosition;
    public String strAnim;

    /**
     * The arguments map to the fields in the same order. checkPackage is stored in
     * strCheckPackate.
     */
    public BannerInfo(String bannerId, String gameId, String actionType, String checkPackage,
                      String packageName, String packageUrl, String imageURL, String strPosition,
                      String strAnim) {
        this.strBannerId = bannerId;
        this.strGameId = gameId;
        this.strActionType = actionType;
        this.strCheckPackate = checkPackage;
        this.strPackageName = packageName;
        this.strPackageUrl = packageUrl;
        this.strImageUrl = imageURL;
        this.strPosition = strPosition;
        this.strAnim = strAnim;
    }
}
