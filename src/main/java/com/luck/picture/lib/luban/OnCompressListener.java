package com.luck.picture.lib.luban;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Callback for compression
 *
 */
public interface OnCompressListener {

    /**
     * fire when start compressing
     */
    void onStart();

    /**
     * fire when  success compressing
     *
     * @param file
     */
    void onSuccess(List<LocalMedia> file);

    /**
     * fire when compressing failed
     *
     * @param e
     */
    void onError(Throwable e);
}
