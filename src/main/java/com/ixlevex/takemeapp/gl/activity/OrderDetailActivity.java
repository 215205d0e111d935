/*
 * Shows one order's VJ list and lets the user accept one of them. initData copies the order id
 * into both request objects. A pull to refresh calls getData, which loads the list with request
 * 80. Tapping a row's confirm button opens a dialog. Committing it sends request 77 for that VJ
 * and returns RESULT_OK to the starting fragment.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityOrderDetailBinding;
import com.ixlevex.takemeapp.gl.adapter.OrderDetailAdapter;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.http.OrderDetailResp;
import com.ixlevex.takemeapp.gl.bean.http.OrderDetailRqst;
import com.ixlevex.takemeapp.gl.bean.http.OrderTakeRqst;
import com.ixlevex.takemeapp.gl.dialog.OrderUserConfirmDialog;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;

/**
 * FileName: OrderDetailActivity
 */

public class OrderDetailActivity extends BaseActivity<ActivityOrderDetailBinding> {
    private static final String KEY_ORDER_ID = "order_id";
    private static final String KEY_ORDER_STATE = "order_state";

    /**
     * Request for loading the detail list; only order_id is set, once in initData.
     */
    private OrderDetailRqst orderDetailRqst = new OrderDetailRqst();

    /**
     * Request for accepting a VJ; order_id is set in initData and vj_id on each child click, so it
     * always carries the last row touched.
     */
    private OrderTakeRqst orderTakeRqst = new OrderTakeRqst();

    private OrderDetailAdapter detailAdapter;

    /**
     * Raw state string from the caller; it decides only whether the adapter is built in confirm
     * mode.
     */
    private String order_state;

    public static void start(Fragment context, String order_id, String order_state, int requestCode) {
        Intent intent = new Intent(context.getContext(), OrderDetailActivity.class);
        intent.putExtra(KEY_ORDER_ID, order_id);
        intent.putExtra(KEY_ORDER_STATE, order_state);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        String order_id = intent.getStringExtra(KEY_ORDER_ID);
        this.order_state = intent.getStringExtra(KEY_ORDER_STATE);
        this.orderDetailRqst.order_id = order_id;
        orderTakeRqst.order_id = order_id;
    }

    @Override
    protected void setupView() {
        super.setupView();
        mContentBinding.superRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });

        // The confirm flag is fixed when the adapter is made; later changes to the order state are
        // not shown until the screen is reopened.
        detailAdapter = new OrderDetailAdapter(isOrderConfirm());
        mContentBinding.superRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mContentBinding.superRecyclerView.setAdapter(detailAdapter);
        // The list is loaded as a whole, so paging is turned off and only pull to refresh reloads
        // it.
        mContentBinding.superRecyclerView.loadMoreEnable(false);
        // No direct getData call is made here; loading is started only through the refresh
        // listener set above.
        mContentBinding.superRecyclerView.setRefreshing();

        detailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderDetailResp.OrderVjAcceptBean item = detailAdapter.getItem(position);
                // vj_id is updated for a click on any child view of the row, before the button id
                // is checked.
                orderTakeRqst.vj_id = item.getUser_id();
                if (view.getId() == R.id.btn_order_confirm) {
                    OrderUserConfirmDialog dialog = new OrderUserConfirmDialog(mBaseActivity, item.getUser_name(),
                            item.getGift_icon(), item.getGift_num());
                    dialog.setOnCommitClickListener(new OrderUserConfirmDialog.OnCommitClickListener() {
                        @Override
                        public void onCommitClick() {
                            onUserAgree();
                        }
                    });
                    dialog.show();
                }

            }
        });
    }

    private void onUserAgree() {
        TakeMeHttp.request(77, orderTakeRqst, TAG, new AppHttpCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                // RESULT_OK lets the starting fragment refresh after a VJ has been accepted.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public void getData() {
        TakeMeHttp.request(80, orderDetailRqst, TAG, new AppHttpCallBack<OrderDetailResp>() {
            @Override
            public void onSuccess(OrderDetailResp data) {
                // Each successful load replaces the whole list with vj_list rather than adding to
                // it.
                detailAdapter.setNewData(data.vj_list);
            }

            @Override
            public void onFinish() {
                // The refresh indicator is stopped in onFinish, so it ends whatever onSuccess
                // does.
                mContentBinding.superRecyclerView.finishLoading();
            }
        });
    }

    /**
     * True only for states "6", "3" and "8"; any other string gives false. order_state must be
     * non-null, because equals is called on it.
     */
    private boolean isOrderConfirm() {
        // 是否能选择明星
        return order_state.equals("6") || order_state.equals("3") || order_state.equals("3") || order_state.equals("8");
    }
}
