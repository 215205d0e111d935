/*
 * Anchor certification screen with two items: a certification photo and an avatar. Setup sends
 * request 32 for their states, and updateView sets each item's label, badge, image and
 * clickability from them. A photo starts from PhotoAttestationActivity and then the camera, and an
 * avatar starts from the picture picker. Both end in the CHOOSE_REQUEST result, which previews the
 * image, uploads it to OSS and submits the returned address with request 35 for the avatar or 34
 * for the photo. currentType, set before each pick, is the only link between the click and the
 * later result.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityAuthBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.http.AuthAnchorResp;
import com.ixlevex.takemeapp.gl.bean.http.AuthAnchorRqst;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.oss.UploadClient;
import com.ixlevex.takemeapp.gl.oss.UploadListener;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.takemeapp.gl.utils.LoadingUtil;
import com.ixlevex.takemeapp.gl.utils.PicSelectTool;
import com.ixlevex.util.ToastUtil;

import java.util.List;

/**
 * 主播认证
 */
public class AuthAnchorActivity extends BaseActivity<ActivityAuthBinding> implements View.OnClickListener {

    /**
     * Request code for PhotoAttestationActivity, checked in onActivityResult.
     */
    private static final int REQUEST_PHOTO = 33;
    static final int TYPE_PHOTO = 1;
    static final int TYPE_HEAD = 2;
    /**
     * Holds 0 until a choice is made. Only TYPE_HEAD is compared later, so 0 and TYPE_PHOTO both
     * take the photo path.
     */
    private int currentType;
    /**
     * One request object is reused for both items, and only its img field is set here.
     */
    private AuthAnchorRqst anchorRqst = new AuthAnchorRqst();

    public static void start(Context context) {
        context.startActivity(new Intent(context, AuthAnchorActivity.class));
    }


    @Override
    protected void setupView() {
        super.setupView();
        mContentBinding.authPhotoLayout.setOnClickListener(this);
        mContentBinding.authHeadLayout.setOnClickListener(this);
        //查询认证状态
        TakeMeHttp.request(32, TAG, new AppHttpCallBack<AuthAnchorResp>() {
            @Override
            public void onSuccess(AuthAnchorResp authAnchorResp) {
                updateView(authAnchorResp);
            }
        });

    }


    /**
     * The two items are set independently. State 2 means under review and state 3 means passed;
     * both disable the item and show the server image, with a grey badge for 2 and a pink one for
     * 3. State 4 means not certified: the item is enabled and shows its placeholder. Any other
     * value leaves that item unchanged.
     */
    private void updateView(AuthAnchorResp anchorResp) {
        switch (anchorResp.img_info.state) {
            case 2:
                //正在认证，不能点击
                mContentBinding.tvAuthPhoto.setText(getString(R.string.text_auth_ing));
                mContentBinding.tvTake.setVisibility(View.GONE);
                mContentBinding.authPhotoLayout.setEnabled(false);
                mContentBinding.tvAuthPhoto.setBackgroundResource(R.drawable.bg_968da6_corner_20);
                ImageUtils.loadImage(this, anchorResp.img_info.img, mContentBinding.ivAuthPhoto);
                break;
            case 3:
                mContentBinding.tvAuthPhoto.setText(getString(R.string.text_auth_yes));
                mContentBinding.tvTake.setVisibility(View.GONE);
                mContentBinding.authPhotoLayout.setEnabled(false);
                mContentBinding.tvAuthPhoto.setBackgroundResource(R.drawable.bg_pink_corner_20);
                ImageUtils.loadImage(this, anchorResp.img_info.img, mContentBinding.ivAuthPhoto);
                break;
            case 4:
                //未认证
                mContentBinding.tvAuthPhoto.setText(getString(R.string.text_go_to_auth));
                mContentBinding.tvTake.setVisibility(View.VISIBLE);
                mContentBinding.authPhotoLayout.setEnabled(true);
                mContentBinding.tvAuthPhoto.setBackgroundResource(R.drawable.bg_pink_corner_20);
                mContentBinding.ivAuthPhoto.setImageResource(R.drawable.ic_auth_photo);
                break;
        }

        switch (anchorResp.icon_info.state) {
            case 2:
                //正在认证，不可点击
                mContentBinding.authHeadLayout.setEnabled(false);
                mContentBinding.tvAvatar.setVisibility(View.GONE);
                mContentBinding.tvAuthHead.setText(getString(R.string.text_auth_ing));
                mContentBinding.tvAuthHead.setBackgroundResource(R.drawable.bg_968da6_corner_20);
                ImageUtils.loadImage(this, anchorResp.icon_info.img, mContentBinding.ivAuthHead);
                break;
            case 3:
                mContentBinding.authHeadLayout.setEnabled(false);
                mContentBinding.tvAvatar.setVisibility(View.GONE);
                mContentBinding.tvAuthHead.setText(getString(R.string.text_auth_yes));
                mContentBinding.tvAuthHead.setBackgroundResource(R.drawable.bg_pink_corner_20);
                ImageUtils.loadImage(this, anchorResp.icon_info.img, mContentBinding.ivAuthHead);
                break;
            case 4:
                //未认证
                mContentBinding.authHeadLayout.setEnabled(true);
                mContentBinding.tvAvatar.setVisibility(View.VISIBLE);
                mContentBinding.tvAuthHead.setText(getString(R.string.text_go_to_auth));
                mContentBinding.tvAuthHead.setBackgroundResource(R.drawable.bg_pink_corner_20);
                mContentBinding.ivAuthHead.setImageResource(R.drawable.ic_auth_head);
                break;
        }
    }


