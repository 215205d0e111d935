/*
 * Adds a video-call entry to the Rong chat extension panel, giving its icon and localized title. A
 * click starts a video call to the conversation's target id through TakeMeDataManager. Activity
 * results are ignored.
 */
package com.ixlevex.takemeapp.gl.rong;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.util.ResourceUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * 会话界面的视频按钮
 */

public class VideoPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_message_more_video);
    }

    @Override
    public String obtainTitle(Context context) {
        return ResourceUtil.getStringFromRes(R.string.text_video_chat);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        // The fragment argument is unused, so only the extension's target id decides who is
        // called.
        TakeMeDataManager.startCallVideo(extension.getTargetId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
