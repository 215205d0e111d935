/*
 * Binds one home-list user card: avatar, name, description, call price, star rating, lock shadow,
 * status label and country flag. The constructor's type decides whether the price and status come
 * from the item or are fixed.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.HomeDataResp;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.util.NumberUtil;

public class HomeItemAdapter extends BaseQuickAdapter<HomeDataResp.HomeDtaItem, BaseViewHolder> {
  /**
   * Screen variant fixed at construction; types 2 and 5 change how price and status render in
   * convert.
   */
  private int type;

  public HomeItemAdapter(int type) {
    super(R.layout.layout_home_adapter_item);
    this.type = type;
  }

  @Override protected void convert(BaseViewHolder holder, HomeDataResp.HomeDtaItem item) {
    ImageUtils.loadImage(mContext, item.user_logo, (ImageView) holder.getView(R.id.iv_user_logo));
    holder.setText(R.id.tv_user_name, item.user_name);
    holder.setText(R.id.tv_user_sign, item.user_describe);
    holder.setText(R.id.tv_price,
        mContext.getString(R.string.text_call_unit, item.user_gold));
    // The price shows only when type is not 2 and user_gold is non-zero, e.g. type 1 with gold 0
    // hides it.
    holder.setGone(R.id.tv_price, !(type == 2 || item.user_gold == 0));
    holder.setText(R.id.tv_star, "" + NumberUtil.saveOneBit(Double.valueOf(item.rating_star)));
    // The star block is visible only for a positive rating, and the lock shadow only when is_lock
    // is exactly 1.
    holder.setGone(R.id.ll_star, item.rating_star > 0);
    holder.setGone(R.id.iv_shadow, item.is_lock == 1);
    holder.setGone(R.id.tv_user_sign, !TextUtils.isEmpty(item.user_describe));

    // These types ignore item.state and always pass status 5.
    if (type == 2 || type == 5) {
      PersonHelper.setUserStatus(5, (TextView) holder.getView(R.id.tv_status));
    } else {
      PersonHelper.setUserStatus(item.state, (TextView) holder.getView(R.id.tv_status));
    }

    ImageView view = holder.getView(R.id.iv_flag);
    PersonHelper.setCountryFlag(item.user_country, view);
  }
}
