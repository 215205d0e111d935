/*
 * Gift message data: sender icon, id and name, gift id, picture and names, target, cartoon flag
 * and count, plus the stay time and send size that GiftIdentify requires. Some fields have two
 * accessor names. getGift_id and getGiftId both read gift_id, and setSendId is the only way to set
 * the value that getSendUserId returns.
 */
package com.ixlevex.takemeapp.gl.view.gift;

public class SendGiftBean extends BaseGiftBean {
    /**
     * Stored as an int; isCartoon returns true only for the value 1.
     */
    private int is_cartoon;
    /**
     * This is separate from the giftCount inherited from BaseGiftBean, so setting one leaves the
     * other unchanged.
     */
    private int count;
    private String english_name;
    private String from_icon;
    private String from_id;
    private String from_name;
    private String gift_id;
    private String pic;
    private String gift_name;
    private String targetId;
    private boolean isSend;
    /**
     * The stay value starts at 4000 and changes only through setGiftStay.
     */
    private long giftStayTime = 4000;
    /**
     * The send size starts at 1 for each bean.
     */
    private int giftSendSize = 1;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isCartoon() {
        return is_cartoon == 1;
    }

    public void setIsCartoon(int cartoon) {
        is_cartoon = cartoon;
    }

    public String getEnglishName() {
        return english_name;
    }

    public void setEnglishName(String englishName) {
        english_name = englishName;
    }

    /**
     * The User_pic accessors read and write from_icon, and the User_name accessors use from_name.
     */
    public String getUser_pic() {
        return from_icon;
    }

    public void setUser_pic(String user_pic) {
        this.from_icon = user_pic;
    }

    public void setSendId(String sendId) {
        this.from_id = sendId;
    }

    public String getUser_name() {
        return from_name;
    }

    public void setUser_name(String user_name) {
        this.from_name = user_name;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    /**
     * The Gift_pic accessors use the pic field.
     */
    public String getGift_pic() {
        return pic;
    }

    public void setGift_pic(String gift_pic) {
        this.pic = gift_pic;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    /**
     * This reads the same field as getGift_id, so either setter changes what both getters return.
     */
    @Override
    public String getGiftId() {
        return gift_id;
    }

    @Override
    public void setGiftId(String giftId) {
        this.gift_id = giftId;
    }

    /**
     * The sender id comes only from setSendId, so it stays null until that setter is called.
     */
    @Override
    public String getSendUserId() {
        return from_id;
    }

    @Override
    public int getSendGiftSize() {
        return giftSendSize;
    }

    @Override
    public void setSendGiftSize(int giftSendSize) {
        this.giftSendSize = giftSendSize;
    }

    @Override
    public long getGiftStay() {
        return giftStayTime;
    }

    @Override
    public void setGiftStay(long giftStayTime) {
        this.giftStayTime = giftStayTime;
    }
}
