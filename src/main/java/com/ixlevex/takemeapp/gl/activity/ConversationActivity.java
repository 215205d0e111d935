package com.ixlevex.takemeapp.gl.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityConversationBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.helper.AnimatorHelper;
import com.ixlevex.takemeapp.gl.manager.RongManager;
import com.ixlevex.takemeapp.gl.rong.MessageStatus;
import com.ixlevex.takemeapp.gl.rong.RongMessageBean;
import com.ixlevex.takemeapp.gl.utils.AndroidBugWorkaround;
import com.ixlevex.takemeapp.gl.view.gift.SendGiftBean;
import com.ixlevex.util.statusbar.Eyes;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 私聊页面
 */
public class ConversationActivity extends BaseActivity<ActivityConversationBinding> {
    /**
     * All three fields come from the launch Uri's query and path, so the activity must be started
     * with a Uri, not plain extras.
     */
    private String mTargetId;
    private ConversationType conversationType;
    private String title;

    private ConversationFragment mFragment;

    @Override
    protected void init() {
        notAutoHide = true;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        mTargetId = intent.getData().getQueryParameter("targetId");
        title = intent.getData().getQueryParameter("title");
        // The last path segment is upper-cased with a fixed English locale so valueOf matches the
        // enum name on any device language; an unknown segment throws.
        conversationType = ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.ENGLISH));
    }

    @Override
    protected void setupView() {
        super.setupView();
        Eyes.translucentStatusBar(this, true);
        AndroidBugWorkaround.assistActivity(findViewById(R.id.root_view));

        // Sticky post, so a subscriber registered later still receives the read notice for this
        // target.
        EventBus.getDefault().postSticky(new RongMessageBean(MessageStatus.READMESSAGE, mTargetId));
        try {
            // If clearing unread status throws, the activity finishes, but the fragment is still
            // added on the next line.
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, mTargetId, RongManager.instance.callback);
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
        enterFragment(conversationType, mTargetId);
        //设置标题
        mContentBinding.titleBar.setTitle(title);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        LiveDataBus.get().with("gift_play", SendGiftBean.class, true).observe(this, new Observer<SendGiftBean>() {
            @Override
            public void onChanged(@Nullable SendGiftBean sendGiftBean) {
                // LiveData may deliver null; ignore it.
                if (sendGiftBean == null){
                    return;
                }
                // Gifts received always play; a sent gift plays only when its target is this
                // conversation's partner.
                boolean play = true;
                if (sendGiftBean.isSend()){
                    play = mTargetId.equals(sendGiftBean.getTargetId());
                }
                if (sendGiftBean.isCartoon() && play){
                    mContentBinding.frameView.addImageFrameHandler(AnimatorHelper.getImageHandler(sendGiftBean.getEnglishName()));
                }
            }
        });
    }

    /**
     * load fragment
     */
    private void enterFragment(ConversationType mConversationType, String mTargetId) {
        try {
            mFragment = new ConversationFragment();
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                    .appendQueryParameter("targetId", mTargetId).build();
            mFragment.setUri(uri);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.rong_content, mFragment);
            // Allows committing after state is saved, so a late setup does not crash; the fragment
            // may then be lost on restore.
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onStop() {
        // skip stopping while the conversation fragment is not yet added
        if (mFragment != null && !mFragment.isAdded()) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }
}
