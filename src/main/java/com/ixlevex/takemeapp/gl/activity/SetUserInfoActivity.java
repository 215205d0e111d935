/*
 * Asks the user for sex and age and submits both to the server, finishing only when the server
 * replies with success. The extras from start supply the first sex value (1 male, 2 female, 3 for
 * none yet) and an age string. When a sex of 1 or 2 comes in, notClick locks that choice and only
 * the age can be changed. An age chosen in AgeDialog is kept in userAge and turned into a birthday
 * timestamp by TimeUtils when the user commits.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivitySetUserInfoBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.http.BaseUserInfoRqst;
import com.ixlevex.takemeapp.gl.dialog.AgeDialog;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.util.ToastUtil;

public class SetUserInfoActivity extends BaseActivity<ActivitySetUserInfoBinding> implements View.OnClickListener {
    /**
     * True when a sex arrived with the intent; both sex tiles then ignore taps.
     */
    private boolean notClick;
    private static final String KEY_SEX = "sex";
    private int currentSex;
    private BaseUserInfoRqst userInfoRqst = new BaseUserInfoRqst();
    private AgeDialog ageDialog;
    private String userAge;
    private static final String KEY_BIRTHDAY = "user_age";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen be started from a context that is not an Activity.
     */
    public static void start(Context context,int sex,String birthday){
        Intent intent = new Intent(context,SetUserInfoActivity.class);
        intent.putExtra(KEY_SEX,sex);
        intent.putExtra(KEY_BIRTHDAY,birthday);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_user_info;
    }


    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // 3 stands for no sex chosen, and the commit handler refuses to submit while the value is
        // still 3.
        currentSex = intent.getIntExtra(KEY_SEX, 3);
        // Despite the key name, this holds an age string that is shown as-is in the age row.
        userAge = intent.getStringExtra(KEY_BIRTHDAY);
    }

    @Override
    protected void setupView() {
        super.setupView();
        mContentBinding.llFemale.setOnClickListener(this);
        mContentBinding.llMale.setOnClickListener(this);
        mContentBinding.btnCommit.setOnClickListener(this);
        mContentBinding.cipUserAge.setOnClickListener(this);
        mContentBinding.cipUserAge.setDescribe(userAge);
        // Example: sex 2 locks the tiles and highlights the female tile at once; sex 3 leaves both
        // tiles tappable and neither highlighted.
        notClick = currentSex == 1 || currentSex == 2;
        if (notClick){
            changeBg();
        }
    }

    /**
     * The empty override swallows the back key, so this screen can only be left through a
     * successful commit.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_female:
                if (notClick){
                    return;
                }
                currentSex = 2;
                changeBg();
                break;
            case R.id.ll_male:
                if (notClick){
                    return;
                }
                currentSex = 1;
                changeBg();
                break;
            case R.id.btn_commit:
                if (currentSex == 3) {
                    ToastUtil.show(getString(R.string.text_select_sex));
                    return;
                }
                // An empty age or a value of 0 is rejected before any request is built; a
                // non-empty value is parsed as an int here.
                if (TextUtils.isEmpty(userAge)||Integer.valueOf(userAge)==0){
                    ToastUtil.show(getString(R.string.text_select_age));
                    return;
                }
                userInfoRqst.sex = currentSex;
                userInfoRqst.birthday = TimeUtils.getBirthdayTimeStamp(userAge);
                // finish runs only on success; on any other outcome the user stays on the screen
                // and can commit again.
                TakeMeHttp.request(89, userInfoRqst,TAG, new AppHttpCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        finish();
                    }
                });

                break;
            case R.id.cip_user_age:
                showAgeDialog();
                break;
        }
    }

    private void showAgeDialog() {
        // The dialog is built once and reused, while its listener is set again on each showing and
        // replaces the previous one.
        if (ageDialog == null) {
            ageDialog = new AgeDialog(this);
        }
        ageDialog.setOnButtonClickListener(new AgeDialog.OnButtonClickListener() {
            @Override
            public void onCommitClick(String age) {
                // Updates both the visible row and userAge, which the commit check and the
                // timestamp conversion read.
                mContentBinding.cipUserAge.setDescribe(age);
                userAge = age;
            }
        });
        ageDialog.show();
    }

    private void changeBg() {
        // Gives the tile that matches currentSex a pink stroke; when currentSex is 3 both tiles
        // keep the plain background.
        mContentBinding.llFemale.setBackgroundResource(currentSex == 2 ?
                R.drawable.bg_white_corner_10_with_strok_pink : R.drawable.bg_white_corner_10);
        mContentBinding.llMale.setBackgroundResource(currentSex == 1 ?
                R.drawable.bg_white_corner_10_with_strok_pink : R.drawable.bg_white_corner_10);
    }
}
