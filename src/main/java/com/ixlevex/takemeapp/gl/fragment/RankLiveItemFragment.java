/*
 * Shows one paged ranking list for a target id and a type, with the top entries in a header view
 * above the rest. setupData builds the request from the bundle values. setupView adds the hidden
 * header, the adapter and the refresh and load-more listeners, and lazyLoad starts the first
 * refresh. A refresh resets the request page to 0 and calls loadData; a first page is split
 * between the header and the list, while later pages go through setData, which also decides
 * whether paging continues.
 */
package com.ixlevex.takemeapp.gl.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.FragmentRankStyleBinding;
import com.ixlevex.takemeapp.gl.adapter.RankAdapter;
import com.ixlevex.takemeapp.gl.base.BaseFragment;
import com.ixlevex.takemeapp.gl.bean.http.RankResp;
import com.ixlevex.takemeapp.gl.bean.http.RankRqst;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.view.RankTopView;

import java.util.List;

public class RankLiveItemFragment extends BaseFragment<FragmentRankStyleBinding> {
    private static final String TYPE_PARAM = "type";
    private static final String TYPE_TARGET_ID = "target_id";

    private RankRqst rankRqst;
    private RankTopView topView;
    private RankAdapter rankAdapter = new RankAdapter();

    /**
     * The target id goes into the request and is also handed to the header each time the header is
     * filled.
     */
    private String anchorId;

    public static RankLiveItemFragment getInstance(String targetId, int type) {
        RankLiveItemFragment fragment = new RankLiveItemFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_TARGET_ID, targetId);
        args.putInt(TYPE_PARAM, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
        int type = savedInstanceState.getInt(TYPE_PARAM);
        // The type is appended to TAG, and the tag is passed with every request made here.
        TAG += type;
        anchorId = savedInstanceState.getString(TYPE_TARGET_ID);
        rankRqst = new RankRqst(anchorId, type);
    }

    @Override
    protected void setupView() {
        super.setupView();

        topView = new RankTopView(getContext());
        topView.setVisibility(View.GONE);
        // The header is added once and stays hidden until the first page of a response arrives.
        rankAdapter.addHeaderView(topView);

        mContentBinding.srvRank.setLayoutManager(new LinearLayoutManager(getContext()));
        mContentBinding.srvRank.setAdapter(rankAdapter);
        mContentBinding.srvRank.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                rankRqst.page = 0;
                // This clears the finished state that setData sets after a short page, so
                // load-more can run again after a refresh.
                mContentBinding.srvRank.loadMoreFinish(false);
                loadData();
            }
        });
        mContentBinding.srvRank.setOnLoadMoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more sends the page value that setData stored from the last full response.
                loadData();
            }
        });
        rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {}
        });
    }

    private void loadData() {
        TakeMeHttp.request(93, rankRqst, TAG, new AppHttpCallBack<RankResp>() {
            @Override
            public void onSuccess(final RankResp resp) {
                // Page 0 means this is the first page: three or more entries fill the header and
                // the rest go to the list, while one or two entries go to the header alone.
                if (rankRqst.page == 0) {
                    if (resp.list.size() >= 3) {
                        topView.setVisibility(View.VISIBLE);
                        topView.setData(resp.list.subList(0, 3), anchorId);
                        // Clearing the subList view removes those three entries from resp.list
                        // itself, so setData sees only the rest; 20 returned leaves 17, which
                        // keeps paging open, while 19 leaves 16 and ends it.
                        resp.list.subList(0, 3).clear();
                        setData(resp.list, resp.page);
                    } else if (resp.list.size() == 0) {
                        topView.setVisibility(View.VISIBLE);
                    } else {
                        topView.setVisibility(View.VISIBLE);
                        topView.setData(resp.list, anchorId);
                    }
                } else {
                    setData(resp.list, resp.page);
                }
            }

            @Override
            public void onFinish() {
                mContentBinding.srvRank.finishLoading();
            }
        });
    }

    /**
     * rankRqst.page still holds the page that was just requested, so page 0 replaces the adapter
     * contents and later pages append; a null or empty later page adds nothing.
     */
    protected void setData(final List datas, int page) {
        int length = datas == null ? 0 : datas.size();
        if (rankRqst.page == 0) {
            rankAdapter.setNewData(datas);
        } else if (length > 0) {
            rankAdapter.addData(datas);
        }

        // Fewer than 17 items ends paging; otherwise the response's page value is stored for the
        // next load-more.
        if (length < 17) mContentBinding.srvRank.loadMoreFinish(true);
        else {
            rankRqst.page = page;
            mContentBinding.srvRank.finishLoading();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        // The first fetch waits for lazyLoad and is started through the refresh state rather than
        // by calling loadData directly.
        mContentBinding.srvRank.setRefreshing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_style;
    }
}
