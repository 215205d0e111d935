/*
 * Confirmation dialog for joining a locked stream. show(price, time) displays the per-minute price
 * and a free-time tip, and the confirm button closes the dialog and then calls the registered
 * callback.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogLockStreamBinding;

public class LockStreamJoinDialog extends BaseDialog {

    private DialogLockStreamBinding lockStreamBinding;

    public LockStreamJoinDialog(Context context) {
        super(context, R.style.dialogTranslucent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lockStreamBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_lock_stream, null, false);
        setContentView(lockStreamBinding.getRoot());

        lockStreamBinding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmClickCallBack != null) confirmClickCallBack.confirm();
            }
        });
    }

    /**
     * Calls show() first because the binding is created in onCreate during the first show. The
     * free tip is hidden when time is a whole multiple of 60, e.g. 120 hides it and 90 shows it.
     */
    public void show(String pirce , long time){
        show();
        lockStreamBinding.tvStreamPrice.setText(pirce + " Coupon/min");
        lockStreamBinding.tvFreeTips.setVisibility(time % 60 == 0 ? View.GONE : View.VISIBLE);
    }

    private ConfirmClickCallBack confirmClickCallBack;

    public void setConfirmClickCallBack(ConfirmClickCallBack confirmClickCallBack) {
        this.confirmClickCallBack = confirmClickCallBack;
    }

    public interface ConfirmClickCallBack {
        void confirm();
    }
}
