/*
 * Shows a yes/no prompt for an order, built from the dialog_order_vj_confirm layout. On commit it
 * passes the order id to a listener, and either button dismisses it.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlevex.takemeapp.R;

public class OrderVJConfirmDialog extends BaseDialog {
    private OnCommitClickListener listener;
    private Context context;
    private String order_id;

    public OrderVJConfirmDialog(@NonNull Context context, String order_id) {
        super(context, R.style.dialogTranslucent);
        this.context = context;
        this.order_id = order_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout inflation and ButterKnife binding wait for onCreate, so clicks are wired only
        // when the dialog is first shown.
        View view = View.inflate(context, R.layout.dialog_order_vj_confirm, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        setCancelable(true);
        // An empty hook in this class, run after binding.
        initView();
    }

    @OnClick({R.id.commit, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                if (listener != null) {
                    listener.onCommitClick(order_id);
                }
                break;
        }
        // Cancel only closes the dialog; commit calls the listener first.
        dismiss();
    }

    public void setOnCommitClickListener(OnCommitClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommitClickListener {
        void onCommitClick(String orderId);
    }

    public void initView(){}
}
