/*
 * Decides how app start-up continues after the permission step, and registers the callbacks for
 * the login library. It gets its result by posting an integer to the LiveDataBus channel named
 * after StartActivity: 2 in a release build, 3 in a debug build. If some permission is still
 * missing, a localized dialog that cannot be dismissed is shown first, and its OK button posts the
 * same value. initWinnerSDK builds one LoginSDKListener whose login and register successes store
 * the user in User and post the Result to the "start_serve_login" channel. The share and store
 * helpers below stand alone.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.StartActivity;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.language.LanguagesManager;

import org.json.JSONException;
import org.json.JSONObject;

import th.zenbeno.loginsdk.LoginSDKListener;
import th.zenbeno.loginsdk.Result;
import th.zenbeno.loginsdk.ShareFacebookActivity;

public class Sdk_thai {
    /**
     * Set to the user id from the most recent successful login or registration callback.
     */
    private String WinnerUserId = "";
    private final String TAG = "LiveVideo";
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static Sdk_thai Instance;
    /**
     * Starts as the loopback address, and nothing in this class reassigns it.
     */
    public static String clientIp = "127.0.0.1";
    /**
     * Null until initWinnerSDK first runs, and non-null after that; that non-null value is what
     * stops the callbacks from being registered twice.
     */
    private LoginSDKListener mLoginSDKListener;

    public static Sdk_thai getInstance() {
        if (Instance == null) {
            Instance = new Sdk_thai();
        }

        return Instance;
    }

    /**
     * Posts 2 when the APK is not a debug build and 3 when it is, so whoever observes the
     * StartActivity channel can take a different path in each case.
     */
    private void startActivityForGetPermission() {
        if (!AppUtil.isApkInDebug()) {
            LiveDataBus.get().with(StartActivity.class.getSimpleName(), Integer.class).setValue(2);
        } else {
            LiveDataBus.get().with(StartActivity.class.getSimpleName(), Integer.class).setValue(3);
        }
    }

    /**
     * Both branches end by posting the same value. When every permission is already granted, the
     * value is posted at once. Otherwise the guide dialog adds one step, and its OK button reaches
     * the same post through AskPermission.
     */
    public void initWithGetPermission(Context context) {
        if (PermissionUtil.isAllGranted()) {
            if (!AppUtil.isApkInDebug()) {
                LiveDataBus.get().with(StartActivity.class.getSimpleName(), Integer.class).setValue(2);
            } else {
                LiveDataBus.get().with(StartActivity.class.getSimpleName(), Integer.class).setValue(3);
            }
        } else {
            ShowPermissionGuideDialog(context);
        }
    }

    private AlertDialog.Builder setBuilderConfig(AlertDialog.Builder builder) {
        // Only the language code is read here, so "zh" covers every Chinese locale, "th" gets the
        // Thai text, and any other code falls through to the English text.
        String language = LanguagesManager.getAppLanguage(AppUtil.getApp()).getLanguage();
        switch (language) {
            case "zh":
                builder.setTitle("权限引导");
                builder.setMessage("为了使应用程序高效运行，必须允许所有权限如下\n" +
                        "[电话]\n- 此权限用于通知事件奖励，调查智能手机设备的详细信息，包括Push No。当您启用时，您将获得人们中奖的新闻和各种各样的奖励\n" +
                        "[位置]\n- 收集玩家统计数据和验证问题的正确使用\n" +
                        "[通讯]\n- 必须接受这个权利，因为在游戏中收集帐户系统的细节\n" +
                        "[存储]\n- 必须接受调查文件与申请细节相关的权利\n" +
                        "[麦克风]\n- 必须接受视频通话的这一权利与应用程序有关\n" +
                        "[相机]\n- 必须接受收集图片细节的权利\n");
                break;
            case "th":
                builder.setTitle("การขออนุญาติเข้าถึงสิทธิ์");
                builder.setMessage("เพื่อให้แอปพลิเคชันทำงานได้อย่างมีประสิทธิภาพ ต้องทำการยอมรับสิทธิ์ทั้งหมดดังต่อไปนี้\n" +
                        "[การโทร]\n" +
                        "- เสิทธิ์ดังกล่าวใช้เพื่อแจ้งรางวัลกิจกรรม รวบรวมข้อมูลรุ่นโทรศัพท์ของผู้ใช้ รวมถึงการรับ Push No. เมื่อเปิดใช้แล้วท่านจะได้รับข่าวสารผู้ถูกรางวัลและโบนัสต่าง ๆ\n" +
                        "[ที่ตั้ง]\n" +
                        "- สิทธิ์ดังกล่าวใช้เพื่อเก็บสถิติข้อมูลของผู้เล่น และใช้สำหรับการตรวจสอบปํญหาที่เกิดขึ้นภายในแอปพลิเคชัน\n" +
                        "[รายชื่อผู้ติดต่อ]\n" +
                        "- ต้องทำการยอมรับสิทธิ์นี้ เพราะใช้ในส่วนของการเก็บข้อมูลเกี่ยวกับระบบแอคเคาท์ภายในเกม\n" +
                        "[การจัดเก็บข้อมูล]\n" +
                        "- ต้องทำการยอมรับสิทธิ์นี้ เพื่อใช้ในการเก็บไฟล์ที่เกี่ยวข้องกับข้อมูลแอปพลิเคชัน\n" +
                        "[ไมโครโฟน]\n" +
                        "- ต้องทำการยอมรับสิทธิ์นี้ เพื่อใช้ในการสื่อสารวีดีโอคอลที่เกี่ยวข้องกับแอปพลิเคชัน\n" +
                        "[กล้อง]\n" +
                        "- ต้องทำการยอมรับสิทธิ์นี้ ที่ใช้ในการรวบรวมข้อมูลภาพ\n");
                break;
            default:
                builder.setTitle("permission guide");
                builder.setMessage("To make application efficiently run, must be allowed all rights as these follows.\n" +
                        "[phone]\n- This right use for informing event rewards, investigating smart phone devices details including Push No. When you enable, you will get people won rewards news and various \n" +
                        "[location]\n- This right use for gathering players’ statistics and verifying issues cause in application.\n" +
                        "[contacts]\n- Must be accepted this right because using for collecting details about account system in game.\n" +
                        "[Storage]\n- Must be accepted this right for investigating files are relevant with application details.\n" +
                        "[Microphone]\n- Must be accepted this right for video call are relevant with application.\n" +
                        "[Camera]\n- Must be accepted this right for gathering pictures details.\n");
                break;
        }
        // Returns the same builder it was given, already filled in, so the caller can go on
        // setting it up.
        return builder;
    }

    private void ShowPermissionGuideDialog(Context context) {
        // Any exception thrown while building or showing the dialog is printed and swallowed, and
        // then no value is posted for this attempt.
        try {
            AlertDialog.Builder builder = setBuilderConfig(new AlertDialog.Builder(context));
            // Back and outside taps cannot close the dialog, so OK is the only way out and always
            // leads on to AskPermission.
            builder.setCancelable(false);
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    AskPermission();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point that simply delegates to startActivityForGetPermission.
     */
    public void AskPermission() {
        startActivityForGetPermission();
    }

    public void initWinnerSDK() {
        // Repeat calls return here, which keeps the first set of callbacks in place.
        if (mLoginSDKListener != null) {
            return;
        }
        mLoginSDKListener = new LoginSDKListener();
        mLoginSDKListener
                .setLoginListener(new LoginSDKListener.LoginListener() {

                    public void onSuccess(Result result) {
                        // A null result is ignored, and nothing is stored or posted.
                        if (result == null) {
                            return;
                        }
                        // The same user id goes into this singleton's field and into User as the
                        // channel id, before anything is posted.
                        WinnerUserId = result.getUserId();
                        User.setChannleId(result.getUserId());
                        // A login-with value of exactly "gu" marks the user as a guest, and any
                        // other value marks them as not a guest. getLoginWith must not return null
                        // here, because equals is called on it.
                        if (result.getLoginWith().equals("gu")) {
                            User.setIsGuest(true);
                        } else {
                            User.setIsGuest(false);
                        }
                        // postValue hands the Result to whatever observes "start_serve_login". It
                        // is called only after User has been updated, so observers see the new id
                        // and guest flag.
                        LiveDataBus.get().with("start_serve_login",
                                Result.class).postValue(result);
                    }

                    public void onFailed(Result result) {
                        // Shows the failure status as a short toast through the Facebook SDK's
                        // application context, so no Activity is needed. The result is
                        // dereferenced without a null check.
                        String Content = "status:" + result.getStatus();
                        Toast.makeText(FacebookSdk.getApplicationContext(), Content, Toast.LENGTH_SHORT).show();
                    }

                    // A cancelled login only prints to standard output; it leaves User unchanged
                    // and posts nothing.
                    public void onCancel(Result result) {
                        System.out.println("###login cancel " + result);
                    }

                });
        // The register callbacks copy the login callbacks step for step, so a new account ends up
        // in the same state, and goes to the same channel, as a login.
        mLoginSDKListener
                .setRegisListener(new LoginSDKListener.RegisListener() {
                    public void onSuccess(Result result) {
                        if (result == null) {
                            return;
                        }
                        WinnerUserId = result.getUserId();
                        User.setChannleId(result.getUserId());
                        if (result.getLoginWith().equals("gu")) {
                            User.setIsGuest(true);
                        } else {
                            User.setIsGuest(false);
                        }
                        LiveDataBus.get().with("start_serve_login", Result.class).postValue(result);
                    }

                    public void onFailed(Result result) {
                        String Content = "status:" + result.getStatus();
                        Toast.makeText(FacebookSdk.getApplicationContext(), Content, Toast.LENGTH_SHORT).show();
                    }

                    public void onCancel(Result result) {
                        System.out.println("###Regis login cancel " + result);
                    }

                });
        // The top-up mall and top-up serial callbacks only print to standard output and change no
        // state.
        mLoginSDKListener
                .setTopupMallListener(new LoginSDKListener.TopupMallListener() {
                    public void onClose() {
                        System.out.println("###Topup mall close");
                    }
                });
        mLoginSDKListener
                .setTopupSerialListener(new LoginSDKListener.TopupSerialListener() {
                    public void onSuccess(String serials) {
                        System.out.println("###TopupSerial succ " + serials);
                    }

                    public void onFailed(String errno) {
                        System.out.println("###TopupSerial fail " + errno);
                    }

                    public void onCancel() {
                        System.out.println("###TopupSerial cancel");
                    }

                });
        // Both verification callbacks parse their argument as JSON and show its "Status" string.
        // For example, {"Status":"ok"} shows "ok". Text that is not JSON, or has no "Status" key,
        // throws JSONException, which is caught, and then an empty toast is shown.
        mLoginSDKListener
                .setVerifiedAccountListener(new LoginSDKListener.VerifiedListener() {
                    public void onSuccess(String errno) {
                        Log.e(TAG, "onSuccess: "+errno );
                        System.out.println("###Verify success " + errno);
                        String Status = "";
                        try {
                            JSONObject obj = new JSONObject(errno);
                            Status = obj.getString("Status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(FacebookSdk.getApplicationContext(), Status, Toast.LENGTH_LONG).show();
                    }

                    public void onFailed(String content) {
                        Log.e(TAG, "onFailed: "+content );
                        System.out.println("###Verify fail " + content);
                        String Status = "";
                        try {
                            JSONObject obj = new JSONObject(content);
                            Status = obj.getString("Status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(FacebookSdk.getApplicationContext(), Status, Toast.LENGTH_LONG).show();
                    }

                });
    }

    public void shareFB(Activity activity, String imageUrl, String videoUrl) {
        // Both URLs must be non-null and non-empty; otherwise a hint toast is shown and no share
        // activity starts.
        if (imageUrl == null || videoUrl == null || imageUrl.equals("") || videoUrl.equals("")) {
            Toast.makeText(activity, ResourceUtil.getStringFromRes(R.string.text_share_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent it = new Intent(activity, ShareFacebookActivity.class);
        it.putExtra("image_url", imageUrl);
        it.putExtra("content_url", videoUrl);
        // Request code 999 is how the calling Activity's onActivityResult will recognise the share
        // result.
        activity.startActivityForResult(it, 999);
    }

    public static void intentGoogleStore(Context context) {
        try {
            // First tries the market: URI limited to the Play Store package. If nothing resolves
            // it, the https store page is tried with any handler. If nothing resolves that either,
            // a toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Intent browser = new Intent(Intent.ACTION_VIEW);
                browser.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                if (browser.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(browser);
                } else {
                    Toast.makeText(context, "You don't have an app market installed, not even a browser!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, "You don't have an app market installed", Toast.LENGTH_SHORT).show();
        }
    }
}
