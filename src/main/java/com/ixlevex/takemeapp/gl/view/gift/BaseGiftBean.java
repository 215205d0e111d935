/*
 * Holds the count, latest refresh time and current index that every gift bean shares, and leaves
 * the sender, gift id, stay time and send size to subclasses. Beans are ordered by latest refresh
 * time, earliest first, and can be copied field by field with clone.
 */
package com.ixlevex.takemeapp.gl.view.gift;

import android.support.annotation.NonNull;

public abstract class BaseGiftBean implements GiftIdentify, Cloneable {
    private int giftCount;
    private long latestRefreshTime;
    private int currentIndex;

    @Override
    public int getGiftCount() {
        return giftCount;
    }

    @Override
    public long getLatestRefreshTime() {
        return latestRefreshTime;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    @Override
    public void setLatestRefreshTime(long time) {
        latestRefreshTime = time;
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public int compareTo(@NonNull GiftIdentify o) {
        // The difference is cast to int. For example, times 1000 and 1500 give -500, so the bean
        // refreshed earlier sorts first.
        return (int) (getLatestRefreshTime() - o.getLatestRefreshTime());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field copy, which is allowed because the class implements
        // Cloneable.
        return super.clone();
    }
}
