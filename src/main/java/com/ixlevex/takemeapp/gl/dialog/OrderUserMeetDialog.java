/*
 * Shows a yes/no prompt for an order, built from the dialog_order_user_meet layout, and reports
 * the order id to a listener when commit is pressed.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlevex.takemeapp.R;

public class OrderUserMeetDialog extends BaseDialog {
    private OnCommitClickListener listener;
    private Context context;
    private String order_id;

    public OrderUserMeetDialog(@NonNull Context context, String order_id) {
        super(context, R.style.dialogTranslucent);
        this.context = context;
        this.order_id = order_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated in onCreate, so the click bindings exist only once the dialog has been shown.
        View view = View.inflate(context, R.layout.dialog_order_user_meet, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        setCancelable(true);
        // initView does nothing in this class; it runs after binding, so an override could touch
        // bound views.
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
        // Cancel reaches here without calling the listener.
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
