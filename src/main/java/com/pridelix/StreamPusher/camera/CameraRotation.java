/*
 * Works out the rotation in degrees between a camera's image and the current screen, and caches
 * the last result for getRotation.
 */
package com.pridelix.StreamPusher.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.pridelix.StreamPusher.utils.ALog;

public class CameraRotation {

    private static int rotation = 90;

    public static int getRotation() {
        return rotation;
    }

    /**
     * Caches the result that getRotation returns, 90 until the first update.
     */
    public static void updateRotation(Context context, int cameraId){
        rotation = computeRotation(context, cameraId);
    }

    /**
     * Examples: a back camera with orientation 90 on a display at ROTATION_90 gives (90 - 90 +
     * 360) % 360 = 0; a front camera with orientation 270 at ROTATION_90 gives (90 + 270) % 360 =
     * 0.
     */
    public static int computeRotation(Context context,int cameraId){

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        try{
            Camera.getCameraInfo(cameraId, cameraInfo);
        }catch(Exception e){
            ALog.e("CameraEngine", "getCameraInfo() failed on index " + cameraId, e);
            // If the camera info cannot be read, cameraId itself is used as the facing value, with
            // an orientation of 270 for the front-facing id and 90 for any other id.
            cameraInfo.facing = cameraId;
            cameraInfo.orientation = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT?270:90;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int displayRotation = display.getRotation();
        // Stays 0 for any display rotation value outside the four cases.
        int incomingRotation = 0;
        switch (displayRotation) {
            case Surface.ROTATION_0: incomingRotation = 0;break;
            case Surface.ROTATION_90: incomingRotation = 90;break;
            case Surface.ROTATION_180: incomingRotation = 180;break;
            case Surface.ROTATION_270: incomingRotation = 270;break;
        }
        // front camera adds the display rotation, back camera subtracts it
        return (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT?
                incomingRotation + cameraInfo.orientation:
                cameraInfo.orientation - incomingRotation + 360) % 360;
    }
}
