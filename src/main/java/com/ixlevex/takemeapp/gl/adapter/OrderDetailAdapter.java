/*
 * Binds one accepting user under an order detail: name, age, gift, photo banner, a call area that
 * starts a video call, and a confirm button. The constructor's isOrderConfirm flag hides the
 * confirm button and its blank spacer; confirm taps go to the host's child click listener.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.PhotoActivity;
import com.ixlevex.takemeapp.gl.bean.http.OrderDetailResp;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.util.ResourceUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

public class OrderDetailAdapter extends BaseQuickAdapter<OrderDetailResp.OrderVjAcceptBean, BaseViewHolder> {

  /**
   * Fixed at construction; when true, it hides tv_blank and btn_order_confirm on every row.
   */
  private boolean isOrderConfirm;

  public OrderDetailAdapter(boolean isOrderConfirm) {
    super(R.layout.item_order_detail);
    this.isOrderConfirm = isOrderConfirm;
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, final OrderDetailResp.OrderVjAcceptBean item) {
    helper.setGone(R.id.tv_blank, !isOrderConfirm);
    helper.setGone(R.id.btn_order_confirm, !isOrderConfirm);
    helper.setText(R.id.tv_name, item.getUser_name());
    // The age from TimeUtils.getAge is followed by the localized age suffix string.
    helper.setText(R.id.tv_age, TimeUtils.getAge(item.getUser_age())+ ResourceUtil.getStringFromRes(R.string.text_age2));
    helper.setText(R.id.tv_gift_number, "* " + item.getGift_num());
    ImageUtils.loadCircleImage(mContext, item.getGift_icon(), (ImageView) helper.getView(R.id.iv_gift_icon));
    // The call area is handled here rather than through child clicks; it starts a video call to
    // this row's user id.
    helper.getView(R.id.layout_order_call).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TakeMeDataManager.startCallVideo(item.getUser_id());
      }
    });
    // Confirm taps are routed to the item-child click listener the host sets on the adapter.
    helper.addOnClickListener(R.id.btn_order_confirm);
    Banner banner = helper.getView(R.id.order_img_banner);
    // urls is null-checked here; null or empty hides the banner.
    if (item.urls != null && item.urls.size() > 0) {
      banner.setVisibility(View.VISIBLE);
      banner.setImageLoader(new ImageLoader() {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
          ImageUtils.loadImage(context, (String) path, imageView);
        }
      }).setOnBannerListener(new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
          // Opens all images in PhotoActivity, starting at the tapped index.
          PhotoActivity.start(mContext, item.urls, position);
        }
      });
      banner.setImages(item.urls).isAutoPlay(false).start();
    } else {
      banner.setVisibility(View.GONE);
    }
  }
}
