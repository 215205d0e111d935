/*
 * Shows a two-column grid of recommended entries for one type, using the adapter, page and loading
 * support of BaseListFragment. setupView builds the grid, turns off load-more, creates the adapter
 * and the request, and then calls initRefresh. Each refresh copies the base class's current page
 * into the request, fetches the list, passes it to setData and stores the response's VIP info on
 * User; onFinish then ends the loading state. A tap opens a person page for type 4 or the stream
 * player for type 5.
 */
package com.ixlevex.takemeapp.gl.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;
import com.ixlevex.takemeapp.gl.activity.PullStreamActivity;
import com.ixlevex.takemeapp.gl.adapter.HomeItemAdapter;
import com.ixlevex.takemeapp.gl.base.BaseListFragment;
import com.ixlevex.takemeapp.gl.bean.http.HomeDataResp;
import com.ixlevex.takemeapp.gl.bean.http.HomeDataRqst;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.util.DensityUtil;
import com.ixlevex.util.decoration.ColorRectListener;
import com.ixlevex.util.decoration.DividerItemDecoration;

public class SearchRecommendFragment extends BaseListFragment {
    /**
     * Only these two values do anything in the click handler; the same type value is also passed
     * to the adapter and to the request.
     */
    public static final int TYPE_1V1 = 4;
    public static final int TYPE_LIVE = 5;
    private static final String TYPE_PARAM = "type";

    private int type;
    private HomeDataRqst dataRqst;

    public static SearchRecommendFragment getInstance(int type) {
        SearchRecommendFragment fragment = new SearchRecommendFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_PARAM, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
        type = savedInstanceState.getInt(TYPE_PARAM);
        // The type is appended to TAG, which is sent with each request.
        TAG += type;
    }

    @Override
    protected void setupView() {
        super.setupView();

        final Rect rect = new Rect(DensityUtil.dip2px(3), DensityUtil.dip2px(3), DensityUtil.dip2px(3), DensityUtil.dip2px(3));
        mContentBinding.superRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        mContentBinding.superRecyclerView.addItemDecoration(new DividerItemDecoration(new ColorRectListener() {
            @Override
            public Rect getOffsetInfo(int position) {
                return rect;
            }

            @Override
            public int getColor(int position, int rgb) {
                return 0;
            }
        }));
        mContentBinding.superRecyclerView.loadMoreEnable(false);

        parentAdapter = new HomeItemAdapter(type);
        parentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast assumes every adapter item is a HomeDtaItem; any type other than 4 or 5
                // falls through the switch and the tap is ignored.
                final HomeDataResp.HomeDtaItem homeDtaItem = (HomeDataResp.HomeDtaItem) adapter.getItem(position);
                switch (type) {
                    case TYPE_1V1:
                        PersonHomePageActivity.start(getContext(), homeDtaItem.user_id);
                        break;
                    case TYPE_LIVE:
                        // The player receives the tapped position together with the whole adapter
                        // list.
                        PullStreamActivity.start(getContext(), position, adapter.getData());
                        break;
                }
            }
        });
        
        // The request is built before initRefresh, so any refresh that call starts will find it
        // already set.
        dataRqst = new HomeDataRqst(type);

        initRefresh();
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        loadHomeData();
    }

    private void loadHomeData() {
        // The page is copied from the base class before each request, so the request always
        // follows whatever page BaseListFragment currently holds.
        dataRqst.page = parentPage;
        TakeMeHttp.request(1, dataRqst, TAG, new AppHttpCallBack<HomeDataResp>() {
            @Override
            public void onSuccess(final HomeDataResp resp) {
                setData(resp.list, resp.page);
                // VIP info is stored on User on every successful response, after the list has been
                // handed to setData.
                User.setVipInfo(resp.user_vip_info);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // super.onFinish runs first, and then the base list's loading state is ended.
                finishLoading();
            }
        });
    }
}
