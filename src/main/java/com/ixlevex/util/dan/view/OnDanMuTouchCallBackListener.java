/*
 * Single-method callback that is handed one DanMuModel each time it fires.
 */
package com.ixlevex.util.dan.view;

import com.ixlevex.util.dan.model.DanMuModel;

public interface OnDanMuTouchCallBackListener {
    void callBack(DanMuModel danMuModel);
}
