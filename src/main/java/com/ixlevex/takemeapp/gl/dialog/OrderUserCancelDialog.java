/*
 * Asks the user for a short cancellation note on an order. When commit is pressed, it passes the
 * order id, the order state given at construction and the trimmed note to a listener.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlevex.takemeapp.R;

/**
 * 用户取消邀请单dialog
 */
public class OrderUserCancelDialog extends BaseDialog {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.content)
    EditText mContent;

    private OnCommitClickListener listener;
    private Context context;
    private String order_id;

    private String order_state;
    /**
     * The view is inflated and bound here rather than in onCreate, so mTitle and mContent are
     * usable right after construction.
     */
    public OrderUserCancelDialog(@NonNull Context context, String order_id,String order_state) {
        super(context, R.style.dialogTranslucent);
        this.context = context;
        this.order_id = order_id;
        this.order_state = order_state;
        View view = View.inflate(context, R.layout.dialog_vj_cancel, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        setCancelable(true);
        // Caps the note at 50 characters.
        mContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    @OnClick({R.id.commit, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                if (listener != null) {
                    // Trimming means a blank note arrives as an empty string, so the listener must
                    // accept that.
                    listener.onCommitClick(order_id,order_state,mContent.getText().toString().trim());
                }
                break;
        }
        // Both buttons close the dialog; cancel just skips the callback.
        dismiss();
    }

    public void setOnCommitClickListener(OnCommitClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommitClickListener {
        void onCommitClick(String orderId,String orderState,String content);
    }
}
