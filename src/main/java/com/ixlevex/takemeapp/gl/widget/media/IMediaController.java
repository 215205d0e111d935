package com.ixlevex.takemeapp.gl.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    /**
     * Set the view that acts as the anchor for the control view.
     *
     * @param view The view to which to anchor the controller when it is visible.
     */
    void setAnchorView(View view);

    /**
     * Uses the platform MediaPlayerControl type, so one player object can drive either controller.
     */
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setEnabled(boolean enabled);

    /**
     * Show the controller on screen.
     */
    void show();

    /**
     * Show the controller on screen for the given timeout.
     */
    void show(int timeout);

    /**
     * Make the given view visible until the controller is next hidden.
     */
    void showOnce(View view);

    boolean isShowing();

    /**
     * Hiding also hides any views passed to showOnce.
     */
    void hide();
}
