/*
 * Takes one full-screen screenshot through MediaProjection, first obtaining user consent through
 * the nested SPScreenCaptureActivity. takeGlobalScreenShot reuses a consent intent cached in the
 * activity's static sResultData, or else launches the activity. The activity shows the system
 * capture dialog, stores the result, finishes, and 300 ms after onDestroy passes the cached intent
 * to a static callback. That callback starts ScreenShot with the intent, or reports
 * ERROR_PERMISSION_DENY if the intent is null. ScreenShot events reach an internal listener, which
 * forwards them to the caller and, on finish or error, detaches and clears the busy flag.
 */
package com.pridelix.StreamPusher.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.pridelix.StreamPusher.screen.ScreenShot;
import com.pridelix.StreamPusher.utils.ALog;

public class SPScreenShot {
    private final static String TAG = "SPScreenShot";
    private Context mContext = null;
    private ScreenShot mScreenShot = null;
    /**
     * True while a capture is pending, and takeGlobalScreenShot returns at once while it is set.
     * Only the internal listener's finish and error paths clear it.
     */
    private boolean mIsScreenShotting = false;
    private ScreenCaptureListener mScreenCaptureListener = null;
    /**
     * Adapter between ScreenShot and the caller. It null-checks the caller's listener on every
     * event, so that listener may be replaced or removed at any time.
     */
    private ScreenCaptureListener mInternalScreenCaptureListener = null;

    public interface ScreenCaptureListener {
        /**
         * Codes for onScreenCaptureError: ERROR_UNSURPPORT below API 21, ERROR_PERMISSION_DENY
         * when no consent intent arrives, and ERROR_CAPTURE_FAILED when launching the consent
         * activity throws.
         */
        int ERROR_UNSURPPORT = 0;
        int ERROR_PERMISSION_DENY = 1;
        int ERROR_CAPTURE_FAILED = 2;
        void onScreenCaptureWillStart();
        void onScreenCaptured(Bitmap imgBitmap);
        void onScreenCaptureFinish();
        void onScreenCaptureError(int code, String message);
    }

    public SPScreenShot(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        this.mContext = context;
        mScreenShot = new ScreenShot(mContext);
        mInternalScreenCaptureListener = new ScreenCaptureListener() {
            @Override
            public void onScreenCaptureWillStart() {
                if(mScreenCaptureListener != null) {
                    mScreenCaptureListener.onScreenCaptureWillStart();
                }
            }

            @Override
            public void onScreenCaptured(Bitmap bmp) {
                if(mScreenCaptureListener != null) {
                    mScreenCaptureListener.onScreenCaptured(bmp);
                }
            }

            @Override
            public void onScreenCaptureFinish() {
                if(mScreenCaptureListener != null) {
                    mScreenCaptureListener.onScreenCaptureFinish();
                }
                // Detaching means each capture must attach the listener again, which both start
                // paths in takeGlobalScreenShot do.
                mScreenShot.setListener(null);
                mIsScreenShotting = false;
            }
            @Override
            public void onScreenCaptureError(int code, String msg) {
                if(mScreenCaptureListener != null) {
                    mScreenCaptureListener.onScreenCaptureError(code, msg);
                }
                mScreenShot.setListener(null);
                mIsScreenShotting = false;
            }
        };
    }