    /**
     * Shared by both submit requests. onFinish closes the loading dialog that uploadPic opened.
     */
    private AppHttpCallBack<Void> voidBack = new AppHttpCallBack<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
            //图片上传成功
            ToastUtil.show(getString(R.string.text_upload_success));
        }

        @Override
        public void onFinish() {
            LoadingUtil.hideDialog();
        }
    };


    /**
     * The loading dialog stays open across two steps, the OSS upload and then the submit. It is
     * closed by uploadFail or by voidBack.onFinish.
     */
    private void uploadPic(String filePath) {
        LoadingUtil.showLoadingDialog(this);
        //图片上传至OSS,返回路径
        UploadClient.uploadSingleV2(filePath, new UploadListener.UploadSingleListener() {
            @Override
            public void uploadSuccess(String url) {
                anchorRqst.img = url;
                // The item switches to the grey under-review look before the server confirms the
                // submit.
                if (currentType == TYPE_HEAD) {
                    mContentBinding.tvAvatar.setVisibility(View.GONE);
                    mContentBinding.tvAuthHead.setText(getString(R.string.text_auth_ing));
                    mContentBinding.tvAuthHead.setBackgroundResource(R.drawable.bg_968da6_corner_20);
                    //认证中,上传图片
                    TakeMeHttp.request(35, anchorRqst, voidBack);
                } else {
                    //上传认证照片
                    mContentBinding.tvTake.setVisibility(View.GONE);
                    mContentBinding.tvAuthPhoto.setText(getString(R.string.text_auth_ing));
                    mContentBinding.tvAuthPhoto.setBackgroundResource(R.drawable.bg_968da6_corner_20);
                    TakeMeHttp.request(34, anchorRqst, voidBack);
                }
            }

            @Override
            public void uploadFail(String msg) {
                ToastUtil.show(msg);
                LoadingUtil.hideDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_photo_layout:
                // On an OK result, onActivityResult opens the camera rather than uploading.
                PhotoAttestationActivity.start(this, REQUEST_PHOTO);
                break;
            case R.id.auth_head_layout:
                PicSelectTool.selectPic(this, true);
                // Set just after the picker is launched; this is in time because the result is
                // delivered later through onActivityResult.
                currentType = TYPE_HEAD;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is dropped for every request code.
        if (resultCode != RESULT_OK) return;
        String pictureUrl;
        switch (requestCode) {
            // Opens the camera and marks the photo item. Only the CHOOSE_REQUEST branch below
            // previews and uploads an image.
            case REQUEST_PHOTO:
                PicSelectTool.takePhoto(this);
                currentType = TYPE_PHOTO;
                break;

            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                // An empty or missing selection ends handling without preview or upload.
                if (medias == null || medias.size() == 0) {
                    return;
                }
                LocalMedia media = medias.get(0);
                // Uses the compressed file if the picker made one, otherwise the original path.
                if (medias.get(0).isCompressed()) {
                    pictureUrl = media.getCompressPath();
                } else {
                    pictureUrl = media.getPath();
                }
                //界面预先展示
                ImageView iv = currentType == TYPE_HEAD ? mContentBinding.ivAuthHead : mContentBinding.ivAuthPhoto;
                ImageUtils.loadImage(this, pictureUrl, iv);
                //上传图片
                uploadPic(pictureUrl);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

}
