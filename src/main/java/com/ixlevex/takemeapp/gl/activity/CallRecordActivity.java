/*
 * Paged list of call records built on BaseListActivity. Refresh and load-more both call loadData.
 * loadData sends the current parentPage as request 64 and passes the returned list and page to
 * setData. Tapping a row opens that user's home page.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.adapter.CallRecordAdapter;
import com.ixlevex.takemeapp.gl.base.BaseListActivity;
import com.ixlevex.takemeapp.gl.bean.http.CallRecordResp;
import com.ixlevex.takemeapp.gl.bean.http.PageRqst;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;

/**
 * 通话记录
 */
public class CallRecordActivity extends BaseListActivity {
    /**
     * Reused for each load; only page is rewritten before each request.
     */
    private PageRqst pageRqst = new PageRqst();

    public static void start(Context context) {
        context.startActivity(new Intent(context, CallRecordActivity.class));
    }

    @Override
    protected void setupView() {
        super.setupView();
        setTitle(getString(R.string.text_call_record));
        parentAdapter = new CallRecordAdapter();
        initRefresh();
        // Items are cast to CallRecordItem, so CallRecordAdapter must hold that type.
        parentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CallRecordResp.CallRecordItem item = (CallRecordResp.CallRecordItem) parentAdapter.getItem(position);
                PersonHomePageActivity.start(mBaseActivity, item.user_id);
            }
        });
    }

    @Override
    protected void refreshData() {
        // The base call runs before loadData, which reads parentPage.
        super.refreshData();
        loadData();
    }

    @Override
    protected void loadMoreData() {
        super.loadMoreData();
        loadData();
    }

    private void loadData() {
        pageRqst.page = parentPage;
        // Only success is handled, and setData gets the page number the server returned.
        TakeMeHttp.request(64, pageRqst, TAG, new AppHttpCallBack<CallRecordResp>() {
            @Override
            public void onSuccess(CallRecordResp recordResp) {
                setData(recordResp.list, recordResp.page);
            }
        });
    }
}
