/*
 * Stand-in for com.mrwang.imageframe.ImageFrameCustomView of the ImageFrame library (not served):
 * an ImageView that plays the frame animations added to it one after another.
 */
package com.mrwang.imageframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayDeque;

public class ImageFrameCustomView extends ImageView {
    private final ArrayDeque<ImageFrameHandler> queue = new ArrayDeque<>();
    private ImageFrameHandler playing;

    public ImageFrameCustomView(Context context) {
        super(context);
    }

    public ImageFrameCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the animation after those already added; a null one (no frames could be read) is skipped. */
    public void addImageFrameHandler(ImageFrameHandler handler) {
        if (handler == null) return;
        queue.add(handler);
        if (playing == null) playNext();
    }

    private void playNext() {
        playing = queue.poll();
        if (playing == null) {
            setImageDrawable(null);
            return;
        }
        playing.play(this, new Runnable() {
            @Override
            public void run() {
                playNext();
            }
        });
    }

    /** Stops the animation and drops those waiting. */
    public void release() {
        queue.clear();
        if (playing != null) playing.stop();
        playing = null;
        setImageDrawable(null);
    }
}
