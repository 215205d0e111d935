/*
 * Dialog for cancelling an order with an optional remark. Commit passes the order id, the order
 * state and the trimmed remark to the listener, and a click on either commit or cancel closes the
 * dialog.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogVjCancelBinding;

public class OrderCancelDialog extends BaseDialog implements View.OnClickListener {
    private String order_id;
    private String order_state;

    /**
     * Builds its views in the constructor rather than in onCreate, so the binding is ready as soon
     * as the dialog exists.
     */
    public OrderCancelDialog(@NonNull Context context,String order_id,String order_state) {
        super(context, R.style.dialogTranslucent);
        this.order_id = order_id;
        this.order_state = order_state;
        cancelBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.dialog_vj_cancel, null, false);
        setContentView(cancelBinding.getRoot());
        // Caps the remark at 50 characters.
        cancelBinding.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        cancelBinding.commit.setOnClickListener(this);
        cancelBinding.cancel.setOnClickListener(this);
    }

    private DialogVjCancelBinding cancelBinding;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.commit) {
            if (listener != null)
                listener.onCommitClick(order_id,order_state, cancelBinding.content.getText().toString().trim());
        }
        // Both buttons reach here, so the dialog closes whether or not a listener was set.
        dismiss();
    }

    public interface OnCommitClickListener {
        void onCommitClick(String order_id,String order_state, String mark);
    }

    private OnCommitClickListener listener;

    public void setOnCommitClickListener(OnCommitClickListener listener) {
        this.listener = listener;
    }
}
