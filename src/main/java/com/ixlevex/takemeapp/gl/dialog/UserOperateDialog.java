/*
 * Bottom sheet listing actions against one user in a live room: ban, block and kick for police
 * accounts outside a push stream, plus blacklist and report for everyone. Ban and block first ask
 * for a duration through SelectDialog, while kick uses a fixed 180; all three send the shared
 * liveManageRqst as request 106. Blacklist sends targetUserIdRqst as request 27. The operate field
 * records which action ran, so the shared void_back can post the matching LiveDataBus event and
 * toast before dismissing.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogUserOperateBinding;
import com.ixlevex.takemeapp.gl.activity.ReportActivity;
import com.ixlevex.takemeapp.gl.adapter.UserOperateAdapter;
import com.ixlevex.takemeapp.gl.bean.DurationBean;
import com.ixlevex.takemeapp.gl.bean.OperateItem;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.http.LiveManageRqst;
import com.ixlevex.takemeapp.gl.bean.http.TargetUserIdRqst;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.AppConfig;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.view.StreamView;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UserOperateDialog extends BaseDialog implements View.OnClickListener {

    private String targetId;
    private String anchorId;

    public UserOperateDialog(@NonNull Context context, String targetId, String anchorId, int streamType) {
        super(context, R.style.dialogTranslucent);
        this.targetId = targetId;
        this.anchorId = anchorId;
        // streamType must be set before getData() is called below, because the item list depends
        // on it.
        this.streamType = streamType;
        // Field initialisers run before the constructor body, so both request objects already
        // exist here.
        targetUserIdRqst.target_id = targetId;
        liveManageRqst.target_id = targetId;
        DialogUserOperateBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_user_operate, null, false);
        setContentView(dialogBinding.getRoot());
        getWindow().setGravity(Gravity.BOTTOM);
        dialogBinding.tvCancel.setOnClickListener(this);

        UserOperateAdapter operateAdapter = new UserOperateAdapter(getData());
        dialogBinding.rvOperate.setLayoutManager(new LinearLayoutManager(getContext()));
        dialogBinding.rvOperate.setAdapter(operateAdapter);
        operateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OperateItem bean = operateAdapter.getItem(position);
                if (bean != null) {
                    switch (bean.operate_id) {
                        case OperateItem.OPERATE_BAN:
                            //禁言
                            operate = OPERATE_BAN;
                            // Nothing is sent yet; only a commit in the duration picker calls
                            // liveManage.
                            liveManageRqst.lock_type = 1;
                            showSelectDurationDialog();
                            break;
                        case OperateItem.OPERATE_BLOCK:
                            //禁播
                            operate = OPERATE_BLOCK;
                            liveManageRqst.lock_type = 2;
                            showSelectDurationDialog();
                            break;
                        case OperateItem.OPERATE_KICK:
                            //踢人
                            operate = OPERATE_KICK;
                            liveManageRqst.lock_type = 3;
                            // Kick skips the picker and sends at once with a fixed lock_time of
                            // 180.
                            liveManageRqst.lock_time = 180;
                            liveManage();
                            break;
                        case OperateItem.OPERATE_REPORT:
                            // Reporting yourself is ignored; for others, ReportActivity starts
                            // while this dialog stays open.
                            if (targetId.equals(User.getUser_id())){
                                return;
                            }
                            //举报
                            ReportActivity.start(getContext(), targetId);
                            break;
                        case OperateItem.OPERATE_BLACK:
                            //加入黑名单
                            operate = OPERATE_BLACK;
                            addBlack();
                            break;

                    }
                }
            }
        });
    }

    /**
     * Set before each request so void_back knows which success path to take; liveManageRqst keeps
     * its last lock_type and lock_time between actions.
     */
    private int operate;

    private final static int OPERATE_BAN = 1;
    private final static int OPERATE_BLOCK = 2;
    private final static int OPERATE_KICK = 3;
    private final static int OPERATE_BLACK = 4;

    private TargetUserIdRqst targetUserIdRqst = new TargetUserIdRqst();
    private LiveManageRqst liveManageRqst = new LiveManageRqst();

    private int streamType;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * 禁言/禁播时长选择
     */
    private void showSelectDurationDialog() {
        SelectDialog dialog = new SelectDialog(getContext());
        dialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onCommitClick(DurationBean duration) {
                // The picked duration is copied into the shared request just before sending.
                liveManageRqst.lock_time = duration.duration;
                liveManage();
            }
        });
        dialog.show();
    }

    private void liveManage() {
        TakeMeHttp.request(106, liveManageRqst, void_back);
    }

    private void addBlack() {
        if (targetId.equals(User.getUser_id())){
            return;
        }
        // send_message is 0 when pulling a stream and 1 otherwise, for example when pushing.
        if (streamType == StreamView.TYPE_PULL) {
            targetUserIdRqst.send_message = 0;
        } else {
            targetUserIdRqst.send_message = 1;
        }
        TakeMeHttp.request(27, targetUserIdRqst, void_back);
    }

    private final AppHttpCallBack void_back = new AppHttpCallBack<Void>() {
        @Override
        public void onSuccess(Void result) {
            switch (operate) {
                case OPERATE_BAN:
                case OPERATE_BLOCK:
                case OPERATE_KICK:
                    // Ban, block and kick all post 9999 on back_error and show the same success
                    // toast.
                    LiveDataBus.get().with("back_error", Integer.class, true).setValue(9999);
                    ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_success));
                    break;
                case OPERATE_BLACK:
                    ToastUtil.show(getContext().getString(R.string.text_black_success));
                    // The event's last value is 1 when the viewer is watching a pulled stream and
                    // the blacklisted user is its anchor; otherwise it is 2.
                    if (streamType == StreamView.TYPE_PULL && targetId.equals(anchorId)) {
                        LiveDataBus.get().with("change_user_info", UserInfoChange.class).setValue(new UserInfoChange(targetId, 3, 1));
                    } else {
                        LiveDataBus.get().with("change_user_info", UserInfoChange.class).setValue(new UserInfoChange(targetId, 3, 2));
                    }
                    break;
            }
            // Every success path closes this dialog.
            dismiss();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    private List<OperateItem> getData() {
        List<OperateItem> operateList = new ArrayList<>();
        // Example: a police account watching a pulled stream gets five items, while the same
        // account on a push stream, or any non-police account, gets only blacklist and report.
        if (streamType != StreamView.TYPE_PUSH) {
            if (AppConfig.is_police == 1) {
                operateList.add(new OperateItem(OperateItem.OPERATE_BAN, "Ban"));
                operateList.add(new OperateItem(OperateItem.OPERATE_BLOCK, "Block"));
                operateList.add(new OperateItem(OperateItem.OPERATE_KICK, "Kick"));
            }
        }
        operateList.add(new OperateItem(OperateItem.OPERATE_BLACK, getContext().getString(R.string.text_add_black)));
        operateList.add(new OperateItem(OperateItem.OPERATE_REPORT, getContext().getString(R.string.text_report_user)));
        return operateList;
    }
}
