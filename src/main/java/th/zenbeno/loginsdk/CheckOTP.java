/*
 * Sends a one-off GET request with a checksum to the OTP URL, carrying a version, an account code
 * and the device phone number. It then reports an int result to the listener in LoginSDKListener.
 * A static and an instance entry point do the same work: they store the context in a shared static
 * field and start CallWebServerGetOTP on the thread pool. The task shows a cancellable loading
 * dialog, builds the signed URL and reads the body into a shared builder. It then parses the JSON
 * "code" on the main thread. Only a "9999" code is reported as 9999, and every other outcome is
 * reported as 0.
 */
package th.zenbeno.loginsdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class CheckOTP {
    /**
     * These static fields are shared by all calls. Each new call overwrites both the task
     * reference and the context the task reads in onPreExecute.
     */
    static CallWebServerGetOTP callWebServerGetOTP;
    static Context context;

    public static void getOTP(final Context mContext, final String acc_code, final String version) {
        try {
            context = mContext;

            String phone_number = "";
            if (Consts.getPhoneNumber(mContext) == null) {
                phone_number = "";
            } else {
                phone_number = Consts.getPhoneNumber(mContext);
            }
            callWebServerGetOTP = new CallWebServerGetOTP();
            callWebServerGetOTP
                    .executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            Consts.URL_GET_OTP, version, acc_code, phone_number);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This does the same work as the static getOTP, but is reached through an instance.
     */
    public void startCheckOTP(final Context mContext, final String acc_code, final String version) {
        try {
            context = mContext;

            String phone_number = "";
            // A null phone number becomes "", so the later replace("+", "") in doInBackground has
            // a string to work on.
            if (Consts.getPhoneNumber(mContext) == null) {
                phone_number = "";
            } else {
                phone_number = Consts.getPhoneNumber(mContext);
            }
            callWebServerGetOTP = new CallWebServerGetOTP();
            // The parameters are passed in the order doInBackground indexes them: URL, version,
            // acc_code, phone_number. The thread pool executor lets this task run alongside other
            // AsyncTasks rather than waiting in the serial queue.
            callWebServerGetOTP
                    .executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            Consts.URL_GET_OTP, version, acc_code, phone_number);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the loading dialog and the response text. The text is carried from doInBackground to
     * onPostExecute through strResponseResult, not through the return value.
     */
    public static class CallWebServerGetOTP extends AsyncTask<String, Void, String> {
        private final String TAG = this.getClass().getSimpleName();
        StringBuilder strResponseResult = null;
        boolean bRunning = true;
        InputStream inputStream;
        Dialog builder;

        /**
         * This runs on the thread that called executeOnExecutor, before the background work. It
         * reads the static context, which is why both entry points set that context first.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            strResponseResult = new StringBuilder();

            // process building
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog layout is looked up by its resource name through Consts.getResId.
            View layout = inflater.inflate(Consts.getResId(context,
                    "custom_process_dialog", "layout"), null);
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText("Loading...");

            builder = new Dialog(context);
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.setContentView(layout);
            builder.setCancelable(true);
            // Cancelling the dialog also cancels the task with interruption.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                    dialog.cancel();
                }
            });
            builder.show();
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so a cancelled check sends
         * no result to the listener.
         */
        @Override
        protected void onCancelled() {
            bRunning = false;
        }

        @Override
        protected String doInBackground(String... strURL) {
            try {
                while (bRunning) {
                    if (isCancelled()) {
                        if (strURL[0].equals("")) {
                            return null;
                        }
                    }

                    try {
                        // The "+" is removed from the phone number in both the query and the
                        // checksum input. For example, version "1", acc_code "A" and phone "+123"
                        // are hashed as "check1A123Android" followed by the fixed key string.
                        URL url = new URL(strURL[0] + "?cmd=check"
                                + "&version=" + strURL[1]
                                + "&acc_code=" + strURL[2]
                                + "&phone_number="
                                + strURL[3].replace("+", "")
                                + "&platform=Android"
                                + "&chksum="
                                + MD5.CMD5("check"
                                + strURL[1]
                                + strURL[2]
                                + strURL[3].replace("+", "")
                                + "Android"
                                + "YOUR_APP_KEY")
                        );

                        Consts.Log(TAG + " URL: " + url.toString());

                        HttpURLConnection httpConnection = (HttpURLConnection) url
                                .openConnection();
                        httpConnection.setReadTimeout(Consts.READ_TIME_OUT);
                        httpConnection.setConnectTimeout(Consts.CONNECTION_TIME_OUT);
                        httpConnection.setRequestMethod("GET");
                        httpConnection.setDoOutput(true);
                        httpConnection.connect();

                        inputStream = httpConnection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(
                                new InputStreamReader(inputStream));
                        String line = null;

                        // Lines are joined without separators, so the builder holds the whole body
                        // as one string.
                        while ((line = bufferedReader.readLine()) != null) {
                            strResponseResult.append(line);
                        }
                        // Every path through the loop clears bRunning, so at most one request is
                        // made.
                        bRunning = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        bRunning = false;
                        strResponseResult.append(Consts.FAILED);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                bRunning = false;
                strResponseResult.append(Consts.FAILED);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (builder.isShowing()) {
                    builder.dismiss();
                }
                Consts.Log("RESULT GET OTP: " + strResponseResult);

                if (LoginSDKListener.mCheckOTPListener != null) {
                    if (strResponseResult.equals(Consts.FAILED)) {
                        LoginSDKListener.mCheckOTPListener.onCheckOTPResult(0);
                    } else {
                        // Any JSON parse error or missing "code" key throws here, and the catch
                        // below turns it into a result of 0.
                        JSONObject jsonObj = new JSONObject(strResponseResult.toString());
                        String strCode = jsonObj.getString("code");
                        if (strCode.equals("9999")) {
                            LoginSDKListener.mCheckOTPListener.onCheckOTPResult(9999);
                        } else {
                            LoginSDKListener.mCheckOTPListener.onCheckOTPResult(0);
                        }
                    }
                }
            } catch (Exception e) {
                // Failures while dismissing the dialog or parsing are still reported as 0, as long
                // as a listener is set.
                e.printStackTrace();
                if (LoginSDKListener.mCheckOTPListener != null) {
                    LoginSDKListener.mCheckOTPListener.onCheckOTPResult(0);
                }
            }

        }
    }
}
