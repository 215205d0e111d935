/*
 * Bottom-anchored dialog that lists preset video prices from PersonHelper.sVideoPrice and lets the
 * user pick one. Tapping a preset sends it through TakeMeDataManager.changePrice. On success the
 * shared priceBack callback stores the returned price on User, shows a toast, posts true on the
 * "set_price" LiveDataBus channel and closes the dialog. Tapping the last row instead opens a
 * VideoEditPriceDialog for a custom amount and closes this dialog, and Cancel only closes it.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogVideoPriceBinding;
import com.ixlevex.takemeapp.gl.adapter.VideoPriceAdapter;
import com.ixlevex.takemeapp.gl.bean.http.ConsumeResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.ToastUtil;

public class VideoPriceDialog extends BaseDialog {

  /**
   * Created on the first custom-price tap and reused afterwards, so repeated taps show the same
   * edit dialog instance.
   */
  private VideoEditPriceDialog videoEditPriceDialog;

  /**
   * Stores the price from the server response rather than the tapped value, so User holds what the
   * server returned. Only onSuccess is overridden; any other outcome is left to AppHttpCallBack's
   * own handling and keeps the dialog open.
   */
  private AppHttpCallBack<ConsumeResp> priceBack = new AppHttpCallBack<ConsumeResp>() {
    @Override
    public void onSuccess(ConsumeResp consumeResp) {
      User.setUserPrice(consumeResp.price);
      ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_set_price_success));
      LiveDataBus.get().with("set_price", Boolean.class).setValue(true);
      VideoPriceDialog.this.dismiss();
    }
  };

  public VideoPriceDialog(@NonNull Context context) {
    super(context, R.style.dialogTranslucent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    DialogVideoPriceBinding binding =
        DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_video_price, null,
            false);

    setContentView(binding.getRoot());
    getWindow().setGravity(Gravity.BOTTOM);
    VideoPriceAdapter adapter = new VideoPriceAdapter(PersonHelper.sVideoPrice);
    binding.rvVideoPrice.setLayoutManager(new LinearLayoutManager(getContext()));
    binding.rvVideoPrice.setAdapter(adapter);

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The last row is always treated as the custom entry, whatever value it holds. With four
        // entries, position 3 opens the editor and positions 0 to 2 submit their own value.
        if (position == adapter.getData().size() - 1) { //自定义
          showEditPriceDialog();
          dismiss();
        } else {
          // The item is sent as its String.valueOf text. The dialog stays open until priceBack
          // dismisses it on success.
          TakeMeDataManager.changePrice(String.valueOf(adapter.getItem(position)),
              priceBack);
        }
      }
    });

    binding.tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  private void showEditPriceDialog() {
    if (videoEditPriceDialog == null) {
      videoEditPriceDialog = new VideoEditPriceDialog(getContext());
    }
    videoEditPriceDialog.show();
  }
}
