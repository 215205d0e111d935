/*
 * Lists the users in an anchor's live room one page at a time, using request 92 with the anchor id
 * taken from the "target_id" extra. Pull-to-refresh resets to the first page, and load-more
 * continues from loadPage, which setData advances only after a full page of ten or more rows.
 * Tapping a row opens a single shared UserInfoDialog for that user, and tapping the empty view
 * closes the screen. finish plays a custom panel animation.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityLiveUserListBinding;
import com.ixlevex.takemeapp.gl.adapter.UserListLiveAdapter;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.LiveRoomUserRqst;
import com.ixlevex.takemeapp.gl.bean.http.UserListResp;
import com.ixlevex.takemeapp.gl.dialog.UserInfoDialog;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.view.StreamView;
import com.ixlevex.util.statusbar.Eyes;

import java.util.List;

public class UserListLiveActivity extends BaseActivity<ActivityLiveUserListBinding> {
    private UserListLiveAdapter liveAdapter;
    /**
     * Built once from the anchor id in initData; only its page field changes between requests.
     */
    private LiveRoomUserRqst liveRoomUserRqst;
    private String anchorId;
    /**
     * The page number sent with the next request; 0 means the first page, which replaces the list
     * instead of extending it.
     */
    private int loadPage;
    public static void start(Context context, String anchorId){
        Intent intent =new Intent(context, UserListLiveActivity.class);
        intent.putExtra("target_id",anchorId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_user_list;
    }

    @Override
    protected void init() {
        super.init();
        canCall = true;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        anchorId = intent.getStringExtra("target_id");
        liveRoomUserRqst = new LiveRoomUserRqst(anchorId);
    }

    @Override
    protected void setupView() {
        super.setupView();
        Eyes.translucentStatusBar(this, true);
        liveAdapter =new UserListLiveAdapter();
        mContentBinding.rvUserList.setLayoutManager(new LinearLayoutManager(this));
        mContentBinding.rvUserList.setAdapter(liveAdapter);
        mContentBinding.rvUserList.setOnRefreshLoadMoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        mContentBinding.vEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Called after the refresh listener is attached, so any refresh it triggers reaches
        // refreshData.
        mContentBinding.rvUserList.setRefreshing();
        liveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserListResp.UserItem userItem = liveAdapter.getItem(position);
                showUserInfoDialog(userItem.getUser_id());
            }
        });
    }

    private UserInfoDialog infoDialog;
    private void showUserInfoDialog(String id){
        // Created on first use and then reused, bound to this anchor and the pull stream type;
        // each tap changes only the user it shows.
        if(infoDialog == null){
            infoDialog = new UserInfoDialog(this,anchorId,StreamView.TYPE_PULL);
        }
        infoDialog.show(id);
    }

    private void refreshData(){
        // Resets to the first page and clears the list's finished flag, so load-more works again
        // after the end was reached.
        loadPage = 0;
        mContentBinding.rvUserList.loadMoreFinish(false);
        loadMoreData();
    }

    private void loadMoreData(){
        liveRoomUserRqst.page = loadPage;
        TakeMeHttp.request(92,liveRoomUserRqst, TAG,  new AppHttpCallBack<UserListResp>(){
            @Override
            public void onSuccess(UserListResp resp) {
                setData(resp.list, resp.page);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mContentBinding.rvUserList.finishLoading();
            }
        });
    }

    protected void setData(List<UserListResp.UserItem> mData, int nextPage){
        // A null list counts as empty.
        int size = mData==null ? 0 : mData.size();
        if(loadPage == 0){
            // On the first page the adapter's data is replaced, and an empty result shows the
            // shared empty view, whose tap closes the screen.
            if(size==0)liveAdapter.setEmptyView(mEmptyBinding.getRoot());
            liveAdapter.setNewData(mData);
        }else if(size>0){
            // Later pages are appended only when non-empty, after PersonHelper.removeRepeatLive is
            // given the rows already shown and the new rows.
            liveAdapter.addData(PersonHelper.removeRepeatLive(liveAdapter.getData(),mData));
        }
        // Ten or more rows count as a full page: 10 rows with nextPage 2 set loadPage to 2 for the
        // next load, while 7 rows mark the list's load-more as finished.
        if(size >= 10){
            loadPage = nextPage;
            mContentBinding.rvUserList.finishLoading();
        }else{
            mContentBinding.rvUserList.loadMoreFinish(true);

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so closing uses the setting-panel show and hide animations
        // instead of the default transition.
        overridePendingTransition(R.anim.setting_panel_show_animation, R.anim.setting_panel_hide_animation);
    }
}
