/*
 * Plays one remote video full screen and in a loop, launched with a cover URL and a play URL.
 * setupView shows a loading dialog and the cover image, starts the ijk video view, and removes
 * both once the first video frame renders. onPause and onResume pause and restart playback.
 * onDestroy stops and releases the player.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityVideoPlayBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.statusbar.Eyes;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayActivity extends BaseActivity<ActivityVideoPlayBinding> {

    private static final String PATH_PARAM = "playUrl";
    private static final String COVER_PARAM = "coverUrl";

    private String playUrl;
    private String coverUrl;
    private ProgressDialog mProgressDialog;

    public static void start(Context context, String cover, String playUrl) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(COVER_PARAM, cover);
        intent.putExtra(PATH_PARAM, playUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        playUrl = getIntent().getStringExtra(PATH_PARAM);
        coverUrl = getIntent().getStringExtra(COVER_PARAM);
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Lets the player show over the lock screen and keeps the screen on while it plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Eyes.translucentStatusBar(this, true);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(ResourceUtil.getStringFromRes(R.string.text_loading));
        mProgressDialog.show();
        mContentBinding.ijkVideo.setVideoPath(playUrl);
        mContentBinding.ijkVideo.setAspectRatio(0);
        mContentBinding.ijkVideo.setLooping(true);
        mContentBinding.ijkVideo.start();
        mContentBinding.ijkVideo.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int code, int i1) {
                // The first rendered frame is the signal to drop the cover and dismiss the dialog.
                // Other info codes are ignored, and false is returned for every code.
                if (code == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mContentBinding.ivCover.setVisibility(View.GONE);
                    mProgressDialog.dismiss();
                }
                return false;
            }
        });
        mContentBinding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback before finishing so the sound ends at once.
                mContentBinding.ijkVideo.stopPlayback();
                finish();
            }
        });
        ImageUtils.loadImage(this, coverUrl, mContentBinding.ivCover);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only when the view exists and is not already playing; onPause below mirrors
        // this check.
        if (mContentBinding.ijkVideo != null && !mContentBinding.ijkVideo.isPlaying()) {
            mContentBinding.ijkVideo.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mContentBinding.ijkVideo != null && mContentBinding.ijkVideo.isPlaying()) {
            mContentBinding.ijkVideo.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContentBinding.ijkVideo.stopPlayback();
        // Releases the player after stopping it, so the view is not used after this point.
        mContentBinding.ijkVideo.release(true);
    }
}
