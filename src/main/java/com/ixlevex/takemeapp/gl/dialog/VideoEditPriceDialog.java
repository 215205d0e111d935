/*
 * Lets the user type a new video price and submit it through TakeMeDataManager.changePrice. On
 * success the price from the response is stored in User, true is posted on set_price for
 * listeners, a toast confirms the change and the dialog closes.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogVideoPriceEditBinding;
import com.ixlevex.takemeapp.gl.bean.http.ConsumeResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.ToastUtil;

public class VideoEditPriceDialog extends BaseDialog implements View.OnClickListener {

    private DialogVideoPriceEditBinding priceBinding;

    public VideoEditPriceDialog(Context context) {
        super(context, R.style.dialogTranslucent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        priceBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_video_price_edit, null, false);
        setContentView(priceBinding.getRoot());
        priceBinding.tvCancel.setOnClickListener(this);
        priceBinding.tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // The field's raw text is passed on unparsed; this dialog does no checks of its own.
            TakeMeDataManager.changePrice(priceBinding.etVideoPrice.getText().toString(), priceBack);
        }
    }

    private AppHttpCallBack priceBack = new AppHttpCallBack<ConsumeResp>() {
        @Override
        public void onSuccess(ConsumeResp bean) {
            // The stored value is the price returned in the response, not the typed text.
            User.setUserPrice(bean.price);
            LiveDataBus.get().with("set_price",Boolean.class).setValue(true);
            ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_set_price_success));
            dismiss();
        }
    };

}
