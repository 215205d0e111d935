/*
 * Dialog where the user enters a per-minute price for a locked stream, within a minimum and
 * maximum given by the caller. The field is prefilled with the user's saved price, or with the
 * minimum when none is saved. Confirm validates the entry, then passes it to the callback and
 * closes the dialog.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogLockStreamPriceBinding;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.util.ToastUtil;

public class LockStreamPriceDialog extends BaseDialog implements View.OnClickListener {

    private DialogLockStreamPriceBinding lockStreamBinding;

    private int min_price;
    private int max_price;

    public LockStreamPriceDialog(Context context , int min , int max) {
        super(context, R.style.dialogTranslucent);
        min_price = min;
        max_price = max;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lockStreamBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_lock_stream_price, null, false);
        setContentView(lockStreamBinding.getRoot());

        lockStreamBinding.tvConfirm.setOnClickListener(this);

        // A saved price of zero or less counts as unset, so the minimum is shown instead; the
        // cursor is then moved to the end of the text.
        lockStreamBinding.etPrice.setText((User.getStreamPrice() > 0 ? User.getStreamPrice() : min_price)+"");
        lockStreamBinding.etPrice.setSelection(lockStreamBinding.etPrice.getText().toString().length());
        lockStreamBinding.etPrice.setHint(getContext().getString(R.string.text_input_price_hint,min_price,max_price));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshed on every show so the current price reflects any change made since the dialog
        // was created.
        lockStreamBinding.tvCurrentPrice.setText(getContext().getString(R.string.text_current_price,(User.getStreamPrice() > 0 ? User.getStreamPrice() + ""  : min_price + "")));
    }

    private ConfirmClickCallBack confirmClickCallBack;

    public void setConfirmClickCallBack(ConfirmClickCallBack confirmClickCallBack) {
        this.confirmClickCallBack = confirmClickCallBack;
    }

    public interface ConfirmClickCallBack {
        void streamPrice(String price);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_confirm){
            String sprice = lockStreamBinding.etPrice.getText().toString();
            // Empty input is ignored silently. Non-numeric or out-of-range input shows the range
            // tip and keeps the dialog open; both bounds are inclusive, e.g. a range of 5 to 50
            // accepts 5 and 50.
            if (TextUtils.isEmpty(sprice)) return;
            int price;
            try {
                price = Integer.valueOf(sprice);
            } catch (NumberFormatException e) {
                ToastUtil.show(getContext().getString(R.string.text_price_tips,min_price,max_price));
                return;
            }
            if (price < min_price || price > max_price) {
                ToastUtil.show(getContext().getString(R.string.text_price_tips,min_price,max_price));
                return;
            }
            // The callback receives the typed text, not the parsed number, and is called before
            // the dialog closes.
            if ( confirmClickCallBack != null) confirmClickCallBack.streamPrice(sprice);
            dismiss();
        }
    }
}
