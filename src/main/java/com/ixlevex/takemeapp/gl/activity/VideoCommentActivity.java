/*
 * Rates a finished call. It shows the other party's avatar, the call duration and amount, then
 * submits a star score and optional tags. setupView loads call details with request 1014 keyed by
 * callId, which fills the duration, the amount text and the tag list. The submit button sends
 * request 87 with callId, the target id, the stars and the selected tag ids as JSON, and closes
 * the screen on success. isRequesting blocks repeat taps until that request finishes.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityVideoCommentBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.http.CallEndResp;
import com.ixlevex.takemeapp.gl.bean.http.CallOperateCommonRqst;
import com.ixlevex.takemeapp.gl.bean.http.ScoreVjRqst;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.takemeapp.gl.view.StarBarView;
import com.ixlevex.takemeapp.gl.view.TagGroup;
import com.ixlevex.takemeapp.gl.view.tag.CommentTag;
import com.ixlevex.util.JsonUtil;
import com.ixlevex.util.ToastUtil;
import com.ixlevex.util.statusbar.Eyes;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentActivity extends BaseActivity<ActivityVideoCommentBinding> {
    private static final String KEY_USER_ID = "uid";
    private static final String KEY_USER_AVATAR = "avatar";
    private static final String KEY_CALL_ID = "call_id";
    private static final String KEY_IS_CONSUME = "is_consume";

    private String targetId;
    private String targetAvatar;
    private String callId;
    /**
     * Defaults to 5, so submitting without touching the bar sends a full score. The star bar's
     * value is truncated to an int, so 4.5 becomes 4.
     */
    private int stars=5;
    /**
     * Chooses between the consume wording and the earn wording for the amount line.
     */
    private boolean isConsume;
    private boolean isRequesting;

    public static void start(Context context, String call_id, String target, String avatar, boolean isConsume) {
        Intent intent = new Intent(context, VideoCommentActivity.class);
        intent.putExtra(KEY_CALL_ID, call_id);
        intent.putExtra(KEY_USER_ID, target);
        intent.putExtra(KEY_USER_AVATAR, avatar);
        intent.putExtra(KEY_IS_CONSUME, isConsume);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_comment;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        callId = intent.getStringExtra(KEY_CALL_ID);
        targetId = intent.getStringExtra(KEY_USER_ID);
        targetAvatar = intent.getStringExtra(KEY_USER_AVATAR);
        isConsume=intent.getBooleanExtra(KEY_IS_CONSUME,false);
    }

    @Override
    protected void setupView() {
        super.setupView();
        Eyes.translucentStatusBar(this, true,false);
        ImageUtils.loadImage(this,targetAvatar,mContentBinding.ivLogo);
        ImageUtils.loadImage(this,targetAvatar,mContentBinding.ivCover);
        mContentBinding.startBar.setListener(new StarBarView.StarBarViewListener() {
            @Override
            public void onChange(float preScore, float currentScore) {
                stars = (int) currentScore;
            }
        });
        mContentBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mContentBinding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a submit is in flight.
                if(isRequesting) return;
                isRequesting=true;
                ScoreVjRqst scoreVjRqst=new ScoreVjRqst(callId,targetId,stars);
                // label_id is set only when at least one tag is selected; otherwise the request
                // keeps its own value.
                if(mContentBinding.tagGroup.getSelectIds().size()>0){
                    scoreVjRqst.label_id= JsonUtil.toJson(mContentBinding.tagGroup.getSelectIds());
                }
                TakeMeHttp.request(87,scoreVjRqst,new AppHttpCallBack<Void>(){
                    @Override
                    public void onSuccess(Void response) {
                        ToastUtil.show(getString(R.string.text_order_comment_hint));
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Cleared in onFinish so the user can submit again after a failed request.
                        isRequesting=false;
                    }
                });
            }
        });
        TakeMeHttp.request(1014, new CallOperateCommonRqst(callId), TAG, new AppHttpCallBack<CallEndResp>() {
            @Override
            public void onSuccess(CallEndResp response) {
                // call_time is multiplied by 1000L, so it is treated as seconds and turned into
                // milliseconds as a long; for example, 90 becomes 90000.
                mContentBinding.tvTime.setText(getString(R.string.text_call_duration, TimeUtils.format(response.call_time * 1000L)));
                mContentBinding.tvCoupon.setText(getString(isConsume?R.string.text_call_consume: R.string.text_call_get,response.cost_money));
                List<TagGroup.Tag> tagList= new ArrayList<>();
                tagList.addAll(response.label_list);
                // The tag title and tag group are made visible only when label_list has entries.
                if(tagList.size()>0){
                    mContentBinding.tvTagsTitle.setVisibility(View.VISIBLE);
                    mContentBinding.tagGroup.setVisibility(View.VISIBLE);
                    // Tags are made clickable so the user's picks can be read back with
                    // getSelectIds at submit.
                    mContentBinding.tagGroup.setTagItems(tagList,new CommentTag().setCanClick(true));
                }
            }
        });
    }
}
