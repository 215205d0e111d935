/*
 * Callbacks a DanMu parent view raises: hide a control panel, a plain callback, and release.
 */
package com.ixlevex.util.dan.view;

public interface OnDanMuParentViewTouchCallBackListener {
    /** 隐藏控制面版 */
    void hideControlPanel();

    void callBack();
    void release();
}
