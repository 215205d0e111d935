/*
 * Holds one reward item as four strings; the fields are package-private so the invite screens read
 * them directly, and the quantity stays as text.
 */
package th.zenbeno.invitefb;

/**
 * One reward item of a gift tier, as the gift-reward server lists it.
 */
public class GiftRewardInfo {
	String strItemId, strItemName, strItemQty, strItemPicturePath;

	public GiftRewardInfo(String strItemId, String strItemName, String strItemQty, String strItemPicturePath) {
		this.strItemId = strItemId;
		this.strItemName = strItemName;
		this.strItemQty = strItemQty;
		this.strItemPicturePath = strItemPicturePath;
	}
}
