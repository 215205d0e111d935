/*
 * Abstract base for an overlay sticker. Public fields give its position, size and stacking order,
 * and subclasses supply the init, destroy and draw hooks. The bitmap is read and written under the
 * object's lock, and natural ordering sorts stickers by ascending zOrder.
 */
package com.pridelix.StreamPusher.sdk;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public abstract class SPStickerController implements Comparable<SPStickerController> {


    public static enum DrawStickerType {
        DOUBLE,
        ENCODE,
        PRIVIEW
    }

    protected Bitmap stickerBmp;

    public float x;
    public float y;

    public float width;
    public float height;

    public int zOrder;

    public boolean bitmapAutoRecycle = false;

    public abstract void onInit(boolean forRecord);
    public abstract void onDestroy(boolean forRecord);

    public abstract boolean onDrawSticker(int viewWidth, int viewHeight, boolean forRecord, DrawStickerType type);

    public synchronized void setSticker(Bitmap bmp, DrawStickerType type) {
        this.stickerBmp = bmp;
    }
    /**
     * The base getter and the two-argument setter ignore type and forRecord; those arguments
     * matter only to subclasses that override them.
     */
    public synchronized Bitmap getSticker(boolean forRecord, DrawStickerType type) {
        return stickerBmp;
    }

    @Override
    public int compareTo(@NonNull SPStickerController another) {
        return this.zOrder - another.zOrder;
    }

    public synchronized void setSticker(Bitmap bmp) {
        this.stickerBmp = bmp;
    }
}
