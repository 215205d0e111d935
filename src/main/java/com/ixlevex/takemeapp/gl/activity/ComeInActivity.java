/*
 * Shows a gift screen: a four-column grid of gifts plus coupon and gift-count labels, all filled
 * from one request that pull-to-refresh issues. setupView wires the row clicks, builds the grid
 * and registers the refresh listener, and only then calls autoRefresh, so the first load goes
 * through the same listener as a manual pull. Tapping the collect row opens GiftListCollActivity.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityComeInBinding;
import com.ixlevex.takemeapp.gl.adapter.GiftRecyclerAdapter;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.http.ComeInResp;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;

/**
 * 入场豪礼界面
 */
public class ComeInActivity extends BaseActivity<ActivityComeInBinding> implements View.OnClickListener {
    /**
     * Created once in setupView and refilled by every successful refresh.
     */
    private GiftRecyclerAdapter giftAdapter;

    public static void start(Context context){
        context.startActivity(new Intent(context, ComeInActivity.class));
    }

    @Override
    protected void setupView() {
        super.setupView();
        mContentBinding.cipCollect.setOnClickListener(this);
        mContentBinding.cipEvent.setOnClickListener(this);

        giftAdapter = new GiftRecyclerAdapter(true);
        mContentBinding.rvGift.setLayoutManager(new GridLayoutManager(this, 4));
        mContentBinding.rvGift.setAdapter(giftAdapter);

        mContentBinding.srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Action 65 sends no request body, and its one response fills the grid and both
                // labels together.
                TakeMeHttp.request(65, TAG, new AppHttpCallBack<ComeInResp>() {
                    @Override
                    public void onSuccess(ComeInResp comeInResp) {
                        giftAdapter.setNewData(comeInResp.list);
                        mContentBinding.tvCoupon.setText(comeInResp.coin);
                        mContentBinding.tvGiftNumber.setText(comeInResp.total_num);
                    }

                    @Override
                    public void onFinish() {
                        // The refresh indicator is ended here in onFinish, apart from onSuccess,
                        // so the view-filling code never has to stop it.
                        mContentBinding.srlRefresh.finishRefresh();
                    }
                });
            }
        });

        // Paging is switched off, so each refresh reloads everything through the one request
        // above.
        mContentBinding.srlRefresh.setEnableLoadmore(false);
        // Called last, after the listener is set, so this programmatic refresh reaches onRefresh
        // and loads the data when the screen opens.
        mContentBinding.srlRefresh.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cip_collect:
                GiftListCollActivity.start(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_come_in;
    }
}
