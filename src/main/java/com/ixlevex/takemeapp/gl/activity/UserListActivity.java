/*
 * Shows one of three paged user lists (following, fans or blacklist), chosen by the type extra
 * that start puts in the intent. setupView maps that type to a request id and a title. Both
 * refresh and load-more call loadData, which sends the base class's current page and passes the
 * returned list and next page to its setData. A child tap removes the row at once; for following
 * and blacklist it also sends the matching removal request, then posts a change on
 * "change_user_info". A row tap opens that user's home page.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.adapter.UserListAdapter;
import com.ixlevex.takemeapp.gl.base.BaseListActivity;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.http.PageRqst;
import com.ixlevex.takemeapp.gl.bean.http.TargetUserIdRqst;
import com.ixlevex.takemeapp.gl.bean.http.UserListResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.util.ResourceUtil;

public class UserListActivity extends BaseListActivity {
    private PageRqst pageRqst = new PageRqst();
    private static final String KEY_TYPE = "type";
    /**
     * Callers pass one of the UserListAdapter type constants, which travels as the "type" extra.
     */
    public static void start(Context context, int type){
        Intent intent = new Intent(context,UserListActivity.class);
        intent.putExtra(KEY_TYPE,type);
        context.startActivity(intent);
    }

    private int currentType;
    private int proc_id;

    @Override
    protected void initData(Intent intent) {
        // A missing extra reads as -1, and the activity is closed.
        currentType = intent.getIntExtra(KEY_TYPE,-1);
        if(currentType==-1) finish();
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Sets the request id used by loadData: 24 for following, 25 for fans and 26 for
        // blacklist; any other type leaves proc_id at 0 and keeps the default title.
        switch (currentType){
            case UserListAdapter.TYPE_CONCERN:
                proc_id = 24;
                setTitle(ResourceUtil.getStringFromRes(R.string.text_list_of_concerns));
                break;
            case UserListAdapter.TYPE_FANS:
                proc_id = 25;
                setTitle(ResourceUtil.getStringFromRes(R.string.text_fans_list));
                break;
            case UserListAdapter.TYPE_BLACK:
                proc_id = 26;
                setTitle(ResourceUtil.getStringFromRes(R.string.text_blacklist));
                break;
        }
        parentAdapter = new UserListAdapter(currentType);
        initRefresh();
        parentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserListResp.UserItem userItem = (UserListResp.UserItem) adapter.getItem(position);
                if(userItem ==null) return;
                // The row is removed locally before any request is sent, so it stays gone whatever
                // the server answers.
                adapter.remove(position);
                // TYPE_FANS removes the row only locally and sends no request.
                switch (currentType){
                    case UserListAdapter.TYPE_CONCERN:
                        //移除关注
                        TakeMeHttp.request(11,new TargetUserIdRqst(userItem.getUser_id()),TakeMeHttp.COMMON_VOID_BACK);
                        break;
                    case UserListAdapter.TYPE_BLACK:
                        //移除黑名单
                        TakeMeHttp.request(28,new TargetUserIdRqst(userItem.getUser_id()),TakeMeHttp.COMMON_VOID_BACK);
                        break;
                }
                // Posted for every removed row, fans included, so observers of "change_user_info"
                // learn of each removal; setValue must be called on the main thread, and this
                // click callback runs there.
                LiveDataBus.get().with("change_user_info", UserInfoChange.class).setValue(new UserInfoChange());
            }
        });
        parentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserListResp.UserItem userItem = (UserListResp.UserItem) adapter.getItem(position);
                PersonHomePageActivity.start(mBaseActivity, userItem.getUser_id());
            }
        });
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        loadData();
    }

    @Override
    protected void loadMoreData() {
        loadData();
    }

    private void loadData() {
        // The page to fetch comes from the base class's parentPage, and setData receives the
        // server's next page number.
        pageRqst.page = parentPage;
        TakeMeHttp.request(proc_id, pageRqst, TAG, new AppHttpCallBack<UserListResp>() {
            @Override
            public void onSuccess(UserListResp data) {
                setData(data.list, data.page);
            }
        });
    }
}
