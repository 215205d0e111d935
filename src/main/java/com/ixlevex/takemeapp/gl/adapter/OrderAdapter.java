/*
 * Binds one order card: a state label and colour, names, times, duration, address, description,
 * gift, image banner and a set of action buttons. The label and the visible buttons are both
 * chosen by switches on the order state, refined by the constructor's type and by the isVj flag
 * from setVj. Button taps are not handled here; they are registered as child clicks for the host's
 * item-child click listener. Banner taps open PhotoActivity at the tapped image.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.PhotoActivity;
import com.ixlevex.takemeapp.gl.bean.http.OrderListResp;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.takemeapp.gl.utils.OrderUtils;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.util.ResourceUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

public class OrderAdapter extends BaseQuickAdapter<OrderListResp.OrderItem, BaseViewHolder> {
    /**
     * Set through setVj after construction; it suppresses the take count, meet confirm and comment
     * actions, and flips when the complete row shows.
     */
    private boolean isVj;
    /**
     * List variant; type 2 appends the take count to ongoing orders and changes which of accept or
     * cancel shows.
     */
    private int type;

    public void setVj(boolean vj) {
        isVj = vj;
    }

    public OrderAdapter(int type) {
        super(R.layout.item_fragment_order);
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderListResp.OrderItem item) {
        // These defaults are overwritten by every case, including the default branch, which uses
        // an empty label in white.
        String order_state = "";
        int colorId = R.color.order_text_green;
        // States 2, 4 and 5 share the canceled label in red; 3 and 6 keep the green default; 7 is
        // pink and 8 gray.
        switch (item.getState()) {
            case 2:
                order_state = ResourceUtil.getStringFromRes(R.string.text_order_state_canceled);
                colorId = R.color.order_text_red;
                break;
            case 1:
                // Unread messages on an ongoing order turn its label red instead of green.
                if (item.getUnread() > 0) {
                    colorId = R.color.order_text_red;
                }
                // For type 2 when not isVj, a positive take count is appended, e.g. 3 gives the
                // going label followed by "(3)".
                if(item.getTake_num()>0
                        && !isVj
                        && type == 2){
                    order_state = ResourceUtil.getStringFromRes(R.string.text_order_state_going)+"("+item.getTake_num()+")";
                }else{
                    order_state = ResourceUtil.getStringFromRes(R.string.text_order_state_going);
                }

                break;
            case 4:
                order_state = ResourceUtil.getStringFromRes(R.string.text_order_state_canceled);
                colorId = R.color.order_text_red;
                break;
            case 5:
                order_state = ResourceUtil.getStringFromRes(R.string.text_order_state_canceled);
                colorId = R.color.order_text_red;
                break;
            case 6:
                order_state = ResourceUtil.getStringFromRes(R.string.text_order_dating_success);
                break;
            case 3:
                order_state = ResourceUtil.getStringFromRes(R.string.text_order_state_confirm);
                break;
            case 7:
                order_state = ResourceUtil.getStringFromRes(R.string.text_order_state_be_comment);
                colorId = R.color.order_text_pink;
                break;
            case 8:
                order_state = ResourceUtil.getStringFromRes(R.string.text_order_state_comment);
                colorId = R.color.order_text_gray;
                break;
            default:
                order_state = "";
                colorId = R.color.white;
                break;
        }
        helper.setText(R.id.tv_order_state, order_state);
        // colorId is a resource id, so it is resolved to an actual colour against the adapter's
        // context.
        helper.setTextColor(R.id.tv_order_state, ContextCompat.getColor(mContext, colorId));
        helper.setText(R.id.user_name, item.getUser_name());
        String accept_time = TimeUtils.formatTime(item.getDatetime());
        // datetime feeds the meeting line below, while ctime goes to order_client_time using the
        // DATA_TIME pattern.
        helper.setText(R.id.order_client_time,
                TimeUtils.formatTime(item.getCtime(), TimeUtils.DATA_TIME));

        StringBuilder dateTime = new StringBuilder();
        //约面时间
        dateTime.append(accept_time);
        // The builder holds only the formatted meeting time; the next line parses meettime with
        // Long.parseLong, so meettime must be a numeric string.
        helper.setText(R.id.order_date_time,ResourceUtil.getStringFromRes(R.string.text_dating_date)+" "+dateTime.toString());
        //约面时长
        helper.setText(R.id.order_date_length, ResourceUtil.getStringFromRes(R.string.text_dating_length)+TimeUtils.formatTimeS(Long.parseLong(item.getMeettime())));
        //约面地址
        if (item.city.size() == 3) {
            // Only a three-part city list becomes an address; city must be non-null, and the cast
            // requires its runtime type to be ArrayList.
            helper.setText(R.id.order_date_address,ResourceUtil.getStringFromRes(R.string.text_order_place)+ OrderUtils.getOrderArea(((ArrayList<String>) item.city)));
        } else {
            // Other sizes clear the text, so a recycled row shows no earlier address.
            helper.setText(R.id.order_date_address, "");
        }
        //图像
        ImageUtils.loadImage(mContext, item.getUser_icon(), (ImageView) helper.getView(R.id.user_icon));
        //约面描述
        if (TextUtils.isEmpty(item.getContent())) {
            // GONE removes the description's space when the content is empty.
            helper.getView(R.id.order_date_des).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.order_date_des).setVisibility(View.VISIBLE);
            helper.setText(R.id.order_date_des, item.getContent());
        }


        // Registered on every bind, whatever the state; taps reach the host through the adapter's
        // child click listener, and only visible buttons can be tapped.
        helper.addOnClickListener(R.id.btn_order_accept,
                R.id.btn_order_cancel,
                R.id.btn_order_meet_confirm,
                R.id.btn_order_complete,
                R.id.btn_order_comment,
                R.id.btn_order_check_comment);

        // Each handled state sets every button explicitly, so a recycled row does not keep another
        // state's buttons.
        switch (item.getState()) {
            case 1:
                helper.setGone(R.id.ll_btn, true);
                // Type 2 shows only cancel; other types compare the order's user id, which must be
                // non-null, with the current user's id: a match shows cancel and a mismatch shows
                // accept.
                if (type == 2) {  //等待中
                    helper.setGone(R.id.btn_order_accept, false);
                    helper.setGone(R.id.btn_order_cancel, true);
                } else {
                    helper.setGone(R.id.btn_order_accept, !item.getUser_id().equals(User.getUser_id()));
                    helper.setGone(R.id.btn_order_cancel, item.getUser_id().equals(User.getUser_id()));
                }
                helper.setGone(R.id.btn_order_complete, false);

                helper.setGone(R.id.btn_order_meet_confirm, false);
                helper.setGone(R.id.btn_order_comment, false);
                helper.setGone(R.id.btn_order_check_comment, false);


                break;
            case 3:
                helper.setGone(R.id.ll_btn, true);
                helper.setGone(R.id.btn_order_cancel, true);
                // Meet confirm appears only when the item allows meeting and the adapter is not in
                // isVj mode.
                helper.setGone(R.id.btn_order_meet_confirm, item.canMeet() && !isVj);
                helper.setGone(R.id.btn_order_accept, false);
                helper.setGone(R.id.btn_order_complete, false);
                helper.setGone(R.id.btn_order_comment, false);
                helper.setGone(R.id.btn_order_check_comment, false);
                break;
            case 7:
                // With isVj, the whole row and the comment button are hidden.
                helper.setGone(R.id.ll_btn, !isVj);
                helper.setGone(R.id.btn_order_comment, !isVj);
                helper.setGone(R.id.btn_order_complete, false);
                helper.setGone(R.id.btn_order_accept, false);
                helper.setGone(R.id.btn_order_cancel, false);
                helper.setGone(R.id.btn_order_meet_confirm, false);
                helper.setGone(R.id.btn_order_check_comment, false);

                break;
            case 6:
                // Unlike the other states, here the row shows only when isVj is true.
                helper.setGone(R.id.ll_btn, isVj);
                helper.setGone(R.id.btn_order_complete, true);
                helper.setGone(R.id.btn_order_cancel, false);
                helper.setGone(R.id.btn_order_meet_confirm, false);
                helper.setGone(R.id.btn_order_accept, false);
                helper.setGone(R.id.btn_order_comment, false);
                helper.setGone(R.id.btn_order_check_comment, false);
                break;
            case 8:
                helper.setGone(R.id.ll_btn, true);
                helper.setGone(R.id.btn_order_check_comment, true);
                helper.setGone(R.id.btn_order_complete, false);
                helper.setGone(R.id.btn_order_accept, false);
                helper.setGone(R.id.btn_order_comment, false);
                helper.setGone(R.id.btn_order_cancel, false);
                helper.setGone(R.id.btn_order_meet_confirm, false);
                break;
            default:
                // States 2, 4, 5 and any unknown state hide only the container; the buttons inside
                // keep whatever visibility they last had.
                helper.setGone(R.id.ll_btn, false);
                break;
        }

        // The gift block needs both gift info and a non-empty icon; the count shows as "*"
        // followed by the number, e.g. "*2".
        if (item.gift_info != null && !TextUtils.isEmpty(item.gift_info.gift_icon)) {
            helper.setGone(R.id.cl_gift, true);
            helper.setText(R.id.tv_gift_number, "*" + item.gift_info.gift_count);
            ImageUtils.loadImage(mContext, item.gift_info.gift_icon, (ImageView) helper.getView(R.id.iv_gift_icon));
        } else {
            helper.setGone(R.id.cl_gift, false);
        }
        Banner banner = helper.getView(R.id.order_img_banner);
        // urls must be non-null; an empty list hides the banner.
        if (item.urls.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            // setImageLoader returns the banner, so the click listener is chained onto the same
            // instance; both are set again on each bind.
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    ImageUtils.loadImage2(context, (String) path, imageView);
                }
            }).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Opens the full list of order photos at the tapped index.
                    PhotoActivity.start(mContext, item.urls, position);
                }
            });
            // Autoplay is turned off before start() loads the images.
            banner.setImages(item.urls).isAutoPlay(false).start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }
}
