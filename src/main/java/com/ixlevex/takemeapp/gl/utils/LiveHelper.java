/*
 * Holds the settings for a live stream pusher SDK in static fields and turns them into either an
 * Intent of extras or an SPConfig. setMaxSup opens the camera to pick the highest resolution tier
 * its preview sizes allow, and getConfig reads that choice; getVdoConfig instead resets the
 * resolution to 360P before packing it. A single SPSurfaceView is created lazily on the
 * application context and reused. Because every setting is static, a change made through one
 * caller is seen by every later config.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.Log;

import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.ixlevex.util.AppUtil;

import java.util.List;

public class LiveHelper {

    /**
     * The instance holds no state of its own; all the settings live in static fields.
     */
    private static LiveHelper Instance = null;
    /**
     * Shared preview view, created once by getSurfaceView and reused afterwards.
     */
    private static SPSurfaceView surfaceView;

    public static LiveHelper getInstance() {
        if (LiveHelper.Instance == null) {
            LiveHelper.Instance = new LiveHelper();
        }
        return LiveHelper.Instance;
    }


    public void setMaxSup(){
        // Starts from 360P, so a camera that can't be opened, or whose tallest preview is under
        // 360, leaves 360P selected.
        sSelectedResolution = SPManager.VideoResolution.VIDEO_RESOLUTION_360P;
        Camera camera = getCameraInstance();
        if (camera == null) {
            return;
        }

        int maxHeight = 0;
        Camera.Parameters pParameter = camera.getParameters();
        List<Camera.Size> spList = pParameter.getSupportedPreviewSizes();
        // Finds the tallest supported preview height; widths are only logged. For example, sizes
        // 1280x720 and 1920x1080 give a maxHeight of 1080, which maps to 720P.
        for( Camera.Size sg :spList){
            System.out.println("LiveHelper -- "+sg.width+" *** "+sg.height);
            Log.e("LiveHelper -- ",sg.width+" *** "+sg.height);
            if(maxHeight >= sg.height){
                continue;
            }
            maxHeight = sg.height;
        }
        // Picks the highest tier not above maxHeight: 600 gives 540P and 500 gives 480P.
        if(maxHeight >= 720){
            sSelectedResolution = SPManager.VideoResolution.VIDEO_RESOLUTION_720P;
        }else if(maxHeight >= 540){
            sSelectedResolution = SPManager.VideoResolution.VIDEO_RESOLUTION_540P;
        }else if(maxHeight >= 480){
            sSelectedResolution = SPManager.VideoResolution.VIDEO_RESOLUTION_480P;
        }else if(maxHeight >= 360){
            sSelectedResolution = SPManager.VideoResolution.VIDEO_RESOLUTION_360P;
        }
        // The camera was opened only to read its parameters; it is released so it can be opened
        // again later, because Camera.open holds the device exclusively.
        camera.stopPreview();
        camera.release();
    }

    public static Camera getCameraInstance(){
        Camera c = null;
        try {
            // Camera.open() with no id opens the first back-facing camera; any exception is
            // printed and the method returns null.
            c = Camera.open(); // attempt to get a Camera instance
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return c; // returns null if camera is unavailable
    }

    //数据对象
    //设置直播URL(推流地址)
    public static String sPushUrl;
    //设置appid
    public static String sAppId = "YOUR_APP_ID";
    /**
     * The app id and auth key reach the SDK through both paths: the appId and authKey extras and
     * setAppIdAndAuthKey.
     */
    public static String sAuthKey = "YOUR_AUTH_KEY";

    /**
     * Read by getConfig only; getVdoConfig always sends the front camera.
     */
    public static int sCurrentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    //设置录制视频的分辨率
    public static SPManager.VideoResolution sSelectedResolution = SPManager.VideoResolution.VIDEO_RESOLUTION_360P;

    //设置录制视频的类型--短视频,全视频,云录制
    public static SPManager.VideoType sVideoType = SPManager.VideoType.TYPE_SHORT_VIDEO;

    //录制视频的宽高比--16:9,4:3
    public static SPManager.VideoRatio sVideoRatio = SPManager.VideoRatio.RATIO_16_9;

    public static long sVideoMaxRecordDuration = 10 * 1000;//单位毫秒(短视频时长限制)
    public static long sGIFMaxRecordDuration = 1 * 1000;//单位毫秒(gif图片时长显示)
    /**
     * 5 * 1024 * 1024L evaluates to 5,242,880 bytes; these three recording limits reach only
     * getConfig, not getVdoConfig.
     */
    public static long sMaxRecordFileSize = 5 * 1024*1024L;   //单位字节(短视频文件大小)

    /**
     * 直播编码模式
     */
    public static int sPushEncoderState = 0;

    /**
     * 音频模式:AudioTrack/AudioRecord
     */
    public static SPManager.AudioSourceMode sAudioSourceMode = SPManager.AudioSourceMode.AUDIORECORD_MODE;

    //采集帧率
    public static int sFrameRate = 24;

    /**
     * Sent only as the sOnlineOffset extra in getVdoConfig.
     */
    public static int sOnlineOffset = 0;

    /**
     * Sent as the screenOrientation extra; getConfig does not read it.
     */
    public static int mScreenOrientation = Configuration.ORIENTATION_PORTRAIT;

    public Intent getVdoConfig(){
        // Overwrites the shared resolution with 360P on every call, discarding what setMaxSup
        // chose; getConfig calls made after this also see 360P.
        sSelectedResolution = SPManager.VideoResolution.VIDEO_RESOLUTION_360P;

        Intent intentIn = new Intent();

        // The receiving side reads each extra by these exact key strings, so renaming a key here
        // breaks that lookup.
        intentIn.putExtra("sOnlineOffset", sOnlineOffset);

        intentIn.putExtra("pushurl", sPushUrl);
        intentIn.putExtra("camera", Camera.CameraInfo.CAMERA_FACING_FRONT);
        intentIn.putExtra("audio_source_mode", sAudioSourceMode);
        intentIn.putExtra("screenOrientation", mScreenOrientation);
        intentIn.putExtra("encoder", sPushEncoderState);
        intentIn.putExtra("frame_rate", sFrameRate);
        // The bitrate here is fixed at 512000 while getConfig uses 716800; the two paths are set
        // up independently.
        intentIn.putExtra("bitrate", 512000);
        intentIn.putExtra("video_resolution", sSelectedResolution);
        intentIn.putExtra("video_ratio", sVideoRatio);
        intentIn.putExtra("appId", sAppId);
        intentIn.putExtra("authKey",sAuthKey);
        //可选配置,是否配置音频和视频,false/true
        intentIn.putExtra("has_video", true);
        intentIn.putExtra("has_audio", true);
        intentIn.putExtra("echo_cancellatione", false);
        intentIn.putExtra("yuv_pre_handler", false);
        intentIn.putExtra("soft_encode_stragety", 1);
        return intentIn;
    }

    public static SPConfig getConfig() {
        //初始化的时候,进行相关配置
        boolean autoBitrate = true;
        int bitRate = 716800;
        boolean hasVideo = true;
        boolean hasAudio = true;
        boolean echoCancellation = false;
        int softEncodeStrategy = 1;

        // Fills the object that SPManager.getConfig returns and hands that same object back.
        SPConfig config = SPManager.getConfig();
        //设置预览相机
        config.setCameraId(sCurrentCameraId);

        //音频设置（音源）
        config.setAudioSourceMode(sAudioSourceMode);

        //设置编码模式
        config.setEncoderMode(sPushEncoderState);
        config.setDecoderMode(-1);

        //设置扬声器模式
        config.setAudioPlayMode(-1);

        //设置自适应码率
        config.setAutoBitrate(autoBitrate);

        //设置码率
        config.setVideoBitrate(bitRate);

        //设置帧率
        config.setFps(sFrameRate);

        //设置鉴权的key
        config.setAppIdAndAuthKey(sAppId, sAuthKey);

        //设置是否有视频或者音频--false为关闭,true为打开
        config.setHasVideo(hasVideo);
        config.setHasAudio(hasAudio);
        //设置是否需要回声消除功能--false为关闭,true为打开
        config.setEchoCancellation(echoCancellation);

        config.setSoftEncodeStrategy(softEncodeStrategy);

        //设置录制视频的分辨率
        config.setVideoResolution(sSelectedResolution, sVideoRatio);

        //设置录制视频的类型--短视频,全视频
        config.setRecordVideoType(sVideoType);
        //设置录制短视频的时长
        config.setMaxRecordDuration(sVideoMaxRecordDuration);
        //设置录制短视频的模式动态GIF图片时长
        config.setGIFMaxRecordDuration(sGIFMaxRecordDuration);
        //设置短视频文件大小(1m(兆) = 1*1024*1024*byte,1k = 1024 bytes).
        config.setMaxRecordFileSize(sMaxRecordFileSize);

        // The resolution in the config is whatever the last setMaxSup or getVdoConfig call left in
        // sSelectedResolution.
        return config;
    }

    public static SPSurfaceView getSurfaceView(){
        if (surfaceView == null) {
            // Built on the application context, so holding it in a static field keeps no Activity
            // alive; automatic camera control is turned off.
            surfaceView = new SPSurfaceView(AppUtil.getApp());
            surfaceView.setAutoCameraControl(false);
        }
        return surfaceView;
    }

}
