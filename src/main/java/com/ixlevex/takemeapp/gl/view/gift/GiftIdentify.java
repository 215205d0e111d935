/*
 * Describes a gift entry by who sent which gift, with counters and timing values that can be read
 * and updated. Entries can be compared with each other, so collections of them can be sorted.
 */
package com.ixlevex.takemeapp.gl.view.gift;

public interface GiftIdentify extends Comparable<GiftIdentify> {
    String getSendUserId();

    String getGiftId();

    int getGiftCount();

    int getSendGiftSize();

    void setSendGiftSize(int giftSendSize);

    long getLatestRefreshTime();

    int getCurrentIndex();

    long getGiftStay();

    void setGiftCount(int giftCount);

    void setLatestRefreshTime(long latestRefreshTime);

    void setCurrentIndex(int currentIndex);

    void setGiftStay(long giftStayTime);

    void setGiftId(String giftId);
}
