/*
 * Manages the user's uploaded media of one kind (photos, videos or video covers), chosen by an int
 * extra read in initData. initData sets the title, the number of uploads to wait for and three
 * request ids. setupView wires the media grid's add, delete and click callbacks and fetches the
 * current list. A picked file comes back through onActivityResult and is uploaded by uploadPic;
 * once flagEnd uploads succeed, the shared materialRqst is sent with the add id, and addBack
 * appends the returned item to the grid.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityAnchorMaterialBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.http.MaterialDeleteRqst;
import com.ixlevex.takemeapp.gl.bean.http.MaterialResp;
import com.ixlevex.takemeapp.gl.bean.http.MaterialRqst;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.oss.UploadClient;
import com.ixlevex.takemeapp.gl.oss.UploadListener;
import com.ixlevex.takemeapp.gl.utils.FileUtil;
import com.ixlevex.takemeapp.gl.utils.LoadingUtil;
import com.ixlevex.takemeapp.gl.utils.PicSelectTool;
import com.ixlevex.takemeapp.gl.view.SelectMediaView;
import com.ixlevex.util.ToastUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class UserMaterialActivity extends BaseActivity<ActivityAnchorMaterialBinding> {
    private static final String TYPE_PARAM = "type";
    private static final String TYPE_VJ = "isVj";
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_COVER = 3;
    private int type; //类型:1真人图;2视频;3视频封面
    /**
     * Compared with the success counter in uploadPic; it is 2 for videos because the first frame
     * and the video file are uploaded separately.
     */
    private int flagEnd =1; //需要等待上传完成的文件数
    /**
     * Handed to the media view in setupView; lowered to 2 only for covers when the caller did not
     * pass isVj as true.
     */
    private int maxSelect = 10;
    private MaterialDeleteRqst deleteRqst=new MaterialDeleteRqst();
    /**
     * Reused for every add; img and video are filled by separate upload callbacks before the
     * request is sent.
     */
    private MaterialRqst materialRqst=new MaterialRqst();
    /**
     * Counts successful uploads for the current pick; it is reset on each new pick and again after
     * the add request goes out.
     */
    private AtomicInteger atomicInteger=new AtomicInteger();
    /**
     * Set only for the three known types and passed as the first argument to TakeMeHttp.request
     * for add, delete and list calls.
     */
    private int requestAddId,requestDeleteId,requestGetId;

    /**
     * Passes isVj as false, so a cover manager opened this way is capped at 2 items.
     */
    public static void start(Context context, int type) {
        start(context, type, false);
    }

    public static void start(Context context, int type, boolean isVj) {
        Intent intent = new Intent(context, UserMaterialActivity.class);
        intent.putExtra(TYPE_PARAM, type);
        intent.putExtra(TYPE_VJ, isVj);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_material;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // The default of -1 matches no case, so the title, request ids, flagEnd and maxSelect keep
        // their field values.
        type=intent.getIntExtra(TYPE_PARAM,-1);
        boolean isVj=intent.getBooleanExtra(TYPE_VJ,false);
        switch (type) {
            case TYPE_PHOTO:
                mContentBinding.titleBar.setTitle(getString(R.string.text_photo_manager));
                flagEnd=1;
                requestAddId=36;
                requestDeleteId=37;
                requestGetId=49;
                break;
            case TYPE_VIDEO:
                mContentBinding.titleBar.setTitle(getString(R.string.text_video_manager));
                flagEnd=2;
                requestAddId=38;
                requestDeleteId=39;
                requestGetId=50;
                break;
            case TYPE_COVER:
                mContentBinding.titleBar.setTitle(getString(R.string.text_cover_manager));
                flagEnd=1;
                requestAddId=40;
                requestDeleteId=41;
                requestGetId=51;
                //普通用户的封面上限较低
                if(!isVj){
                    maxSelect=2;
                }
                break;
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
        mContentBinding.smvMedia.setMaxSelect(maxSelect);
        mContentBinding.smvMedia.setOperateCallBack(new SelectMediaView.MaterialOperateCallBack() {
            @Override
            public void add() {
                // Videos open the video picker; photos and covers use the image picker, whose
                // result is read through getCompressPath in onActivityResult.
                if(type==TYPE_VIDEO){
                    PicSelectTool.selectVideo(mBaseActivity);
                }else{
                    PicSelectTool.selectPic(mBaseActivity,true);
                }
            }

            @Override
            public void delete(int position) {
                MaterialResp.MaterialItem materialItem=mContentBinding.smvMedia.getItem(position);
                // Only the server id of the tapped item is sent, written into the shared
                // deleteRqst.
                deleteRqst.id=materialItem.id;
                TakeMeHttp.request(requestDeleteId, deleteRqst, TakeMeHttp.COMMON_VOID_BACK);
            }

            @Override
            public void onItemClick(int position, View view) {
                if(type==TYPE_VIDEO){
                    MaterialResp.MaterialItem materialItem=mContentBinding.smvMedia.getItem(position);
                    // Videos play from the item's img as cover and its video URL; other types open
                    // the full picture list at the tapped index.
                    VideoPlayActivity.start(mBaseActivity,materialItem.img,materialItem.video);
                }else{
                    PhotoActivity.start(mBaseActivity,mContentBinding.smvMedia.getPicPath(),position);
                }
            }
        });
        // Loads the existing items once, tagged with TAG, and replaces the grid's content with
        // response.list.
        TakeMeHttp.request(requestGetId,TAG, new AppHttpCallBack<MaterialResp>() {
            @Override
            public void onSuccess(MaterialResp response) {
                mContentBinding.smvMedia.setData(response.list);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first item the picker returns is used.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            LocalMedia localMedia=selectList.get(0);
            // Reset before uploading so counts left from an earlier pick do not count toward
            // flagEnd.
            atomicInteger.set(0);
            if(type==TYPE_VIDEO){
                // For a video, the first frame is extracted locally to serve as its image; if that
                // fails, nothing is uploaded.
                String firstFramePath= FileUtil.getFirstFramePath(localMedia.getPath());
                if(TextUtils.isEmpty(firstFramePath)){
                    ToastUtil.show("fail");
                    return;
                }
                // Two uploads start back to back: the frame as kind 1 fills materialRqst.img and
                // the video as kind 2 fills materialRqst.video. The add request waits for both
                // successes because flagEnd is 2.
                uploadPic(firstFramePath,false);
                uploadPic(localMedia.getPath(),true);
            }else{
                // Photos and covers upload only the compressed copy, so one success (flagEnd 1)
                // triggers the add request.
                uploadPic(localMedia.getCompressPath(),false);
            }
        }
    }

    //是否为视频
    private void uploadPic(final String file,final boolean isVideo) {
        // Shows the loading dialog for each upload and uploads the file as kind 2 if isVideo, else
        // as kind 1.
        LoadingUtil.showLoadingDialog(this);
        UploadClient.uploadSingleV2(file,isVideo?2:1, new UploadListener.UploadSingleListener() {
            @Override
            public void uploadSuccess(String api) {
                //等待两个或者1个图传完
                if(isVideo){
                    materialRqst.video=api;
                }else{
                    materialRqst.img=api;
                }
                // For a video, the frame success makes the count 1 and the video success makes it
                // 2, which equals flagEnd. The counter is then reset and the add request is sent.
                if(atomicInteger.incrementAndGet()==flagEnd){
                    atomicInteger.set(0);
                    TakeMeHttp.request(requestAddId,materialRqst,addBack);
                }
            }

            @Override
            public void uploadFail(String message) {
                // A failed upload only reports and hides the dialog; the counter cannot reach
                // flagEnd, so no add request is sent.
                ToastUtil.show(message);
                LoadingUtil.hideDialog();
            }
        });
    }

    /**
     * The returned item is given the URLs held in materialRqst before it is added, so the new tile
     * shows the uploaded files.
     */
    private AppHttpCallBack<MaterialResp.MaterialItem> addBack=new AppHttpCallBack<MaterialResp.MaterialItem>() {
        @Override
        public void onSuccess(MaterialResp.MaterialItem response) {
            LoadingUtil.hideDialog();
            response.img=materialRqst.img;
            response.video=materialRqst.video;
            mContentBinding.smvMedia.addData(response);
            ToastUtil.show(getResources().getString(R.string.text_upload_success));
        }

        @Override
        public void onFinish() {
            LoadingUtil.hideDialog();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog still showing if the screen closes mid-upload.
        LoadingUtil.hideDialog();
    }
}
