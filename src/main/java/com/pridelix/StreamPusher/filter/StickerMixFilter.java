/*
 * Keeps a sorted, duplicate-free list of controllers under the filter's lock and keeps their
 * lifecycle in step with its own. A controller added after init gets onInit at once, one removed
 * while the filter is initialized gets onDestroy, and init and destroy each reach every controller
 * once. drawStickers returns the texture id it was given.
 */
package com.pridelix.StreamPusher.filter;

import com.pridelix.StreamPusher.filter.core.BaseFilter;
import com.pridelix.StreamPusher.sdk.SPStickerController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws the stickers of its controllers over a frame, lowest zOrder first, either for the encoded
 * stream or for the preview. The controllers are told of init and destroy and asked at each frame
 * whether to draw; the drawing itself is a stand-in (no GPU on this host) and leaves the texture
 * as it is.
 */
public class StickerMixFilter extends BaseFilter {
    private final boolean forRecord;
    private final List<SPStickerController> controllers = new ArrayList<>();

    public StickerMixFilter(boolean forRecord) {
        this.forRecord = forRecord;
    }

    public synchronized void addStickerController(SPStickerController controller) {
        if (controller == null || controllers.contains(controller)) {
            return;
        }
        controllers.add(controller);
        // Sorted by the controllers' own ordering, so they are called in that order every frame.
        Collections.sort(controllers);
        if (isInitialized()) {
            // A controller added before init is initialized later, by init itself.
            controller.onInit(forRecord);
        }
    }

    public synchronized void removeStickerController(SPStickerController controller) {
        if (controllers.remove(controller) && isInitialized()) {
            controller.onDestroy(forRecord);
        }
    }

    public synchronized boolean hasStickers() {
        return !controllers.isEmpty();
    }

    @Override
    public synchronized void init() {
        // This guard makes init run only once, so no controller gets onInit twice.
        if (isInitialized()) {
            return;
        }
        super.init();
        for (SPStickerController controller : controllers) {
            controller.onInit(forRecord);
        }
    }

    @Override
    public synchronized void destroy() {
        // Likewise, destroy runs at most once per init, so no controller gets onDestroy twice.
        if (!isInitialized()) {
            return;
        }
        super.destroy();
        for (SPStickerController controller : controllers) {
            controller.onDestroy(forRecord);
        }
    }

    public synchronized int drawStickers(int textureId, SPStickerController.DrawStickerType type) {
        for (SPStickerController controller : controllers) {
            // Each controller gets the output size, whether this pass is for the stream or the
            // preview, and the draw type.
            controller.onDrawSticker(outputWidth, outputHeight, forRecord, type);
        }
        return textureId;
    }
}
