/*
 * A bottom-aligned dialog whose seek bar sets the level of the stream pusher's current filter. The
 * layout is inflated in onCreate, so the seek bar exists only once the dialog has been created.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.SeekBar;

import com.pridelix.StreamPusher.sdk.SPManager;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.LayoutFaceDialogBinding;

public class FaceDialog extends BaseDialog {

    public FaceDialog(@NonNull Context context) {
        super(context, R.style.dialogTranslucent_no_dim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutFaceDialogBinding faceDialog= DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.layout_face_dialog,null,false);
        setContentView(faceDialog.getRoot());
        // Gravity is set on the window after setContentView, which keeps the panel at the bottom
        // of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        faceDialog.skbFace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Level 0 is never sent: progress 0 is raised to 1, so 0 and 1 both give level 1.
                if(progress==0){
                    progress=1;
                }
                // Writes the level into the current push state's filter and then passes that
                // filter to switchFilter. This runs on every progress change, whether from a drag
                // or from code.
                SPManager.getPushState().filter.setLevel(progress);
                SPManager.switchFilter(SPManager.getPushState().filter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


}
