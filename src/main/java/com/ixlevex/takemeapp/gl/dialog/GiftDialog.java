/*
 * Bottom-sheet gift picker that loads gift lists from the server, lets the user pick a category
 * and a gift, and sends it to a target user. In common mode the category tabs come from
 * PersonHelper, and each tab click reloads the pager with that category's gifts. In Bluetooth mode
 * a single tab is shown, the list is requested by device id, and the send button is hidden.
 * onCreate builds the views and tabs, onStart fetches the list on every show, and onClick sends
 * the selected gift. The result is then published on LiveDataBus so other screens update the
 * balance and play the gift animation.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogGiftLayoutBinding;
import com.ixlevex.takemeapp.gl.activity.RechargeActivity;
import com.ixlevex.takemeapp.gl.adapter.GiftPageAdapter;
import com.ixlevex.takemeapp.gl.adapter.GiftTitleAdapter;
import com.ixlevex.takemeapp.gl.bean.GiftTitleBean;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.http.BtGiftListRqst;
import com.ixlevex.takemeapp.gl.bean.http.GiftListResp;
import com.ixlevex.takemeapp.gl.bean.http.GiftListRqst;
import com.ixlevex.takemeapp.gl.bean.http.SendGiftResp;
import com.ixlevex.takemeapp.gl.bean.http.SendGiftRqst;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.utils.BTManager;
import com.ixlevex.takemeapp.gl.view.gift.SendGiftBean;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Origin values passed as fromWhat into SendGiftRqst; FROM_LIVE also routes the sent gift to
     * the "gift_play_room" channel instead of "gift_play".
     */
    public final static int FROM_LIVE = 2;
    public final static int FROM_VIDEO = 3;
    private final static int FROM_DEFAULT = 1;

    /**
     * 普通礼物类型
     */
    public final static int TYPE_COMMON = 1;
    /**
     * 蓝牙设备礼物类型
     */
    public final static int TYPE_BT = 2;

    /**
     * Pager adapter holding the current gift list; it also tracks which gift is selected, which
     * onClick reads back.
     */
    private GiftPageAdapter mAdapter;
    private String targetId, targetName, sceneId;
    /**
     * fromWhat is one of the FROM_ values; type is TYPE_COMMON or TYPE_BT and picks both the tab
     * setup and the list request.
     */
    private int fromWhat, type;
    private DialogGiftLayoutBinding dialogBinding;
    /**
     * Currently selected category tab, used to ignore repeat taps and to choose the category
     * fetched in onStart.
     */
    private GiftTitleBean lastTitleBean;
    /**
     * Set while a send request is in flight so repeated taps on send are dropped; cleared in
     * onFinish and on each onStart.
     */
    private boolean isRequesting = false;

    public GiftDialog(@NonNull Context context, int type) {
        // Delegates with empty target fields, scene "0" and FROM_DEFAULT, so only the gift type is
        // chosen by the caller.
        this(context, "", "", "0" , FROM_DEFAULT, type);
    }
    /**
     * The parameter order differs from the full constructor, so targetName and sceneId are swapped
     * back into place when delegating; the origin is fixed to live.
     */
    public GiftDialog(@NonNull Context context, String targetId, String sceneId, String targetName) {
        this(context, targetId, targetName, sceneId , FROM_LIVE, TYPE_COMMON);
    }

    public GiftDialog(@NonNull Context context, String targetId, String sceneId, int fromWhat) {
        // Common gifts with no target name, so the nickname row stays hidden.
        this(context, targetId, "", sceneId,fromWhat, TYPE_COMMON);
    }
    public GiftDialog(@NonNull Context context, String targetId) {
        this(context, targetId, "", "0",FROM_DEFAULT, TYPE_COMMON);
    }
    /**
     * Stores the arguments only; views are built later in onCreate.
     */
    public GiftDialog(@NonNull Context context, String targetId, String targetName, String sceneId , int fromWhat, int type) {
        super(context, R.style.dialogTranslucent_no_dim);
        this.targetId = targetId;
        this.sceneId = sceneId;
        this.fromWhat = fromWhat;
        this.targetName = targetName;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_gift_layout, null, false);
        setContentView(dialogBinding.getRoot());
        getWindow().setGravity(Gravity.BOTTOM);
        mAdapter = new GiftPageAdapter(getContext() , type);
        dialogBinding.giftViewpager.setAdapter(mAdapter);
        // Keeps up to four pages on each side alive so swiping between gift pages does not rebuild
        // them.
        dialogBinding.giftViewpager.setOffscreenPageLimit(4);
        dialogBinding.giftIndicator.setViewPager(dialogBinding.giftViewpager);
        // Lets the page indicator redraw its dot count whenever a new list replaces the adapter's
        // data.
        mAdapter.registerDataSetObserver(dialogBinding.giftIndicator.getDataSetObserver());
        // The nickname row is shown only when a target name was given.
        if (!TextUtils.isEmpty(targetName)) {
            dialogBinding.llUserNick.setVisibility(View.VISIBLE);
            dialogBinding.tvUserName.setText(targetName);
        }else {
            dialogBinding.llUserNick.setVisibility(View.GONE);
        }
        //初始化Title
        final GiftTitleAdapter giftTitleAdapter = new GiftTitleAdapter();
        dialogBinding.rvTitle.setAdapter(giftTitleAdapter);
        dialogBinding.rvTitle.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, false));
        giftTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GiftTitleBean item = giftTitleAdapter.getItem(position);
                if (item == null) return;
                // Tapping the tab that is already selected does nothing; otherwise the old tab is
                // deselected so only one stays highlighted.
                if (lastTitleBean != null) {
                    if (lastTitleBean.type_id == item.type_id) return;
                    else lastTitleBean.isSelect = false;
                }
                item.isSelect = true;
                lastTitleBean = item;
                // Redraws all tabs to show the new highlight, then requests that category's gifts,
                // which replace the pager contents on success.
                giftTitleAdapter.notifyDataSetChanged();
                dialogBinding.rvTitle.smoothScrollToPosition(position);
                getDefaultGift(item.type_id);
            }
        });

        dialogBinding.tvSend.setOnClickListener(this);
        dialogBinding.tvRecharge.setOnClickListener(this);

        if (type == TYPE_BT) {
            // Bluetooth mode shows a single fixed tab, hides the send button, and keys the list
            // request by the device id held in BTManager at this moment.
            titleBeans.add(new GiftTitleBean(5, R.drawable.ic_gift_default, getContext().getString(R.string.text_gift_bt)));
            btGiftListRqst.device_id = BTManager.Device_Id;
            dialogBinding.tvSend.setVisibility(View.GONE);
        } else {
            titleBeans.addAll(PersonHelper.getGiftTitle());
        }
        // titleBeans is filled only here, and onCreate runs once per dialog instance, so tabs are
        // not duplicated across shows.
        giftTitleAdapter.setNewData(titleBeans);
        // Treats the first tab as selected; if no tabs were loaded this may be null, and onStart
        // then falls back to type id 1.
        lastTitleBean = giftTitleAdapter.getItem(0);
    }

    /**
     * The request objects are reused for every fetch; getDefaultGift overwrites type_id before
     * each call.
     */
    private BtGiftListRqst btGiftListRqst = new BtGiftListRqst();
    private GiftListRqst giftListRqst = new GiftListRqst();
    private List<GiftTitleBean> titleBeans = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so the flag is reset and the gift list and balance are refreshed
        // each time the dialog reappears.
        isRequesting = false;
        if (type == TYPE_BT) {
            getBtGift();
        } else {
            getDefaultGift(lastTitleBean == null ? 1 : lastTitleBean.type_id);
        }
    }

    /**
     * Fetches one category's gifts along with the user's coupon balance; the pager is replaced
     * wholesale with the returned gift_list.
     */
    private void getDefaultGift(int type_id) {
        giftListRqst.type_id = type_id;
        TakeMeHttp.request(105, giftListRqst, TAG, new AppHttpCallBack<GiftListResp>() {
            @Override
            public void onSuccess(GiftListResp data) {
                mAdapter.setNewData(data.gift_list);
                dialogBinding.tvCoupon.setText(data.user_money_data.coupon);
            }
        });
    }
    /**
     * Same flow as getDefaultGift but for the Bluetooth list, whose gifts arrive in the list field
     * rather than gift_list.
     */
    private void getBtGift() {
        TakeMeHttp.request(9, btGiftListRqst, TAG, new AppHttpCallBack<GiftListResp>() {
            @Override
            public void onSuccess(GiftListResp data) {
                mAdapter.setNewData(data.list);
                dialogBinding.tvCoupon.setText(data.user_money_data.coupon);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // Only one send may be pending, and nothing happens if no gift is selected.
                if (isRequesting) return;
                final GiftListResp.GiftItem selectedBean = mAdapter.getSelectedBean();
                if (selectedBean == null) return;
                isRequesting = true;
                String giftId = selectedBean.getGift_id();
                int state = selectedBean.getState();
                // The quantity defaults to one. When the gift has count gears, state is read as a
                // 1-based index into them, e.g. gears [1, 10, 99] with state 2 give "10".
                String giftNum = "1";
                if (selectedBean.getCount_gear() != null) {
                    giftNum = selectedBean.getCount_gear().get(state - 1) + "";
                }
                // Stored on the item so the success callback can read the same quantity back as an
                // integer for the animation bean.
                selectedBean.setCount(giftNum);
                if (giftId == null) return;
                SendGiftRqst sendGiftRqst = new SendGiftRqst(targetId, giftId, giftNum, fromWhat, sceneId);
                TakeMeHttp.request(2, sendGiftRqst, TAG, new AppHttpCallBack<SendGiftResp>() {
                    @Override
                    public void onSuccess(SendGiftResp data) {
                        // The response's coupon becomes both the cached balance and the label; the
                        // change_user_info event tells observers to refresh user data.
                        User.setUserCoupon(data.coupon);
                        dialogBinding.tvCoupon.setText(data.coupon);
                        ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_give_success));
                        // Builds the animation event from the selected gift, with the current user
                        // as sender, and marks it as sent by this user.
                        SendGiftBean bean = new SendGiftBean();
                        bean.setGift_id(selectedBean.getGift_id());
                        bean.setGift_name(selectedBean.getName());
                        bean.setGift_pic(selectedBean.getIcon());
                        bean.setCount(Integer.valueOf(selectedBean.getCount()));
                        bean.setEnglishName(selectedBean.getEnglishName());
                        bean.setUser_name(User.getNickname());
                        bean.setUser_pic(User.getIcon());
                        bean.setSendId(User.getUser_id());
                        bean.setIsCartoon(selectedBean.isCartoon);
                        bean.setSend(true);
                        bean.setTargetId(targetId);
                        LiveDataBus.get().with("change_user_info", UserInfoChange.class).setValue(new UserInfoChange());
                        // Live-room sends go to the room channel, and all others go to the general
                        // gift channel.
                        if (fromWhat == FROM_LIVE) LiveDataBus.get().with("gift_play_room", SendGiftBean.class, true).setValue(bean);
                        else LiveDataBus.get().with("gift_play", SendGiftBean.class, true).setValue(bean);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        isRequesting = false;
                    }
                });
                break;
            case R.id.tv_recharge:
                // Opens the recharge screen without closing the dialog.
                RechargeActivity.start(getContext());
                break;
        }
    }

    /**
     * Lets the host push a new balance; it is ignored until onCreate has built the views.
     */
    public void updateCoupon(String coupon){
        if(dialogBinding == null)return;
        dialogBinding.tvCoupon.setText(coupon);
    }
}
