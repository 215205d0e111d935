/*
 * Stand-in for com.luck.picture.lib.photoview.PhotoView of PictureSelector 2.x (the served one is
 * AndroidX only): an ImageView that reports single taps with their place.
 */
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private OnViewTapListener tapListener;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) tapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches only feed the tap detector, so there is no pinch or double-tap zoom and no
        // panning, unlike the library's PhotoView.
        return detector.onTouchEvent(event);
    }
}
