/*
 * Lets the user pick how many of the configured gift to attach to an order, then hands the order
 * id, gift id and count to a listener. onCreate inflates the layout and reads the shared
 * AppConfig.orderConfigBean for the gift's name, icon, id and allowed count range. It then wires a
 * seek bar whose progress drives gift_count and the count label. onClick sends the current values
 * when commit is pressed and dismisses the dialog on either button.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogOrderSetGiftBinding;
import com.ixlevex.takemeapp.gl.bean.http.GiftConfigResp;
import com.ixlevex.takemeapp.gl.data.AppConfig;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;

public class OrderSetGiftDialog extends BaseDialog implements View.OnClickListener {
    private DialogOrderSetGiftBinding orderSetGiftBinding;
    private OnCommitClickListener listener;
    /**
     * The initial 1 is overwritten in onCreate by the configured minimum before any button can be
     * pressed.
     */
    private int gift_count = 1;
    private String gift_id;
    private Context context;
    private String order_id;

    public OrderSetGiftDialog(@NonNull Context context, String order_id) {
        super(context, R.style.dialogTranslucent);
        this.context = context;
        this.order_id = order_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderSetGiftBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_order_set_gift, null, false);
        setContentView(orderSetGiftBinding.getRoot());
        // Read from shared static state with no null check, so AppConfig.orderConfigBean and its
        // take gift must be set before the dialog is shown.
        final GiftConfigResp orderConfigBean = AppConfig.orderConfigBean;
        // The label and gift_count both start at the configured minimum, with the seek bar at 0.
        orderSetGiftBinding.tvGiftNumber.setText("* " + orderConfigBean.getTake_min_num());
        gift_count = orderConfigBean.getTake_min_num();
        // SeekBar ranges from 0 to max minus min; progress is offset by the minimum.
        orderSetGiftBinding.seekbar.setMax(orderConfigBean.getTake_max_num() - orderConfigBean.getTake_min_num());
        orderSetGiftBinding.tvGiftName.setText(orderConfigBean.getTake_gift().getGift_name()+" : ");
        gift_id=orderConfigBean.getTake_gift().getGift_id();
        ImageUtils.loadImageFixXy(context, orderConfigBean.getTake_gift().getGift_icon(), orderSetGiftBinding.ivGiftIcon);
        // The change listener is attached only after this, so resetting to 0 does not run the
        // callback; gift_count already holds the minimum from above.
        orderSetGiftBinding.seekbar.setProgress(0);
        orderSetGiftBinding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is offset by the minimum; for example, with a minimum of 1 and a
                // maximum of 10, dragging to the far left gives 1.
                gift_count = progress + orderConfigBean.getTake_min_num();
                orderSetGiftBinding.tvGiftNumber.setText("* "+gift_count);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        orderSetGiftBinding.commit.setOnClickListener(this);
        orderSetGiftBinding.cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.commit:
                if(listener!=null){
                    // The count is sent as a decimal string; for example, 5 becomes "5".
                    listener.onCommitClick(order_id,gift_id,gift_count+"");
                }
                break;
        }
        // Reached for both commit and cancel, so the dialog always closes after a click.
        dismiss();
    }

    public void setOnCommitClickListener(OnCommitClickListener listener){
        this.listener=listener;
    }

    public interface OnCommitClickListener {
        void onCommitClick(String orderId,String giftId,String giftCount);
    }
}
