/*
 * Launches PictureSelector pickers from an activity, either directly or through a PhotoDialog
 * whose camera and album rows open the matching picker. Every launch, the video picker included,
 * returns its result under PictureConfig.CHOOSE_REQUEST, so onActivityResult cannot tell the
 * pickers apart by request code alone. All of them compress the output at crop quality 80 and use
 * the same white theme.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixlevex.takemeapp.R;

import java.util.List;

public class PicSelectTool {
    /**
     * 展示照片选择工具
     *
     * @param activity 选择图片的activity
     * @param maxNum   最大可选图片的数量
     */
    public static void showPickDialog(final Activity activity, int maxNum) {
        // Passes no preselected images and forwards maxNum as the selection limit.
        showPickDialog(activity, null, maxNum);
    }

    /**
     * 展示照片选择工具,默认最多3张
     *
     * @param activity    选择图片的activity
     * @param selectList  初始化已选择的图片
     */
    public static void showPickDialog(final Activity activity, final List<LocalMedia> selectList) {
        showPickDialog(activity, selectList, 3);
    }

    /**
     * 展示照片选择工具
     *
     * @param activity    选择图片的activity
     * @param selectList  初始化已选择的图片
     * @param selectMax   最大可选图片的数量
     */
    public static void showPickDialog(final Activity activity, final List<LocalMedia> selectList,final int selectMax) {
        // The dialog is shown first and the listener is attached right after; PhotoDialog reads
        // the listener only when a row is clicked.
        final PhotoDialog dialog = new PhotoDialog(activity);
        DialogUtil.showDialogBottom(dialog);
        dialog.setOnPhotoClickListener(new PhotoDialog.OnPhotoClickListener() {
            @Override
            public void onTakePhotoClick() {
                // The camera path passes selectList but applies no selectMax limit or selection
                // mode.
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)
                        .cropCompressQuality(80)
                        .theme(R.style.picture_white_style)
                        .selectionMedia(selectList)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            // When selectMax is 1, the gallery runs in SINGLE mode with maxSelectNum 0. Any other
            // value, such as the default 3, gives MULTIPLE mode capped at that count.
            @Override
            public void onAlBumBookClick() {
                // All pickers report to CHOOSE_REQUEST, except selectVideo, so onActivityResult
                // must check that code.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .maxSelectNum(selectMax==1?0:selectMax)
                        .selectionMode(selectMax==1?PictureConfig.SINGLE:PictureConfig.MULTIPLE)
                        .isCamera(false)
                        .compress(true)
                        .cropCompressQuality(80)
                        .selectionMedia(selectList)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
    }

    /**
     * 拍照
     */
    public static void takePhoto(Activity activity) {
        // Unlike the camera path in the dialog, this passes no preselected list.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .cropCompressQuality(80)
                .theme(R.style.picture_white_style)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 选照片 默认不可拍照
     */
    public static void selectPic(Activity activity) {
        selectPic(activity,false);
    }

    /**
     * 选照片
     *
     * @param isCamera 是否显示拍照入口
     */
    public static void selectPic(Activity activity, boolean isCamera) {
        // Selection is fixed to one image whatever isCamera is.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(isCamera)
                .compress(true)
                .cropCompressQuality(80)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Picks one video of at most 15 seconds, with preview off and no camera entry. The result
     * arrives under CHOOSE_REQUEST, the same code the image pickers use.
     */
    public static void selectVideo(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_white_style)
                .isCamera(false)
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(false)
                .compress(true)
                .cropCompressQuality(80)
                .videoMaxSecond(15)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

}
