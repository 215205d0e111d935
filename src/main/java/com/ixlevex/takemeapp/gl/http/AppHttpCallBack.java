/*
 * Turns the outcome of a network call into user feedback. Both onFail overloads show a toast, and
 * the BackData overload also acts on the server result code: it logs the user out to the landing
 * screen, or shows a ban, lock or kick message with a time. Every BackData failure is then posted
 * on the bus channel "back_error" so observers can react. The success and lifecycle hooks do
 * nothing here, so subclasses override the ones they need.
 */
package com.ixlevex.takemeapp.gl.http;

import android.text.TextUtils;

import com.ixlevex.http.back.CallBack;
import com.ixlevex.http.model.BackData;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.LandActivity;
import com.ixlevex.takemeapp.gl.bean.OfflineBean;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.manager.AppManager;
import com.ixlevex.takemeapp.gl.utils.ErrorCodeUtils;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.LogUtil;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.ToastUtil;

public class AppHttpCallBack<T> extends CallBack<T> {


    /**
     * Sets the inherited thirdRequest flag on this same instance and returns it for chaining, so
     * the flag stays set for every later use of that object.
     */
    public AppHttpCallBack setThirdRequest() {
        thirdRequest = true;
        return this;
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onFail(int code, String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onFail(int code, BackData backData) {
        LogUtil.e("onFail----->code" + code + "message-->" + backData.errorCode);
        switch (code) {
            case HttpConstant.ERROR_RET_CODE_FAIL:
            case HttpConstant.ERROR_CODE_COUPON_NOT_ENOUGH:
            case HttpConstant.ERROR_CODE_TIME_NOT_ENOUGH:
            case HttpConstant.ERROR_CODE_KICK:
            case HttpConstant.ERROR_CODE_TOKEN_EXPIRED:
                // Shows nothing when the server sent no error key; otherwise the key is looked up
                // in ErrorCodeUtils for the message text.
                if (!TextUtils.isEmpty(backData.errorCode)) {
                    ToastUtil.show(ErrorCodeUtils.getInstance().getErrMsg(backData.errorCode));
                }
                break;
            case HttpConstant.ERROR_SERVE_DEFEND:
            case HttpConstant.ERROR_CODE_USER_NOT_EXIST:
                // Skipped when the landing screen is already on top, so repeated failures don't
                // log out and restart it again.
                if (!AppUtil.getTopActivity().contains(LandActivity.class.getSimpleName())) {
                    AppManager.instance.logout(new OfflineBean(13, false));
                    AppUtil.startActivityWithApplicationAndClearStack(LandActivity.class);
                }
                break;
            case HttpConstant.ERROR_RET_CODE_LOCK:
                String error_msg = "";
                // For a type other than 1, 2 or 3, error_msg stays empty and only the formatted
                // time is shown.
                switch (backData.type) {
                    case 1:
                        //用户禁用
                        error_msg = ResourceUtil.getStringFromRes(R.string.text_user_ban);
                        break;
                    case 2:
                        //账号锁定
                        error_msg = ResourceUtil.getStringFromRes(R.string.text_user_lock);
                        break;
                    case 3:
                        //踢下线
                        error_msg = ResourceUtil.getStringFromRes(R.string.text_user_kicked);
                        break;
                }
                ToastUtil.show(error_msg + TimeUtils.formatTimeS(Long.parseLong(backData.time)));
                break;
        }
        // Runs for every code, including codes that match no case above.
        LiveDataBus.get().with("back_error", Integer.class, true).setValue(code);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {

    }
}
