/*
 * Shows at most one non-cancelable loading dialog through a shared instance, and hides it by
 * posting a runnable to the main looper, optionally after a delay. The dialog field is the shared
 * state: showLoading does nothing while a dialog is visible, and the dismiss runnable clears the
 * field so the next show builds a fresh dialog.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.util.HandlerUtil;

public class LoadingUtil {
    public static final long DEFAULT_TIME=500;

    private Dialog sDialog;

    private static final LoadingUtil instance=new LoadingUtil();

    public static void showLoadingDialog(Activity activity){
        instance.showLoading(activity);
    }

    public static void hideDialog(long timeMillis){
        instance.hideLoading(timeMillis);
    }

    public static void hideDialog(){
        hideDialog(0);
    }

    public void showLoading(Activity act) {
        // A second show while one dialog is visible is ignored, so nested callers share a single
        // dialog.
        if(sDialog!=null&&sDialog.isShowing()){
              return;
            }
            LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vDialog = inflater.inflate(R.layout.custom_process_dialog, null);
            sDialog = new Dialog(act, R.style.CustomTheme);
            sDialog.setContentView(vDialog);
            sDialog.setCancelable(false);
            // For a finishing Activity the dialog is built but never shown; sDialog still refers
            // to it until a hide clears it.
            if (act.isFinishing()) {
            return;
        }
        try {
            sDialog.show();
            }catch (Exception e){
                // If show throws, the dismiss runnable is posted to clear the half-shown dialog.
                hideLoading();
            }
    }

    private Runnable dismissRunnable=new Runnable() {
        @Override
        public void run() {
            if (sDialog!=null){
                    try{
                        // Removes any other pending post of this runnable, so several queued hides
                        // collapse into this one run.
                        HandlerUtil.removeCallBack(this);
                        if (sDialog.isShowing()) {
                            // The dialog's context wraps the Activity it was created with;
                            // dismissal is skipped when that Activity is finishing or destroyed,
                            // and any exception from the cast or dismiss is swallowed.
                            Context context = ((ContextWrapper)sDialog.getContext()).getBaseContext();
                            if (context instanceof Activity) {
                                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                                    sDialog.dismiss();
                                }
                            } else {
                                sDialog.dismiss();
                            }
                        }
                        // Cleared even when dismissal was skipped, so the next showLoading always
                        // creates a new dialog.
                        sDialog=null;
                    }catch (Exception e){
                    }
            }
        }
    };

    public void hideLoading(){
        hideLoading(0);
    }

    public void hideLoading(long timeMillis){
        HandlerUtil.postMainLooperDelay(dismissRunnable,timeMillis);
    }
}
