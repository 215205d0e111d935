/*
 * Shows the user's profile for editing and sends each change to the server as its own request. The
 * profile comes as a serialized UserInfoResp in the launch intent and fills the rows in setupView.
 * Each tap then opens a dialog (nickname, sex, age) or another screen: signature and country
 * return a result, and the avatar pick returns under PictureConfig.CHOOSE_REQUEST and is then
 * uploaded. Age, sex and avatar changes share changePersonInfo and the voidBack callback. The
 * nickname uses its own callback, which also updates its row. Request objects and dialogs are kept
 * as fields and reused across edits.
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
import com.ixlevex.takemeapp.databinding.ActivityEditPersonInfoBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.CountryBean;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.http.AuthAnchorRqst;
import com.ixlevex.takemeapp.gl.bean.http.BaseRqst;
import com.ixlevex.takemeapp.gl.bean.http.ChangeAgeRqst;
import com.ixlevex.takemeapp.gl.bean.http.ChangeNickRqst;
import com.ixlevex.takemeapp.gl.bean.http.ChangeSexRqst;
import com.ixlevex.takemeapp.gl.bean.http.UserInfoResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.dialog.AgeDialog;
import com.ixlevex.takemeapp.gl.dialog.EditDialog;
import com.ixlevex.takemeapp.gl.dialog.SexDialog;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.oss.UploadClient;
import com.ixlevex.takemeapp.gl.oss.UploadListener;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.takemeapp.gl.utils.LoadingUtil;
import com.ixlevex.takemeapp.gl.utils.PicSelectTool;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.util.ToastUtil;

import java.util.List;

public class EditPersonInfoActivity extends BaseActivity<ActivityEditPersonInfoBinding>
        implements View.OnClickListener {
    /**
     * Extra key shared by start and initData; both must use it for the profile to arrive.
     */
    private static final String KEY_USER_DATA = "user_data";
    /**
     * Set from the intent and read by setupView and onClick; its user_sex is overwritten locally
     * after a sex change.
     */
    private UserInfoResp detailResp;
    private AgeDialog ageDialog;
    private SexDialog sexDialog;
    private EditDialog editDialog;
    /**
     * One request object per field, reused for every edit of that field; only the relevant
     * property is overwritten before each send.
     */
    private AuthAnchorRqst anchorRqst = new AuthAnchorRqst();
    private ChangeAgeRqst ageRqst = new ChangeAgeRqst();
    private ChangeSexRqst sexRqst = new ChangeSexRqst();
    private ChangeNickRqst nickRqst = new ChangeNickRqst();

    public static void start(Context context, UserInfoResp resp) {
        Intent intent = new Intent(context, EditPersonInfoActivity.class);
        intent.putExtra(KEY_USER_DATA, resp);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // setupView dereferences detailResp without a null check, so the screen must be launched
        // through start with a non-null profile, and this must run before setupView.
        detailResp = (UserInfoResp) intent.getSerializableExtra(KEY_USER_DATA);
    }

    @Override
    protected void setupView() {
        super.setupView();
        mContentBinding.cipUserAge.setOnClickListener(this);
        mContentBinding.cipUserCover.setOnClickListener(this);
        mContentBinding.cipUserNick.setOnClickListener(this);
        mContentBinding.cipUserSex.setOnClickListener(this);
        mContentBinding.cipUserCountry.setOnClickListener(this);
        mContentBinding.rlUserLogo.setOnClickListener(this);
        mContentBinding.tvUserSign.setOnClickListener(this);

        ImageUtils.loadCircleImage(this, detailResp.user_logo, mContentBinding.ivUserLogo);

        mContentBinding.cipUserId.setDescribe("" + detailResp.user_id);
        mContentBinding.cipUserAge.setDescribe(detailResp.user_age);
        mContentBinding.cipUserSex.setDescribe(PersonHelper.getSex(detailResp.user_sex));
        mContentBinding.tvUserSign.setText(detailResp.user_describe);
        mContentBinding.cipUserNick.setDescribe(detailResp.user_name);
        // When the lookup returns null, the country row stays blank.
        CountryBean countryBean = PersonHelper.getCountry(detailResp.user_country, true);
        if (countryBean != null) {
            mContentBinding.cipUserCountry.setTvLeftIcon(countryBean.flagRes);
            mContentBinding.cipUserCountry.setDescribe(countryBean.countryName);
        }
        // The global AppData.CountryCode is overwritten only by a non-empty country from the
        // profile.
        if (!TextUtils.isEmpty(detailResp.user_country)) {
            AppData.CountryCode = detailResp.user_country;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_user_logo:
                PicSelectTool.selectPic(this);
                break;
            case R.id.cip_user_cover:
                // The flag is true only when user_flag is 2.
                UserMaterialActivity.start(this, UserMaterialActivity.TYPE_COVER, detailResp.user_flag == 2);
                break;
            case R.id.tv_user_sign:
                // Request code 14 is matched in onActivityResult to show the returned signature.
                EditActivity.start(this, 14);
                break;
            case R.id.cip_user_nick:
                showEditDialog();
                break;
            case R.id.cip_user_sex:
                // Sex can be picked only while user_sex is 3. Once a choice other than 3 is
                // committed, user_sex changes locally, and later taps just show the hint toast.
                if (detailResp.user_sex == 3) {
                    showSexDialog();
                } else {
                    ToastUtil.show(getString(R.string.text_set_sex_hint2));
                }
                break;
            case R.id.cip_user_age:
                showAgeDialog();
                break;
            case R.id.cip_user_country:
                // Request code 17 is matched in onActivityResult, which reads the chosen
                // CountryBean from the country extra.
                SelectCountryActivity.start(this, 17);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 14://修改签名
                    mContentBinding.tvUserSign.setText(data.getStringExtra("change_content"));
                    break;
                case 17:
                    // This screen only updates the country row here; nothing is sent from it for
                    // this change.
                    CountryBean selectBean = (CountryBean) data.getSerializableExtra("country");
                    if (selectBean != null) {
                        mContentBinding.cipUserCountry.setTvLeftIcon(selectBean.flagRes);
                        mContentBinding.cipUserCountry.setDescribe(selectBean.countryName);
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used. Its compressed path both previews the
                    // avatar at once and is the file uploaded.
                    LocalMedia localMedia = localMedias.get(0);
                    ImageUtils.loadImage(this, localMedia.getCompressPath(), mContentBinding.ivUserLogo);
                    uploadPic(localMedia.getCompressPath());
                    break;
            }
        }
    }

    /**
     * The loading dialog opened here is closed by either upload callback. After a successful
     * upload the URL goes out as action 35, and voidBack's onFinish hides the dialog again.
     */
    private void uploadPic(String path) {
        LoadingUtil.showLoadingDialog(this);
        UploadClient.uploadSingleV2(path, new UploadListener.UploadSingleListener() {
            @Override
            public void uploadSuccess(String url) {
                LoadingUtil.hideDialog();
                anchorRqst.img = url;
                changePersonInfo(35, anchorRqst);
            }

            @Override
            public void uploadFail(String error) {
                ToastUtil.show(error);
                LoadingUtil.hideDialog();
            }
        });
    }

    /**
     * The dialog is created once and reused, but its listener is replaced on every call, and the
     * row shows the chosen birthday before the server answers.
     */
    private void showAgeDialog() {
        if (ageDialog == null) {
            ageDialog = new AgeDialog(this);
        }
        ageDialog.setOnButtonClickListener(new AgeDialog.OnButtonClickListener() {
            @Override
            public void onCommitClick(String birthday) {
                mContentBinding.cipUserAge.setDescribe(birthday);
                ageRqst.birthday = TimeUtils.getBirthdayTimeStamp(birthday);
                changePersonInfo(54, ageRqst);
            }
        });
        ageDialog.show();
    }

    private void showSexDialog() {
        if (sexDialog == null) {
            sexDialog = new SexDialog(this);
        }
        sexDialog.setOnButtonClickListener(new SexDialog.OnButtonClickListener() {
            @Override
            public void onCommitClick(int sex) {
                // Choosing 3 again is ignored, so the sex can only move away from that value.
                if (sex == 3) {
                    return;
                }
                mContentBinding.cipUserSex.setDescribe(PersonHelper.getSex(sex));
                sexRqst.sex = sex;
                // Writing back into detailResp is what locks the sex row in onClick after this
                // change.
                detailResp.user_sex = sex;
                changePersonInfo(55, sexRqst);
            }
        });
        sexDialog.show();
    }

    private void showEditDialog() {
        if (editDialog == null) {
            editDialog = new EditDialog(this, getResources().getString(R.string.text_change_nickname));
        }
        editDialog.setOnCommitClickListener(new EditDialog.OnCommitClickListener() {
            @Override
            public void onCommitClick(String nickname) {
                // Unlike the other fields, the nickname row changes only after the server
                // confirms, and this callback does not go through voidBack.
                nickRqst.nickname = nickname;
                TakeMeHttp.request(53, nickRqst, TAG, new AppHttpCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        LiveDataBus.get().with("change_user_info",
                                UserInfoChange.class).setValue(new UserInfoChange());
                        ToastUtil.show(getString(R.string.text_commit_success_hint));
                        mContentBinding.cipUserNick.setDescribe(nickRqst.nickname);
                    }
                });
            }
        });
        editDialog.show();
    }

    /**
     * Thin wrapper so that age, sex and avatar edits all report through voidBack; action picks the
     * server operation.
     */
    private void changePersonInfo(int action, BaseRqst request) {
        TakeMeHttp.request(action, request, TAG, voidBack);
    }

    /**
     * A field initialized at construction, so it already exists when changePersonInfo first runs,
     * even though it appears later in the class. Every success publishes a fresh UserInfoChange on
     * change_user_info before the toast.
     */
    private AppHttpCallBack<Void> voidBack = new AppHttpCallBack<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
            LiveDataBus.get().with("change_user_info",
                    UserInfoChange.class).setValue(new UserInfoChange());
            ToastUtil.show(getString(R.string.text_commit_success_hint));
        }

        @Override
        public void onFinish() {
            // Closes the loading dialog left open by uploadPic; age and sex edits reach this too,
            // though they never open it.
            LoadingUtil.hideDialog();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_person_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still showing when the screen is destroyed, for example during
        // a pending upload.
        LoadingUtil.hideDialog();
    }
}
