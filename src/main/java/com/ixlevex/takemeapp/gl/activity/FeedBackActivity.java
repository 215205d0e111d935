/*
 * Collects free-text feedback and posts it with action 48. Once the server accepts it, the screen
 * shows a success toast and closes.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityFeedBackBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.http.FeedBackRqst;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.ToastUtil;

public class FeedBackActivity extends BaseActivity<ActivityFeedBackBinding> {

    public static void start(Context context){
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @Override
    protected void setupView() {
        super.setupView();
        mContentBinding.btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comment();
            }
        });
    }

    private void comment(){
        String content = mContentBinding.etFeedBack.getText().toString();
        // TextUtils.isEmpty does not trim, so only a truly empty box is skipped; text of just
        // spaces is still sent.
        if (TextUtils.isEmpty(content)){
            return;
        }
        TakeMeHttp.request(48, new FeedBackRqst(content), TAG, new AppHttpCallBack<Void>(){
            @Override
            public void onSuccess(Void aVoid) {
                ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_commit_success));
                // The screen closes only on success; otherwise it stays open with the typed text
                // still in place.
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }
}
