/*
 * Lists recharge products in a two-column grid, keeps exactly one highlighted, and when the
 * recharge button is pressed asks the server to start a payment for the selected price. The
 * product list arrives through the overridden alreadySkuList hook, which highlights the first
 * item. Selection lives in selectItem, lastItem and each item's select flag, and
 * startPayRqst.price is copied from the money of the item last selected. When request 60 succeeds,
 * the returned recharge id is stored in the inherited rechargeId before the inherited payPrepare
 * and payGoogle steps run on the same item.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityRechargeBinding;
import com.ixlevex.takemeapp.gl.adapter.RechargeAdapter;
import com.ixlevex.takemeapp.gl.base.BaseRechargeActivity;
import com.ixlevex.takemeapp.gl.bean.http.RechargeListResp;
import com.ixlevex.takemeapp.gl.bean.http.StartPayResp;
import com.ixlevex.takemeapp.gl.bean.http.StartPayRqst;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.utils.LoadingUtil;
import com.ixlevex.util.DensityUtil;
import com.ixlevex.util.decoration.ColorRectListener;
import com.ixlevex.util.decoration.DividerItemDecoration;

import java.util.List;

/***
 *  充值
 */

public class RechargeActivity extends BaseRechargeActivity<ActivityRechargeBinding> {

    /**
     * One request object is reused for every purchase, and only its price changes with the
     * selection.
     */
    private StartPayRqst startPayRqst = new StartPayRqst();
    private RechargeAdapter rechargeAdapter;
    /**
     * selectItem is the current pick, and lastItem is the item whose select flag must be cleared
     * when the pick changes.
     */
    private RechargeListResp.RechargeItem selectItem, lastItem;

    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setupView() {
        super.setupView();

        int space = DensityUtil.dip2px(5);
        // The same 5dp Rect is returned for every position, which puts 10dp between neighbouring
        // cards and 5dp at the outer edges.
        Rect offsetInfo = new Rect(space, space, space, space);

        rechargeAdapter = new RechargeAdapter();
        mContentBinding.rvRecharge.setLayoutManager(new GridLayoutManager(this, 2));
        mContentBinding.rvRecharge.addItemDecoration(new DividerItemDecoration(new ColorRectListener() {
            @Override
            public Rect getOffsetInfo(int position) {
                return offsetInfo;
            }

            @Override
            public int getColor(int position, int index) {
                // Transparent colour means the decoration adds only spacing and draws no visible
                // divider.
                return Color.TRANSPARENT;
            }
        }));
        mContentBinding.rvRecharge.setAdapter(rechargeAdapter);

        rechargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // selectItem is reassigned before the null check, so a position with no item
                // clears the pick and the recharge button then does nothing.
                selectItem = rechargeAdapter.getItem(position);
                if (selectItem == null) {
                    return;
                }
                // Tapping the product that is already highlighted, compared by product_id, returns
                // early with no state change and no redraw.
                if (lastItem != null && selectItem.product_id.equals(lastItem.product_id)) {
                    return;
                }
                startPayRqst.price = selectItem.money;
                selectItem.select = true;
                if (lastItem != null) {
                    // Clearing the previous flag keeps a single highlighted card.
                    lastItem.select = false;
                }
                lastItem = selectItem;
                // A full refresh is used because two positions changed, the new pick and the old
                // one.
                rechargeAdapter.notifyDataSetChanged();
            }
        });

        mContentBinding.tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectItem == null) {
                    return;
                }
                LoadingUtil.showLoadingDialog(mBaseActivity);

                // The loading dialog stays up until onFinish hides it, with a 500 argument,
                // whether the request succeeds or fails.
                TakeMeHttp.request(60, startPayRqst, new AppHttpCallBack<StartPayResp>() {
                    @Override
                    public void onSuccess(StartPayResp resp) {
                        // The recharge id is stored first so that it is already set when
                        // payPrepare and payGoogle run for the selected item.
                        rechargeId = resp.recharge_id;
                        payPrepare(selectItem);
                        payGoogle(selectItem);
                    }

                    @Override
                    public void onFinish() {
                        LoadingUtil.hideDialog(500);
                    }
                });
            }
        });
    }

    @Override
    protected void alreadySkuList(List<RechargeListResp.RechargeItem> rechargeItems) {
        rechargeAdapter.setNewData(rechargeItems);

        // The first product is preselected. On an empty list getItem(0) returns null, so nothing
        // is selected and the button stays inert.
        selectItem = rechargeAdapter.getItem(0);
        if (selectItem != null) {
            startPayRqst.price = selectItem.money;
            selectItem.select = true;
            rechargeAdapter.notifyItemChanged(0);
            lastItem = selectItem;
        }

        // The coupon text replaces the layout's text only when it is non-empty.
        if (!TextUtils.isEmpty(coupon)) {
            mContentBinding.tvCoupon.setText(coupon);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog still showing if the screen is destroyed while a request is
        // pending.
        LoadingUtil.hideDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }
}
