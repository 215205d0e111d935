/*
 * Runs the launch screen, moving through server checks and login routing in response to integers
 * posted on the LiveDataBus channel named after this class: 1 runs checkServer, 2 runs
 * getNewVersion and 3 runs checkIsLogin. getNewVersion sets Url.base_Url and stores the client IP
 * that checkServer later sends, so the version step must succeed before the server check can send
 * that IP. checkServer either shows a blocking warning dialog or moves on to checkIsLogin.
 * checkIsLogin sends logged-out users to LandActivity and shows logged-in users a start-page
 * banner with a countdown. Banner taps, countdown taps and countdown expiry all open HomeActivity
 * and close this screen.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixlevex.http.model.BackData;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityStartBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.CheckServeResp;
import com.ixlevex.takemeapp.gl.bean.http.RecordUserRqst;
import com.ixlevex.takemeapp.gl.bean.http.StartPageResp;
import com.ixlevex.takemeapp.gl.bean.http.UpdateResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.manager.AppManager;
import com.ixlevex.takemeapp.gl.utils.AppInnerDownLoader;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.takemeapp.gl.utils.SPUtils;
import com.ixlevex.takemeapp.gl.utils.Sdk_thai;
import com.ixlevex.takemeapp.gl.utils.SystemUtil;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.takemeapp.gl.utils.WriteLogUtil;
import com.ixlevex.takemeapp.gl.view.CircleTimerView;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.JsonUtil;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.ToastUtil;
import com.ixlevex.util.statusbar.Eyes;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

public class StartActivity extends BaseActivity<ActivityStartBinding> implements CancelAdapt {

    /**
     * Set by the first banner tap, so toHome navigates only once even if the banner reports
     * several clicks before the activity closes.
     */
    private boolean hasClick;
    /**
     * Reused for both user-record requests in recordUser; its new_app and new_open_app flags are
     * overwritten before each send instead of building a new object.
     */
    private RecordUserRqst recordUserRqst = new RecordUserRqst();
    /**
     * Backs the banner: it is filled from the start-page response and indexed by banner position
     * when an item is tapped, so it must hold the same items, in the same order, as those passed
     * to setImages.
     */
    private List<StartPageResp.StartPageItem> pageItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        super.init();
        AppManager.instance.appStart();
    }

    @Override
    protected void setupView() {
        super.setupView();
        Eyes.translucentStatusBar(this, true);
        // Observed with this activity as the lifecycle owner, so posted steps reach it only while
        // the screen is active and the observer is removed when the screen is destroyed; values
        // other than 1, 2 and 3 are ignored.
        LiveDataBus.get().with(StartActivity.class.getSimpleName(), Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // A null value carries no step, and unboxing it in the switch would throw, so it
                // is dropped first.
                if(integer == null)return;
                switch (integer){
                    case 1:
                        checkServer();
                        break;
                    case 2:
                        getNewVersion();
                        break;
                    case 3:
                        checkIsLogin();
                        break;
                }
            }
        });
        // The banner is given StartPageItem objects, so each path is cast back to that type and
        // its init_url is loaded center-cropped.
        mContentBinding.picBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path,ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.loadImage(context,((StartPageResp.StartPageItem)path).init_url,imageView);
            }
        }).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Passes the tapped item's name and redirect_url to HomeActivity through toHome.
                toHome(pageItems.get(position).name,pageItems.get(position).redirect_url);
            }
        });
        // Tapping the countdown skips the rest of the wait and opens HomeActivity with no target
        // page, the same as when the countdown runs out.
        mContentBinding.cpCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.start(mBaseActivity);
                finish();
            }
        });
        mContentBinding.cpCount.setOnCountDownFinish(new CircleTimerView.OnCountDownFinish() {
            @Override
            public void onFinish() {
                HomeActivity.start(mBaseActivity);
                finish();
            }
        });

        Sdk_thai.getInstance().initWithGetPermission(this);
        SystemUtil.closeAndroidPDialog();

    }

    /**
     * 获取最新版本与服务器地址, 包含更新的server地址
     */
    private void getNewVersion(){
        WriteLogUtil.write("StartActivity getNewVersion enter");
        TakeMeHttp.request(3, TAG , new AppHttpCallBack<UpdateResp>(){

            @Override
            public void onSuccess(UpdateResp resp) {
                // When the installed version name equals the version the server reports,
                // sh_server_url becomes the base URL; any other version, older or newer, gets
                // server_url.
                if(AppUtil.getVersionName().equals(resp.data.getVersion()))
                    Url.base_Url = resp.url.getSh_server_url();
                else
                    Url.base_Url = resp.url.getServer_url();

                // Stored in a static field that checkServer sends, so it holds whatever the latest
                // successful version request returned.
                Sdk_thai.clientIp = resp.clientIp;  //给SDK设置ClientIp

                AppInnerDownLoader.downLoadApk(mBaseActivity, resp.data, getResources().getString(R.string.app_name));
                recordUser();   //记录用户

                WriteLogUtil.write("StartActivity getNewVersion success base url = "+ Url.base_Url +", clientIp = " + resp.clientIp);
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                // On either failure only a connection hint is shown, and no later step is started
                // from here, so the launch flow stops at this point.
                ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_connect_hint2));
                WriteLogUtil.write("StartActivity getNewVersion failed, message = " + message);
            }

            @Override
            public void onFail(int code, BackData data) {
                super.onFail(code, data);
                ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_connect_hint2));
                WriteLogUtil.write("StartActivity getNewVersion failed, code = " + code);
            }
        });
    }


    /**
     * 验证服务器状态
     */
    private void checkServer(){
        WriteLogUtil.write("StartActivity checkServer enter");
        String serveUrl = Url.host("https://login.app-server.example/ma/checkma");
        TakeMeHttp.getServerStatus(serveUrl, Sdk_thai.clientIp, TAG,  new AppHttpCallBack<String>(){

            @Override
            public void onSuccess(String data) {
                WriteLogUtil.write("StartActivity checkServer success==" + data);
                // The raw body is parsed here rather than by the callback; a null parse result
                // ends the flow with a toast.
                CheckServeResp resp = JsonUtil.getDataToBean(data, CheckServeResp.class);
                WriteLogUtil.write("StartActivity checkServer success" );
                if(resp == null){
                    ToastUtil.show("Data error");
                    WriteLogUtil.write("StartActivity checkServer resp is null");
                    return;
                }
                // A missing more_data is treated like an online status and the flow continues;
                // only a status other than "online" shows the server's message as a blocking
                // warning.
                if(resp.more_data != null){
                    if(resp.more_data.status.equals("online")){
                        showDialog(false, "");
                    }else{
                        showDialog(true, resp.message);
                    }
                }else{
                    showDialog(false, "");
                    WriteLogUtil.write("StartActivity checkServer more_data is null ");
                }
            }

            @Override
            public void onFail(int code, BackData data) {
                // As with the version request, a failure only shows the connection hint and starts
                // no further step.
                ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_connect_hint2));
                WriteLogUtil.write("StartActivity checkServer fail, code = " + code);
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_connect_hint2));
                WriteLogUtil.write("StartActivity checkServer fail, code = " + code  + ", message = " + message);
            }
        });

    }

    /**
     * With isWarn true, shows a dialog carrying hintMsg whose confirm button closes the activity,
     * so the user cannot get past a server warning; with false it goes straight to the login
     * check.
     */
    private void showDialog(boolean isWarn, String hintMsg){
        if(isWarn){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Hint")
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(hintMsg)
                    .setPositiveButton("confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            dialog.create();
            dialog.show();
        } else{
            checkIsLogin();
        }
    }

    private void checkIsLogin() {
        WriteLogUtil.write("StartActivity checkIsLogin enter");
        // Logged-out users wait one second on the welcome image and then go to LandActivity; the
        // delay is posted on welcomeImg, so it runs on the UI thread.
        if (! User.isLogin()) {
            mContentBinding.welcomeImg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LandActivity.start(mBaseActivity);
                    finish();
                }
            }, 1000L);
        }else {
            // Logged-in users fetch start-page items; a non-empty list shows the banner and
            // countdown, while an empty list or any failure falls back to HomeActivity after one
            // second.
            TakeMeHttp.request(44, TAG, new AppHttpCallBack<StartPageResp>(){

                @Override
                public void onSuccess(StartPageResp resp) {
                    WriteLogUtil.write("StartActivity checkIsLogin get start page success");
                    if(resp.list.size()>0){
                        pageItems.clear();
                        pageItems.addAll(resp.list);
                        mContentBinding.picBanner.setVisibility(View.VISIBLE);
                        // Divides ten among the items using integer division, then scales to
                        // milliseconds: 1 item gives 10000 ms, 4 items give 10/4 = 2, so 2000 ms,
                        // and more than 10 items give 0.
                        mContentBinding.picBanner.setDelayTime(10/pageItems.size()*1000);
                        mContentBinding.picBanner.setImages(pageItems).start();
                        mContentBinding.cpCount.setVisibility(View.VISIBLE);
                        // The countdown starts together with the banner; when it finishes it opens
                        // HomeActivity through the listener set in setupView.
                        mContentBinding.cpCount.start();
                    }else{
                        toHomeError();
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    super.onFail(code, message);
                    WriteLogUtil.write("StartActivity checkIsLogin get start page fail code = " + code +", message = " + message);
                    toHomeError();
                }

                @Override
                public void onFail(int code, BackData data) {
                    super.onFail(code, data);
                    WriteLogUtil.write("StartActivity checkIsLogin get start page fail code = " + code);
                    toHomeError();
                }
            });
        }
    }

    private void recordUser(){
        // The isFirstInstall preference defaults to false, so the install record (new_app = 1) is
        // sent only on the first successful version request after install; the flag is saved
        // before the request goes out.
        if(!(boolean)SPUtils.get("isFirstInstall",false)){
            SPUtils.put("isFirstInstall",true);
            recordUserRqst.new_app = 1;
            TakeMeHttp.request(71,recordUserRqst,TakeMeHttp.COMMON_VOID_BACK);
        }
        // Compares the current TimeUtils.getDataTime value with the one last saved under "time";
        // when they differ it sends an app-open record with new_app = 0 and new_open_app = 1 and
        // saves the new value, so on a first run both requests may go out in the same call.
        String time = TimeUtils.getDataTime();
        if(!TextUtils.equals((String)SPUtils.get("time","0"),time)){
            recordUserRqst.new_app = 0;
            recordUserRqst.new_open_app = 1;
            TakeMeHttp.request(71,recordUserRqst,TakeMeHttp.COMMON_VOID_BACK);
            SPUtils.put("time",time);
        }

    }

    /**
     * Delays the fallback to HomeActivity by one second using the welcome image's handler, then
     * closes this screen.
     */
    private void toHomeError(){
        mContentBinding.welcomeImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeActivity.start(mBaseActivity);
                finish();
            }
        },1000L);
    }

    private void toHome(String title,String tagUrl) {
        // Prevents a second banner tap from starting HomeActivity again before finish takes
        // effect.
        if(hasClick) return;
        hasClick = true;
        HomeActivity.start(mBaseActivity,title,tagUrl);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContentBinding.cpCount.cancelAnim();
        mContentBinding.welcomeImg.removeCallbacks(startHome);
    }

    private Runnable startHome = new Runnable() {
        @Override
        public void run() {
            HomeActivity.start(mBaseActivity);
        }
    };
}
