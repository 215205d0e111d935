/*
 * Bottom sheet that shows another user's profile. It is opened through show(String), which stores
 * the target id, fills both request objects and fetches the details with request 98 before
 * displaying. The detail callback fills the views, works out whether the viewer calls as a VJ and
 * at what price, and sets the follow state. The buttons follow or unfollow, or hand over to a
 * gift, call or UserOperateDialog, and each hand-over dismisses this dialog. dismiss() wipes the
 * filled views and flags so the same instance can be reused for another user.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.http.model.BackData;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogUserInfoBinding;
import com.ixlevex.takemeapp.gl.bean.CountryBean;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.http.TargetUserIdRqst;
import com.ixlevex.takemeapp.gl.bean.http.UserDetailRqst;
import com.ixlevex.takemeapp.gl.bean.http.UserInfoResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.DataHolder;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.view.StreamView;
import com.ixlevex.takemeapp.gl.view.TagGroup;
import com.ixlevex.takemeapp.gl.view.tag.CommentTag;
import com.ixlevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDialog extends BaseDialog implements View.OnClickListener {

    private DialogUserInfoBinding userInfoBinding;

    /**
     * Null until show(String) sets it; the click handlers call targetId.equals, so show(String)
     * must run before any button is usable.
     */
    private String targetId;
    private String targetName;
    private String anchorId;
    private int streamType;

    private final static int OPERATE_BLACK = 1;
    private final static int OPERATE_FOLLOW = 2;
    /**
     * Tells the shared void_back which action has just succeeded.
     */
    private int operate;
    /**
     * Ignores a second follow tap while a follow request is in flight; cleared in
     * void_back.onFinish and in dismiss.
     */
    private boolean isRequest;
    /**
     * True only when the viewer is a VJ and the target is not; it chooses the price text and is
     * passed on to CallDialog.
     */
    private boolean vjCallUser;
    private int user_price;

    public UserInfoDialog(@NonNull Context context, String anchorId, int streamType) {
        super(context, R.style.dialogTranslucent);
        this.anchorId = anchorId;
        this.streamType = streamType;
        // The view is built in the constructor rather than in onCreate, so the binding already
        // exists when show(String) starts the detail request and the callback writes to it.
        userInfoBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_user_info, null, false);
        setContentView(userInfoBinding.getRoot());
        getWindow().setGravity(Gravity.BOTTOM);

        userInfoBinding.llFollow.setOnClickListener(this);
        userInfoBinding.llGift.setOnClickListener(this);
        userInfoBinding.llCall.setOnClickListener(this);
        userInfoBinding.tvMore.setOnClickListener(this);
    }

    /**
     * Both request objects are reused across shows; show(String) overwrites target_id each time.
     */
    private UserDetailRqst detailRqst = new UserDetailRqst();
    private TargetUserIdRqst targetUserIdRqst = new TargetUserIdRqst();
    private boolean isFollow;
    private AppHttpCallBack userDetailCallBack = new AppHttpCallBack<UserInfoResp>() {
        @Override
        public void onSuccess(UserInfoResp bean) {
            targetName = bean.user_name;
            userInfoBinding.tvSexAge.setVisibility(View.VISIBLE);
            userInfoBinding.ivUserLogo.setVisibility(View.VISIBLE);
            userInfoBinding.tvUserPrice.setVisibility(View.VISIBLE);
            userInfoBinding.ivUserLogo.setUrlAndVip(bean.user_logo, bean.user_vip);
            // A positive vip level shows a label image from PersonHelper; zero or less hides it.
            if (bean.user_vip > 0) {
                userInfoBinding.ivVip.setVisibility(View.VISIBLE);
                userInfoBinding.ivVip.setImageResource(PersonHelper.getVipLabel(bean.user_vip));
            } else {
                userInfoBinding.ivVip.setVisibility(View.GONE);
            }
            userInfoBinding.tvUserName.setText(bean.user_name);
            userInfoBinding.tvUserSign.setText(bean.user_describe);
            userInfoBinding.tvUserId.setText("TM:" + bean.user_id);
            userInfoBinding.tvFans.setText(bean.fans_num);
            userInfoBinding.tvFollowCount.setText(bean.follow_num);
            // Example: mine_is_vj 1 and target_is_vj 0 gives true, so the text and user_price use
            // mine_price. If the viewer is not a VJ, or both users are, user_gold is used instead.
            vjCallUser = bean.mine_is_vj == 1 && bean.target_is_vj != 1;
            userInfoBinding.tvUserPrice.setText(getContext().getString(vjCallUser ? R.string.text_call_vj_to_user_unit : R.string.text_call_unit, vjCallUser ? bean.mine_price : bean.user_gold));
            user_price = vjCallUser ? bean.mine_price : bean.user_gold;
            PersonHelper.setUserSexAge(bean.user_sex,bean.age, userInfoBinding.tvSexAge);
            CountryBean country = PersonHelper.getCountry(bean.user_country);
            // An unknown country leaves the flag hidden, as dismiss left it.
            if (country!=null){
                userInfoBinding.ivCountryFlag.setImageResource(country.flagRes);
                userInfoBinding.ivCountryFlag.setVisibility(View.VISIBLE);
            }
            // The tag group stays hidden when the label list is empty.
            if (bean.label_list.size() > 0) {
                userInfoBinding.tagGroup.setVisibility(View.VISIBLE);
                List<TagGroup.Tag> tagList = new ArrayList<>();
                tagList.addAll(bean.label_list);
                userInfoBinding.tagGroup.setTagItems(tagList, new CommentTag());
            }
            // The server sends 1 for following; any other value counts as not following.
            isFollow = bean.is_follow == 1;
            concernShow();
        }

        @Override
        public void onFail(int code, BackData back) {
            super.onFail(code, back);
            // A failed detail load closes the dialog instead of leaving an empty sheet.
            dismiss();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_follow:
                // Following yourself is silently refused.
                if (targetId.equals(User.getUser_id())){
                    return;
                }
                if (isRequest) {
                    return;
                }
                isRequest = true;
                operate = OPERATE_FOLLOW;
                // The request is picked by the current follow state; the button only flips once
                // void_back reports success.
                TakeMeHttp.request(isFollow ? 11 : 10, targetUserIdRqst, void_back);
                break;
            case R.id.ll_gift:
                //送礼
                showGiftDialog(targetId, targetName);
                break;
            case R.id.ll_call:
                //打电话
                if (targetId.equals(User.getUser_id())){
                    return;
                }
                showCallDialog();
                break;
            case R.id.tv_more:
                //更多->操作
                UserOperateDialog dialog = new UserOperateDialog(getContext(), targetId, anchorId, streamType);
                dialog.show();
                dismiss();
                break;
        }
    }

    /**
     * Needs a room id; when DataHolder.roomId is empty nothing happens and this dialog stays open.
     */
    private void showGiftDialog(String targetId, String targetName) {
        if (TextUtils.isEmpty(DataHolder.roomId)) {
            return;
        }
        GiftDialog giftDialog = new GiftDialog(getContext(), targetId, DataHolder.roomId, targetName);
        giftDialog.show();
        dismiss();
    }

    private void showCallDialog() {
        // Passes the VJ flag and price set by the detail callback, so they only hold real values
        // after that callback has run.
        CallDialog callDialog = new CallDialog(getContext(), targetId, "",vjCallUser,user_price);
        callDialog.show();
        dismiss();
    }

    private final AppHttpCallBack void_back = new AppHttpCallBack<Void>() {
        @Override
        public void onSuccess(Void result) {
            if (operate == OPERATE_FOLLOW) {
                // The local state flips only after the server accepts the change, then the button
                // is redrawn to match.
                isFollow = !isFollow;
                concernShow();
                // Only changes to the anchor's follow state are broadcast, carrying the new follow
                // flag.
                if (targetId.equals(anchorId)) {
                    LiveDataBus.get().with("change_user_info", UserInfoChange.class).setValue(new UserInfoChange(targetId, 2, isFollow));
                }
            } else if (operate == OPERATE_BLACK) {
                ToastUtil.show(getContext().getString(R.string.text_black_success));
                if (streamType == StreamView.TYPE_PULL && targetId.equals(anchorId)) {
                    LiveDataBus.get().with("change_user_info", UserInfoChange.class).setValue(new UserInfoChange(targetId, 3, 1));
                } else {
                    LiveDataBus.get().with("change_user_info", UserInfoChange.class).setValue(new UserInfoChange(targetId, 3, 2));
                }
                dismiss();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after success or failure, so the follow button is unlocked either way.
            isRequest = false;
        }
    };

    private void concernShow() {
        if (isFollow) {
            userInfoBinding.ivFollowStatus.setImageResource(R.drawable.ic_person_follow_index);
            userInfoBinding.tvFollow.setText(getContext().getString(R.string.text_un_follow));
        } else {
            notFollow();
        }
    }

    /**
     * Also used by dismiss to put the follow button back to its default look.
     */
    private void notFollow() {
        userInfoBinding.ivFollowStatus.setImageResource(R.drawable.ic_person_follow_index_not);
        userInfoBinding.tvFollow.setText(getContext().getString(R.string.text_follow));
    }

    /**
     * An empty id returns without showing anything.
     */
    public void show(String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        this.targetId = targetId;
        detailRqst.target_id = targetId;
        targetUserIdRqst.target_id = targetId;
        // The request starts before the dialog is shown; the views stay blank or hidden until the
        // callback fills them.
        TakeMeHttp.request(98, detailRqst, TAG, userDetailCallBack);
        super.show();
    }

    @Override
    public void dismiss() {
        // Resetting the views and flags here makes the next show(String) start from a blank sheet;
        // targetName and user_price are not cleared but are rewritten by the next detail callback.
        super.dismiss();
        isRequest = false;
        vjCallUser = false;
        userInfoBinding.ivVip.setVisibility(View.GONE);
        userInfoBinding.tvSexAge.setVisibility(View.GONE);
        userInfoBinding.tvUserPrice.setVisibility(View.INVISIBLE);
        userInfoBinding.ivUserLogo.setVisibility(View.INVISIBLE);
        userInfoBinding.tagGroup.setVisibility(View.GONE);
        userInfoBinding.ivCountryFlag.setVisibility(View.GONE);
        userInfoBinding.tvUserName.setText("");
        userInfoBinding.tvUserId.setText("");
        userInfoBinding.tvFollowCount.setText("");
        userInfoBinding.tvFans.setText("");
        userInfoBinding.tvUserSign.setText("");
        notFollow();
    }
}
