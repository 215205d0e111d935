/*
 * Counts checks that arrive within one second of the last recorded invite time, and lets isCancel
 * use up those counts one at a time. It is shared through the static instance.
 */
package com.ixlevex.takemeapp.gl.helper;

public class VideoHelper {

    public final static VideoHelper instance = new VideoHelper();
    private int cancelCount;
    private long inviteReceivedTime;

    public void setLastInviteReceivedTime(long lastInviteReceivedTime) {
        inviteReceivedTime = lastInviteReceivedTime;
    }

    /**
     * Both times must come from the same millisecond clock. For example, a stored 1,500 and now
     * 2,400 differ by 900, which adds one count.
     */
    public void receiveTimeCheck(long now) {
        if (now - inviteReceivedTime <= 1000) {
            cancelCount++;
        }
    }

    /**
     * Returns true and uses up one count while any counts remain.
     */
    public boolean isCancel() {
        boolean cancel;
        if (cancelCount > 0) {
            cancelCount--;
            cancel = true;
        } else {
            cancel = false;
        }
        return cancel;
    }
}
