/*
 * Adds a gift entry to the Rong chat extension panel. It supplies the panel icon and the localized
 * title, and a click opens a gift dialog for the conversation's target id. Activity results are
 * ignored.
 */
package com.ixlevex.takemeapp.gl.rong;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.dialog.GiftDialog;
import com.ixlevex.util.ResourceUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class GiftPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context,R.drawable.ic_message_more_gift);
    }

    @Override
    public String obtainTitle(Context context) {
        return ResourceUtil.getStringFromRes(R.string.text_gift);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The extension's target id ties the dialog to the conversation that is open when the
        // button is pressed.
        new GiftDialog(currentFragment.getActivity(), extension.getTargetId()).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
