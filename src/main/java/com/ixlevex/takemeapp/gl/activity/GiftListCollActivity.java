/*
 * Lists gifts page by page from TakeMeHttp request 66 or 67, chosen by the tvReceived and tvSent
 * tabs. requestId holds the current request and pageRqst the page to ask for next. Switching tab
 * clears the list and triggers a refresh, which resets the page to 0; load more asks for the page
 * stored from the last reply. Each request captures its id and page, so a reply for a tab that has
 * since been left is dropped. A reply for page 0 replaces the list, and any later page is
 * appended.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityGiftlistBinding;
import com.ixlevex.takemeapp.gl.adapter.CollGiftActAdapter;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.base.BaseListFragment;
import com.ixlevex.takemeapp.gl.bean.http.GiftCollectResp;
import com.ixlevex.takemeapp.gl.bean.http.PageRqst;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;

/**
 * 礼物记录: the gifts received (request 66) and sent (request 67), one row a gift with its number
 * and dates, paged.
 */
public class GiftListCollActivity extends BaseActivity<ActivityGiftlistBinding> implements View.OnClickListener {
    private CollGiftActAdapter giftAdapter;
    /**
     * Shared by both tabs: a tab switch and a refresh reset page to 0, and each reply stores the
     * next page from resp.page.
     */
    private PageRqst pageRqst = new PageRqst();
    private int requestId = 66;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GiftListCollActivity.class));
    }

    @Override
    protected void setupView() {
        super.setupView();
        mContentBinding.tvReceived.setOnClickListener(this);
        mContentBinding.tvSent.setOnClickListener(this);
        giftAdapter = new CollGiftActAdapter();
        mContentBinding.rvGift.setLayoutManager(new LinearLayoutManager(this));
        mContentBinding.rvGift.setAdapter(giftAdapter);
        mContentBinding.srlRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from the first page, while load more keeps the page
                // stored by the last reply.
                pageRqst.page = 0;
                loadData();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        showTab(66);
    }

    private void showTab(int id) {
        requestId = id;
        mContentBinding.tvReceived.setTextColor(ContextCompat.getColor(this, id == 66 ? R.color.text_main : R.color.text_minor));
        mContentBinding.tvSent.setTextColor(ContextCompat.getColor(this, id == 67 ? R.color.text_main : R.color.text_minor));
        // Empties the previous tab's rows at once, before the new request is sent.
        giftAdapter.setNewData(null);
        // A refresh still closing ignores autoRefresh: the new tab is then loaded at once.
        if (!mContentBinding.srlRefresh.autoRefresh()) {
            pageRqst.page = 0;
            loadData();
        }
    }

    private void loadData() {
        // Captured at send time: page tells the reply whether to replace or append, and id tells
        // it whether its tab is still the one shown.
        final int page = pageRqst.page;
        final int id = requestId;
        TakeMeHttp.request(id, pageRqst, TAG, new AppHttpCallBack<GiftCollectResp>() {
            @Override
            public void onSuccess(GiftCollectResp resp) {
                // For example, 66 is sent and the user then switches to 67: the late reply for 66
                // is dropped so it is not mixed into the sent list.
                if (id != requestId) {
                    return;
                }
                if (page == 0) {
                    giftAdapter.setNewData(resp.giftData);
                } else {
                    giftAdapter.addData(resp.giftData);
                }
                // The server's page value is taken as is for the next load more.
                pageRqst.page = resp.page;
                // A reply with fewer rows than PAGE_SIZE closes load more. When the last page is
                // exactly full, one more request is sent, and its short or empty reply closes it.
                mContentBinding.srlRefresh.setLoadmoreFinished(resp.giftData.size() < BaseListFragment.PAGE_SIZE);
            }

            @Override
            public void onFinish() {
                // Stops both indicators, whichever one started this request.
                mContentBinding.srlRefresh.finishRefresh();
                mContentBinding.srlRefresh.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click other than tv_sent selects the received tab.
        showTab(v.getId() == R.id.tv_sent ? 67 : 66);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_giftlist;
    }
}
