/*
 * Shows the user a confirmation that someone wants a given number of the configured gift, with its
 * icon and total worth. It notifies a listener with no arguments when commit is pressed.
 * Construction only stores the nickname, icon and count; onCreate fills the views, reading the
 * unit price from the shared AppConfig.orderConfigBean.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogOrderUserConfirmBinding;
import com.ixlevex.takemeapp.gl.data.AppConfig;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.util.ResourceUtil;

public class OrderUserConfirmDialog extends BaseDialog implements View.OnClickListener {
    private OnCommitClickListener listener;
    private Context context;
    private String nickName;
    private String giftCount;
    private String giftIcon;

    public OrderUserConfirmDialog(@NonNull Context context, String nickName, String giftIcon,String giftCount) {
        super(context, R.style.dialogTranslucent);
        this.context = context;
        this.nickName = nickName;
        this.giftIcon = giftIcon;
        this.giftCount = giftCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogOrderUserConfirmBinding orderUserConfirmBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_order_user_confirm, null, false);
        setContentView(orderUserConfirmBinding.getRoot());
        orderUserConfirmBinding.commit.setOnClickListener(this);
        orderUserConfirmBinding.cancel.setOnClickListener(this);
        // Only NumberFormatException is caught. If giftCount or the price is not an integer, the
        // count label is already set but the worth label keeps its layout text.
        try {
            orderUserConfirmBinding.tvGiftName.setText(nickName + " "+ ResourceUtil.getStringFromRes(R.string.text_order_hope_you_send));
            ImageUtils.loadImageFixXy(context, giftIcon, orderUserConfirmBinding.ivGiftIcon);
            // Without config, neither the count label nor the worth label is filled.
            if (AppConfig.orderConfigBean != null) {
                orderUserConfirmBinding.tvGiftNumber.setText("* " + giftCount);
                // Worth is count times unit price; for example, giftCount "3" and price "10" give
                // the worth label text followed by " 30 Coupons".
                orderUserConfirmBinding.tvGiftPrice.setText(ResourceUtil.getStringFromRes(R.string.text_order_gift_worth)+" "+String.valueOf(Integer.parseInt(giftCount) * Integer.parseInt(AppConfig.orderConfigBean.getTake_gift().getPrice())) + " Coupons" );

            }
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.commit:
                if(listener!=null){
                    listener.onCommitClick();
                }
                break;
        }
        // Commit and cancel both close the dialog.
        dismiss();
    }

    public void setOnCommitClickListener(OnCommitClickListener listener){
        this.listener=listener;
    }

    public interface OnCommitClickListener {
        void onCommitClick();
    }
}
