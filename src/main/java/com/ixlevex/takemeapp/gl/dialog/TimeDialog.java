/*
 * Shows a grid of time-exchange items, lets the user pick one, and sends an exchange request for
 * it together with an optional call id. Each time the dialog starts, it clears the selection and
 * the list, then reloads the items and the user's coupon and time balances through request 12.
 * Item clicks keep a single selected item by tracking the previous one. The exchange button sends
 * request 13 with the selected item's id and callId, and on success posts a change_user_info event
 * and closes.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogTimeRechargeBinding;
import com.ixlevex.takemeapp.gl.adapter.TimeRecyclerAdapter;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.http.TimeExchangeRqst;
import com.ixlevex.takemeapp.gl.bean.http.TimeListResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.ToastUtil;

public class TimeDialog extends BaseDialog implements View.OnClickListener {

    private TimeRecyclerAdapter timeAdapter;
    private DialogTimeRechargeBinding dialogBinding;
    /**
     * selectedBean is what the exchange button sends; lastSelected is the item currently drawn as
     * selected, so its flag can be cleared when another item is picked.
     */
    private TimeListResp.TimeItem selectedBean;
    private TimeListResp.TimeItem lastSelected;

    /**
     * Empty string when built with the one-argument constructor; it is sent unchanged inside
     * TimeExchangeRqst.
     */
    private String callId;

    public TimeDialog(@NonNull Context context) {
        this(context,"");
    }

    public TimeDialog(@NonNull Context context, String callId) {
        super(context, R.style.dialogTranslucent);
        this.callId = callId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_time_recharge, null, false);
        setContentView(dialogBinding.getRoot());
        timeAdapter = new TimeRecyclerAdapter();
        dialogBinding.btnExchange.setOnClickListener(this);
        // Items are laid out three per row.
        dialogBinding.rvTime.setLayoutManager(new GridLayoutManager(getContext(), 3));
        dialogBinding.rvTime.setAdapter(timeAdapter);
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedBean = timeAdapter.getItem(position);
                if (selectedBean==null){
                    return;
                }
                // Clicking the item that is already selected does nothing, so the adapter is not
                // refreshed for no change.
                if (lastSelected != null && lastSelected.getItem_id().equals(selectedBean.getItem_id())) {
                    return;
                }
                // The old flag is cleared before the new one is set, so at most one item carries
                // select=true at a time.
                if (lastSelected != null) {
                    lastSelected.setSelect(false);
                }
                selectedBean.setSelect(true);
                lastSelected = selectedBean;
                timeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so resetting here means a reopened dialog never keeps a pick
        // from a list that is about to be replaced.
        selectedBean = null;
        lastSelected = null;
        timeAdapter.setNewData(null);
        TakeMeHttp.request(12, TAG,
                new AppHttpCallBack<TimeListResp>() {
                    @Override
                    public void onSuccess(TimeListResp timeListResp) {
                        timeAdapter.setNewData(timeListResp.list);
                        // Label, balance and a fixed unit suffix are joined; for example a coupon
                        // balance of 50 gives "<label>: 50Coupon".
                        dialogBinding.tvCoupon.setText(ResourceUtil.getStringFromRes(R.string.text_total_coupon) + ": " + timeListResp.user_money_data.coupon + "Coupon");
                        dialogBinding.tvTime.setText(ResourceUtil.getStringFromRes(R.string.text_total_time) + ": " + timeListResp.user_money_data.time + "Time");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_exchange) {
            // Without a pick, the user gets a prompt and no request is sent.
            if (selectedBean == null) {
                ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_xuanzetime));
                return;
            };
            TakeMeHttp.request(13,new TimeExchangeRqst(selectedBean.getItem_id(),callId) , TAG,
                    new AppHttpCallBack<Void>() {
                        @Override
                        public void onSuccess(Void bean) {
                            LiveDataBus.get().with("change_user_info", UserInfoChange.class).setValue(new UserInfoChange());
                            dismiss();
                        }
                    });
        }
    }
}
