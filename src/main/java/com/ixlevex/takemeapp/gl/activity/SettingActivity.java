/*
 * Settings screen with switches for push notifications and a busy state, links to the about,
 * language and push-setting screens, cache clearing, log upload and logout. The busy switch sends
 * a UserBusyRqst and, on success, updates User's state and posts a UserInfoChange on LiveDataBus
 * under "change_user_info". Log upload is chained: it zips the log folder, uploads the zip through
 * UploadClient, stores the returned URL in logZipPath and sends it in a LogRecordRqst. It then
 * deletes the local zip and hides the loading dialog. The push switch reads its first state from
 * SPUtils key "ispush" and, on change, sets RongManager's notification quiet mode.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivitySettingBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.OfflineBean;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.http.LogRecordRqst;
import com.ixlevex.takemeapp.gl.bean.http.UserBusyRqst;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.manager.AppManager;
import com.ixlevex.takemeapp.gl.manager.RongManager;
import com.ixlevex.takemeapp.gl.oss.UploadClient;
import com.ixlevex.takemeapp.gl.oss.UploadListener;
import com.ixlevex.takemeapp.gl.utils.DataCleanManager;
import com.ixlevex.takemeapp.gl.utils.LoadingUtil;
import com.ixlevex.takemeapp.gl.utils.SPUtils;
import com.ixlevex.takemeapp.gl.utils.WriteLogUtil;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.ToastUtil;

import java.io.File;

public class SettingActivity extends BaseActivity<ActivitySettingBinding> implements View.OnClickListener {
    private LogRecordRqst recordRqst = new LogRecordRqst();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }


    @Override
    protected void setupView() {
        super.setupView();
        //获取之前的推送状态
        boolean pushStatus = (boolean) SPUtils.get("ispush", true);
        //设置推送按钮的状态
        mContentBinding.sbPushStatus.setChecked(pushStatus);
        mContentBinding.btnLogout.setOnClickListener(this);
        mContentBinding.cipAbout.setOnClickListener(this);
        mContentBinding.cipLanguageSet.setOnClickListener(this);
        mContentBinding.cipSendData.setOnClickListener(this);
        mContentBinding.clPush.setOnClickListener(this);
        mContentBinding.cipPushSet.setOnClickListener(this);
        mContentBinding.cipClearCache.setOnClickListener(this);
        // State 2 means busy, matching what changeStatus writes when the switch is turned on. It
        // is restored before the listener is attached, so restoring it sends no request.
        if (User.getUserState() == 2) {
            mContentBinding.stStatus.setChecked(true);
        }
        mContentBinding.stStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeStatus(isChecked);
            }
        });
        // Example: version name 1.2.0 is shown as "V1.2.0".
        mContentBinding.cipVersionName.setDescribe("V" + AppUtil.getVersionName());
        // If measuring the cache throws, the exception is printed and the row keeps its layout
        // text.
        try {
            mContentBinding.cipClearCache.setDescribe(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //监听绑定设置推送
        mContentBinding.sbPushStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On means notifications are not quiet; off turns quiet mode on.
                if (isChecked) {
                    //按钮状态--选中
                    RongManager.instance.setNotificationQuiet(false);
                } else {
                    //按钮状态--未选中
                    RongManager.instance.setNotificationQuiet(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                //退出登录
                AppManager.instance.logout(new OfflineBean(6, false));
                AppUtil.startActivityWithApplicationAndClearStack(LandActivity.class);
                break;
            case R.id.cip_about:
                AboutActivity.start(this);
                break;
            case R.id.cip_language_set:
                SetLanguageActivity.start(this);
                break;
            case R.id.cip_push_set:
                PersonHelper.pushSet(this);
                break;
            case R.id.cip_clear_cache:
                try {
                    DataCleanManager.clearAllCache(this);
                    // This also deletes a folder named after the package at the root of external
                    // storage. The row then shows "0.0K" without measuring the cache again.
                    DataCleanManager.deleteDir(Environment.getExternalStorageDirectory() + File.separator + getPackageName());
                    mContentBinding.cipClearCache.setDescribe("0.0K");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cip_send_data:
                try {
                    // The loading dialog is hidden in uploadFail, after the log record request
                    // succeeds, or in onDestroy.
                    LoadingUtil.showLoadingDialog(this);
                    WriteLogUtil.ZipFolder();
                    UploadClient.uploadSingleV2(WriteLogUtil.getZipPath(), 3, new UploadListener.UploadSingleListener() {
                        @Override
                        public void uploadSuccess(String url) {
                            // The uploaded file's URL, not a local path, is what the server
                            // records.
                            logZipPath = url;
                            //上传记录
                            uploadFilePath();
                        }

                        @Override
                        public void uploadFail(String msg) {
                            ToastUtil.show(msg);
                            LoadingUtil.hideDialog();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Reused for every switch change; only flag is rewritten before each send.
     */
    private UserBusyRqst busyRqst = new UserBusyRqst();

    private void changeStatus(final boolean isDisturb) {
        // Turning the switch on sends FLAG_BUSY_OPEN and turning it off sends FLAG_BUSY_CLOSE.
        busyRqst.flag = isDisturb ? UserBusyRqst.FLAG_BUSY_OPEN : UserBusyRqst.FLAG_BUSY_CLOSE;
        TakeMeHttp.request(15, busyRqst, TAG, new AppHttpCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Local state changes only on success: 2 when busy, 1 otherwise. The switch keeps
                // the position the user set either way.
                User.setUserState(isDisturb ? 2 : 1);
                // Observers of "change_user_info" are told the user's info changed so they can
                // refresh.
                LiveDataBus.get().with("change_user_info",UserInfoChange.class).setValue(new UserInfoChange());
            }
        });
    }

    private String logZipPath;

    private void uploadFilePath() {
        // Fills the request with the URL saved by the upload callback, so this runs only after a
        // successful upload.
        recordRqst.file_name = logZipPath;
        TakeMeHttp.request(83, recordRqst, TAG, new AppHttpCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                //删除原来的压缩文件
                deleteZipAfterSuccess();
                LoadingUtil.hideDialog();
                ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_commit_success));
            }
        });
    }

    private void deleteZipAfterSuccess() {
        // The local zip is removed only after the server has recorded its URL.
        WriteLogUtil.delete(WriteLogUtil.ZipFilePath);
    }

    @Override
    protected void onDestroy() {
        // Hides the loading dialog if the screen is destroyed while an upload or record request is
        // still running.
        LoadingUtil.hideDialog();
        super.onDestroy();
    }
}
