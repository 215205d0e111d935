/*
 * Presents the login landing screen: a looping bundled video plays behind a user-agreement link
 * and four login buttons. Once every requested permission is granted, a button tap hands off to
 * LoginSDK with a type code and records the same code on User. The SDK's result comes back through
 * the "start_serve_login" LiveDataBus channel that setupView observes. That observer sends the
 * account and device id to the server, copies the returned identity and token into User, opens
 * HomeActivity, finishes this screen and posts a sticky home event.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityNewLandBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.EventConstants;
import com.ixlevex.takemeapp.gl.bean.http.LoginResp;
import com.ixlevex.takemeapp.gl.bean.http.LoginRqst;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.bus.event.MessageEvent;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.takemeapp.gl.utils.LoadingUtil;
import com.ixlevex.takemeapp.gl.utils.PermissionUtil;
import com.ixlevex.takemeapp.gl.utils.SPUtils;
import com.ixlevex.takemeapp.gl.utils.Sdk_thai;
import com.ixlevex.takemeapp.gl.utils.UuidUtil;
import com.ixlevex.takemeapp.gl.utils.WriteLogUtil;
import com.ixlevex.util.EventUtil;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.statusbar.Eyes;

import org.greenrobot.eventbus.EventBus;

import th.zenbeno.loginsdk.LoginSDK;
import th.zenbeno.loginsdk.Result;

public class LandActivity extends BaseActivity<ActivityNewLandBinding> implements View.OnClickListener {

    /**
     * Reused for every login result: device_id and account are overwritten on each delivery before
     * the request is sent.
     */
    private LoginRqst loginRqst=new LoginRqst();

    /**
     * Launches this screen from the given context; the intent carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LandActivity.class));
    }

    @Override
    protected void init() {
        super.init();
        notShowLoadingView = true;
    }

    @Override
    protected void setupView() {
        super.setupView();

        Eyes.translucentStatusBar(this, true);

        // Builds an android.resource URI for the raw video bundled in this package, which
        // VideoView opens like any other URI.
        String path = "android.resource://" + this.getPackageName() + "/" + R.raw.swq_video;
        mContentBinding.videoView.setVideoURI(Uri.parse(path));
        mContentBinding.videoView.start();

        // Looping can only be set on the MediaPlayer handed to this callback, so it is switched on
        // here once preparation finishes.
        mContentBinding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });

        // All five views share onClick, which dispatches on the clicked view's id.
        mContentBinding.tvUserAgree.setOnClickListener(this);
        mContentBinding.ivLoginFb.setOnClickListener(this);
        mContentBinding.ivLoginWinner.setOnClickListener(this);
        mContentBinding.ivLoginGoogle.setOnClickListener(this);
        mContentBinding.ivLoginMLive.setOnClickListener(this);



//      Login result from the login SDK
        LiveDataBus.get().with("start_serve_login", Result.class).
                observe(this, new Observer<Result>() {
                    // The observer is registered with this activity as lifecycle owner, so results
                    // are delivered only while the screen is at least started, and the observer is
                    // removed when the screen is destroyed.
                    @Override
                    public void onChanged(@Nullable Result result) {
                        /**
                         1 FB
                         2 GOOGLE
                         3 M-LIVE
                         0 WINNER
                         */
                        loginRqst.device_id=UuidUtil.getImei(mBaseActivity);
                        // The SDK's user id becomes the account sent to the server and is also
                        // saved under "acc_code" through SPUtils.
                        loginRqst.account=result.getUserId();

                        SPUtils.put("acc_code",result.getUserId());

                        // This dialog is hidden in onSuccess, in onFinish and again in onDestroy,
                        // so it does not outlive the request or the screen.
                        LoadingUtil.showLoadingDialog(mBaseActivity);
                        // Sends the request identified by 52 with the shared loginRqst; both
                        // callback methods below hide the dialog.
                        TakeMeHttp.request(52,loginRqst, new AppHttpCallBack<LoginResp>() {
                            @Override
                            public void onSuccess(LoginResp loginResp) {

                                LoadingUtil.hideDialog();

                                EventUtil.logEvent(2, new EventUtil.EventBean(loginResp.user_id));

                                WriteLogUtil.write("LandActivity:loginSuccess user_id = " + loginResp.user_id);

                                // Copies the server's identity, token, avatar and name into User
                                // before HomeActivity starts, so the next screen can read them
                                // from there.
                                User.setUser_uid(loginResp.user_uid);
                                User.setUser_id(loginResp.user_id);
                                User.setToken(loginResp.token);
                                User.setIcon(loginResp.user_logo);
                                User.setNickName(loginResp.user_name);

                                HomeActivity.start(mBaseActivity);

                                // Finishing right after starting HomeActivity keeps the back
                                // button on the home screen from returning to login.
                                LandActivity.this.finish();

                                // Posted sticky, so EventBus keeps the event and also delivers it
                                // to a subscriber that registers after this screen has gone.
                                EventBus.getDefault().postSticky(new MessageEvent(EventConstants.MAIN_HOME,1100));

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                LoadingUtil.hideDialog();
                            }


                        });
                    }
                });

//        Winner sdk 入口
        Sdk_thai.getInstance().initWinnerSDK();

//        进入登入页
        TakeMeDataManager.enterLogin();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_land;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that AUDIO_SERVICE comes from the application context instead
        // of this activity, and the VideoView's audio handling keeps no reference to the activity;
        // every other service goes through the normal chain.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Until PermissionUtil reports everything granted, any click, the agreement link included,
        // only triggers the request with code 10000 and is then dropped, so the user has to tap
        // again afterwards.
        if (!PermissionUtil.isAllGranted()) {
            ActivityCompat.requestPermissions(this, new String[]{

                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA

            }, 10000);

            return;
        }
        switch (v.getId()) {

            case R.id.tv_user_agree:
                // Opens the agreement page in WebActivity with a localized title; the URL is
                // passed through Url.host first.
                WebActivity.start(this, ResourceUtil.getStringFromRes(R.string.text_agree_user_title), Url.host("https://agreement.example/notice.php"), 0);
                break;
            case R.id.iv_login_winner:
                // In each login case the SDK call and User.setLoginType use the same code. The
                // SDK's answer arrives asynchronously through the LiveDataBus observer in
                // setupView.
                LoginSDK.start(this, 0);
                User.setLoginType("0");
                break;
            case R.id.iv_login_fb:
                LoginSDK.start(this, 1);
                User.setLoginType("1");
                break;
            case R.id.iv_login_google:
                LoginSDK.start(this, 2);
                User.setLoginType("2");
                break;
            case R.id.iv_login_m_live:
                LoginSDK.start(this, 3);
                User.setLoginType("3");
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the dialog in case the screen is destroyed while a login request is still pending,
        // and stops the video so its player is released.
        LoadingUtil.hideDialog();
        mContentBinding.videoView.stopPlayback();
    }

}