    private boolean startSreenCaptureActivity() {
        ALog.i(TAG, "SPScreenShot startSreenCaptureActivity");
        try {
            // FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity, such as an
            // application context.
            final Intent intent = new Intent(mContext,SPScreenCaptureActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

            // Registered right after startActivity. On its normal path, the activity invokes the
            // callback only from onDestroy after a 300 ms delay.
            SPScreenCaptureActivity.setProjectionPermissionListener(new SPScreenCaptureActivity.RequestProjectionPermissionsResult() {
                @Override
                public void onRequestProjectionPermissionsResult(Intent intent) {
                    Log.i(TAG,"onRequestProjectionPermissionsResult : " + intent);
                    if(null != intent) {
                        mScreenShot.start(intent);
                    } else {
                        // the internal listener also clears the in-progress state
                        mInternalScreenCaptureListener.onScreenCaptureError(ScreenCaptureListener.ERROR_PERMISSION_DENY, "unsupport below android 5.0");
                    }
                    // Cleared after one use, so a later destruction of the activity does not
                    // deliver a result to this capture again.
                    SPScreenCaptureActivity.setProjectionPermissionListener(null);
                }
            });
            mScreenShot.setListener(mInternalScreenCaptureListener);
            return true;
        }
        catch (Exception e) {
            // Launch failures go straight to the caller's listener, bypassing the internal one.
            // The busy flag stays false because this method returns false.
            if(mScreenCaptureListener != null) {
                mScreenCaptureListener.onScreenCaptureError(ScreenCaptureListener.ERROR_CAPTURE_FAILED, e.getMessage());
            }
            ALog.e(TAG,"Start screen capture activity failed, message:"+e.getMessage());
            return false;
        }

    }

    public void setScreenShotListener(ScreenCaptureListener listener) {
        mScreenCaptureListener = listener;
    }

    public void takeGlobalScreenShot() {
        if(mIsScreenShotting) {
            return;
        }
        // MediaProjection needs API 21 (Android 5.0). Older devices get ERROR_UNSURPPORT
        // synchronously, and no state changes.
        if (Build.VERSION.SDK_INT < 21) {
            if(mScreenCaptureListener != null) {
                mScreenCaptureListener.onScreenCaptureError(ScreenCaptureListener.ERROR_UNSURPPORT, "unsupport below android 5.0");
            }
            ALog.i(TAG, "unsurpport MediaProjection screenshot below android platform 5.0");
            return;
        }

        // A consent intent cached from an earlier grant is reused, so no dialog is shown. It is
        // static, so it outlives this SPScreenShot instance.
        if(null != SPScreenCaptureActivity.sResultData) {
            mScreenShot.setListener(mInternalScreenCaptureListener);
            mIsScreenShotting = true;
            mScreenShot.start(SPScreenCaptureActivity.sResultData);
        } else {
            if(startSreenCaptureActivity()) {
                mIsScreenShotting = true;
            }
        }
    }

    public static class SPScreenCaptureActivity extends Activity {
        public final static int REQUEST_MEDIA_PROJECTION = 0;
        /**
         * Static, so these fields link the activity instance the system creates with the
         * SPScreenShot that launched it.
         */
        private static RequestProjectionPermissionsResult sCallback = null;
        private static Intent sResultData = null;

        private Handler mUiHandler = null;

        private interface RequestProjectionPermissionsResult {
            void onRequestProjectionPermissionsResult(Intent intent);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private boolean requestCapturePermission() {
            // On pre-21 devices, a null result is reported at once, which the caller handles as
            // ERROR_PERMISSION_DENY.
            if (Build.VERSION.SDK_INT < 21) {
                if (null != sCallback) {
                    sCallback.onRequestProjectionPermissionsResult(null);
                }
                return false;
            }

            // With consent already cached, the activity closes without asking, and onDestroy then
            // delivers the cached intent.
            if (sResultData!=null) {
                this.finish();
                return true;
            }
            MediaProjectionManager mediaProjectionManager  = (MediaProjectionManager)getSystemService(Activity.MEDIA_PROJECTION_SERVICE);
            Intent permissionIntent = mediaProjectionManager.createScreenCaptureIntent();
            // The user's answer comes back in onActivityResult under REQUEST_MEDIA_PROJECTION.
            startActivityForResult(permissionIntent, REQUEST_MEDIA_PROJECTION);
            return true;
        }

        private static void setProjectionPermissionListener(RequestProjectionPermissionsResult listener) {
            sCallback = listener;
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // sResultData is read when the delayed task fires, not when it is posted. After a
            // refusal, the callback therefore receives null.
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != sCallback) {
                        sCallback.onRequestProjectionPermissionsResult(sResultData);
                    }
                }
            }, 300);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                //屏幕录制权限申请结果
                case REQUEST_MEDIA_PROJECTION:
                    if (resultCode == Activity.RESULT_OK) {
                        Log.i(TAG,"onActivityResult : " + data);
                        sResultData = data;
                    } else {
                        // A refusal also discards any earlier cached grant, so the next request
                        // shows the dialog again.
                        sResultData = null;
                    }
                    this.finish();
                    break;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // requestWindowFeature has to be called before any content is set, hence its place
            // ahead of super.onCreate and setContentView.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(new View(this));

            if (!requestCapturePermission()) {
                finish();
            }
            // Created after the permission request. onDestroy, its only user, runs after onCreate
            // returns, so the handler is set by then.
            mUiHandler = new Handler();
        }
    }

}
