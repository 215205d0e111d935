/*
 * Shows a non-cancelable bottom dialog with camera, album and cancel rows. A camera or album tap
 * is forwarded to the single registered listener, and then the dialog closes.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.dialog.BaseDialog;

/**
 * 底部上传头像dialog
 **/
public class PhotoDialog extends BaseDialog {
    /**
     * Kept so onCreate can inflate the layout with the same context that was passed to the
     * constructor.
     */
    private Context context;
    private OnPhotoClickListener listener;

    public PhotoDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_photo, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // The back key and outside taps do nothing, so the dialog closes only through one of the
        // three bound clicks.
        setCancelable(false);
    }

    /***
     * 设置点击监听
     */
    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.takepicTextView, R.id.blumBookTextView, R.id.cancelLinearLayout})
    public void onClick(View view) {
        // The dialog is dismissed after the switch whatever the choice. The cancel row has no
        // case, so it only dismisses, and with a null listener the other two rows just dismiss as
        // well.
        switch (view.getId()) {
            case R.id.takepicTextView://拍照
                if (listener != null) {
                    listener.onTakePhotoClick();
                }
                break;
            case R.id.blumBookTextView://相册
                if (listener != null) {
                    listener.onAlBumBookClick();
                }
                break;
        }
        dismiss();
    }

    public interface OnPhotoClickListener {
        void onTakePhotoClick();

        void onAlBumBookClick();
    }
}
