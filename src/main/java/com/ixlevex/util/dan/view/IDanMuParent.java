/*
 * Declares what a parent container of DanMuModel items must support. It covers adding at the end
 * or at a position, removing, clearing, locking drawing and releasing. It also covers jumping a
 * list ahead through jumpQueue, attaching touch listeners to a list, hiding views with or without
 * animation, and forcing wake or sleep.
 */
package com.ixlevex.util.dan.view;

import com.ixlevex.util.dan.model.DanMuModel;

import java.util.List;

public interface IDanMuParent {
    // ***********************************弹幕************************************
    void add(DanMuModel danMuModel);
    void add(int position, DanMuModel danMuModel);
    void remove(DanMuModel danMuModel);
    void clear();
    void lockDraw();
    void release();

    // ***********************************插队队列************************************
    void jumpQueue(List<DanMuModel> danMuModels);

    // ***********************************监听************************************
    void addAllTouchListener(List<DanMuModel> danMuModels);

    // ***********************************显示/隐藏************************************
    void hideAllDanMuView(boolean isAnim);
    void hideNormalDanMuView(boolean isAnim);

    // ***********************************唤醒/休眠************************************
    boolean hasCanTouchDanMus();
    void forceWake();

    void forceSleep();

}
