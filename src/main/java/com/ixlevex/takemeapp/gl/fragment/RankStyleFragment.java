/*
 * Shows one ranking page for a mode and a type, with the first three entries in a header above a
 * paged list. setupData builds the request from mode and type. setupView adds the hidden header,
 * the adapter and the refresh and load-more listeners, and lazyLoad starts the first refresh. Each
 * response updates isAnchor, then either splits a first page between the header and the list or
 * appends a later page through setData. The request's page field is shared state: refresh resets
 * it and setData advances it.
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
import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;
import com.ixlevex.takemeapp.gl.adapter.RankAdapter;
import com.ixlevex.takemeapp.gl.base.BaseFragment;
import com.ixlevex.takemeapp.gl.bean.http.RankResp;
import com.ixlevex.takemeapp.gl.bean.http.RankRqst;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.view.RankTopView;

import java.util.ArrayList;
import java.util.List;

public class RankStyleFragment extends BaseFragment<FragmentRankStyleBinding> {
    private static final String MODE_PARAM = "mode";
    private static final String TYPE_PARAM = "type";

    private int rankMode;
    private RankRqst rankRqst;
    private RankTopView topView;
    private RankAdapter rankAdapter = new RankAdapter();

    /**
     * This is set from the is_auth flag of every response, so both the click handler and the
     * header use the value from the latest load.
     */
    private boolean isAnchor;

    public static RankStyleFragment getInstance(int mode, int type) {
        RankStyleFragment fragment = new RankStyleFragment();
        Bundle args = new Bundle();
        args.putInt(MODE_PARAM, mode);
        args.putInt(TYPE_PARAM, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
        rankMode = savedInstanceState.getInt(MODE_PARAM);
        int type = savedInstanceState.getInt(TYPE_PARAM);
        // Appending the type makes the tags differ between the three pages that RankItemFragment
        // creates for each mode; the tag is also sent with each request.
        TAG += type;
        rankRqst = new RankRqst(rankMode, type);
    }

    @Override
    protected void setupView() {
        super.setupView();

        topView = new RankTopView(getContext());
        topView.setVisibility(View.GONE);
        // The header is added once and stays hidden until a first page with entries arrives.
        rankAdapter.addHeaderView(topView);

        mContentBinding.srvRank.setLayoutManager(new LinearLayoutManager(getContext()));
        mContentBinding.srvRank.setAdapter(rankAdapter);
        mContentBinding.srvRank.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 0 and clears the finished state that setData sets,
                // so load-more can run again.
                rankRqst.page = 0;
                mContentBinding.srvRank.loadMoreFinish(false);
                loadData();
            }
        });
        mContentBinding.srvRank.setOnLoadMoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row opens the person's home page when the last response had is_auth 1 or when
                // the mode is 1; in any other case the tap does nothing.
                if (isAnchor) {
                    final RankResp.RankItem rankItem = rankAdapter.getItem(position);
                    PersonHomePageActivity.start(getContext(), rankItem.user_id);
                } else if (rankMode == 1) {
                    final RankResp.RankItem rankItem = rankAdapter.getItem(position);
                    PersonHomePageActivity.start(getContext(), rankItem.user_id);
                }
            }
        });
    }

    private void loadData() {
        TakeMeHttp.request(47, rankRqst, TAG, new AppHttpCallBack<RankResp>() {
            @Override
            public void onSuccess(final RankResp resp) {
                isAnchor = resp.is_auth == 1;
                if (rankRqst.page == 0) {
                    // For example, a first page of 10 entries puts 3 in the header and passes 7 to
                    // setData; 7 is below 17, so paging ends.
                    if (resp.list.size() >= 3) {
                        topView.setVisibility(View.VISIBLE);
                        topView.setData(resp.list.subList(0, 3), isAnchor, rankMode);
                        // Clearing the subList view removes the three header entries from
                        // resp.list itself, so they do not appear again in the list.
                        resp.list.subList(0, 3).clear();
                        setData(resp.list, resp.page);
                    } else if (resp.list.size() == 0) {
                        // With an empty first page the header is hidden and the empty view is
                        // shown instead.
                        topView.setVisibility(View.GONE);
                        rankAdapter.setEmptyView(mEmptyBinding.getRoot());
                        rankAdapter.setNewData(resp.list);
                    } else {
                        // One or two entries all go to the header, and the list is emptied.
                        topView.setVisibility(View.VISIBLE);
                        topView.setData(resp.list, isAnchor, rankMode);
                        // setData is not called on this path, so the load-more state stays as the
                        // refresh left it.
                        rankAdapter.setNewData(new ArrayList<RankResp.RankItem>());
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
     * rankRqst.page is still the requested page here, so 0 replaces the adapter contents and later
     * pages append; null is treated as zero items.
     */
    protected void setData(final List datas, int page) {
        int length = datas == null ? 0 : datas.size();
        if (rankRqst.page == 0) {
            rankAdapter.setNewData(datas);
        } else if (length > 0) {
            rankAdapter.addData(datas);
        }

        // A count below 17 ends paging; otherwise the response's page value is kept for the next
        // load-more, so 17 rows keep paging and 16 rows stop it.
        if (length < 17) mContentBinding.srvRank.loadMoreFinish(true);
        else {
            rankRqst.page = page;
            mContentBinding.srvRank.finishLoading();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        // The first load waits until lazyLoad and starts through the refresh state, not through a
        // direct loadData call.
        mContentBinding.srvRank.setRefreshing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_style;
    }
}
