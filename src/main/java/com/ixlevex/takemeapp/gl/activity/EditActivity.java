/*
 * Lets the user type a new signature and sends it with action 56. On success it hands the text
 * back to the caller through the activity result and closes. Open it with start so that the
 * caller's onActivityResult gets the change_content extra under its own request code.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityEditBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.http.ChangeSignRqst;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;

public class EditActivity extends BaseActivity<ActivityEditBinding> {

    public static void start(Activity context, int request){
        context.startActivityForResult(new Intent(context, EditActivity.class), request);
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
        String content = mContentBinding.etSign.getText().toString();
        // Empty input is ignored silently: no request is sent, no result is set and the screen
        // stays open.
        if (TextUtils.isEmpty(content)){
            return;
        }
        TakeMeHttp.request(56, new ChangeSignRqst(content), TAG, new AppHttpCallBack<Void>(){
            @Override
            public void onSuccess(Void aVoid) {
                // The caller reads the change_content key to update its own view without fetching
                // the profile again.
                setResult(RESULT_OK, new Intent().putExtra("change_content", content));
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }
}
