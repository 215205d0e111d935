/*
 * Shows a vertically swiped, endless list of live streams built from the list it was started with,
 * and plays only the selected page. The layout manager's selection callback releases the previous
 * PullStreamView, starts the new one and stores the current item. The chat input, the call dialog
 * and bullet sending all read that item. A keyboard height listener lifts the input panel and the
 * current view's messages. While open, live status is 1 and RongManager notifications are closed;
 * onDestroy restores both and posts a refresh on the bus.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.view.WindowManager;

import com.ixlevex.base.core.layout_manager.vp.ScaleLayoutManager;
import com.ixlevex.base.core.layout_manager.vp.SelectedChangeListener;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityPullStreamBinding;
import com.ixlevex.takemeapp.gl.adapter.PullStreamAdapter;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.http.HomeDataResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.data.DataHolder;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.dialog.CallDialog;
import com.ixlevex.takemeapp.gl.manager.RongManager;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.takemeapp.gl.rong.filter.WordFilter;
import com.ixlevex.takemeapp.gl.rong.live.ChatRoomKit;
import com.ixlevex.takemeapp.gl.rong.live.message.TextMessageTM;
import com.ixlevex.takemeapp.gl.rong.live.ui.panel.InputPanel;
import com.ixlevex.takemeapp.gl.utils.HeightProvider;
import com.ixlevex.takemeapp.gl.utils.RollViewUtils;
import com.ixlevex.takemeapp.gl.view.PullStreamView;
import com.ixlevex.util.LogUtil;
import com.ixlevex.util.ToastUtil;
import com.ixlevex.util.statusbar.Eyes;

import java.io.Serializable;
import java.util.List;

public class PullStreamActivity extends BaseActivity<ActivityPullStreamBinding> implements HeightProvider.HeightListener, InputPanel.InputPanelListener {

    private static final String KEY_LIVE_LIST = "live_list";
    private static final String KEY_POSITION = "position";
    private List<HomeDataResp.HomeDtaItem> liveList;
    private PullStreamAdapter streamAdapter;
    private HomeDataResp.HomeDtaItem currentItem;
    private int position;
    private PullStreamView lastLiveView, currentLiveView;
    private int currentLivePosition;
    /**
     * Values written here: 2 on back press, the caller's value through forceEndLive, and 4 in
     * onDestroy when it is still below 1.
     */
    public int end_type_extra;    // 关闭直播间的类型
    /**
     * Gates barrage sending to one per 10000 ms; it is cleared on send and set again by
     * delayRunnable.
     */
    private boolean canSendBullet = true;
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            canSendBullet = true;
        }
    };
    private RollViewUtils rollViewUtils;

    /**
     * The list is sent as a Serializable extra, so the list object passed in must be serializable
     * or the cast throws ClassCastException.
     */
    public static void start(Context context, int position, List<HomeDataResp.HomeDtaItem> liveList) {
        Intent starter = new Intent(context, PullStreamActivity.class);
        starter.putExtra(KEY_POSITION, position);
        starter.putExtra(KEY_LIVE_LIST, (Serializable) liveList);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pull_stream;
    }

    @Override
    protected void init() {
        super.init();
        canCall = true;
        notAutoHide = true;
    }

    @Override
    protected void initData(Intent intent) {
        position = intent.getIntExtra(KEY_POSITION, 0);
        liveList = (List<HomeDataResp.HomeDtaItem>) intent.getSerializableExtra(KEY_LIVE_LIST);
        // The list extra is required, since size() is called on it directly. A list of exactly two
        // items is doubled, so A,B becomes A,B,A,B for the infinite layout. Lists of any other
        // size, including one, are left unchanged.
        if (liveList.size() == 2) {
            liveList.addAll(liveList);
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
        AppData.LIVE_STATUE = 1;
        Eyes.translucentStatusBar(this, true);
        // Keeps the screen on, blocks screenshots and recording of the window, and shows the
        // activity over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SECURE
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        RongManager.instance.closeNotification();
        streamAdapter = new PullStreamAdapter(liveList);
        ScaleLayoutManager manager = new ScaleLayoutManager.Builder(this)
                .build();
        manager.setOrientation(OrientationHelper.VERTICAL);
        manager.setInfinite(true);
        manager.setSelectChangeListener(new SelectedChangeListener() {
            @Override
            public void onPageSelected(View view, int position) {
                LogUtil.e("onPageSelected" + position);
                // Releasing the previous view before starting the new one keeps a single stream
                // playing. On the first selection, lastLiveView is still null.
                if (lastLiveView != null) {
                    lastLiveView.release();
                }
                // The input panel is reset on every page change, so its state does not carry over
                // to the next room.
                mContentBinding.inputPanel.init();
                currentLiveView = (PullStreamView) view;
                currentLiveView.startVideo();
                currentLivePosition = position;
                currentItem = streamAdapter.getItem(currentLivePosition);
                lastLiveView = currentLiveView;
            }

            @Override
            public void onScrollStateChanged(int state) {
            }
        });
        mContentBinding.rvPullStream.setLayoutManager(manager);
        mContentBinding.rvPullStream.setAdapter(streamAdapter);
        // Opens on the tapped entry. With a doubled list, this index points into the first copy.
        mContentBinding.rvPullStream.scrollToPosition(position);
        mContentBinding.inputPanel.setPanelListener(this);
        new HeightProvider(this).init().setHeightListener(this);
    }

    public void toggleInput() {
        mContentBinding.inputPanel.setVisibility(mContentBinding.inputPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void callVideo(String type) {
        showCallDialog(type);
    }

    private void showCallDialog(String type) {
        if (currentItem == null) return;
        CallDialog dialog = new CallDialog(this, currentItem.user_id, type, false, currentItem.user_gold);
        dialog.show();
    }

    @Override
    public void onHeightChanged(int height) {
        // A height of 0 means the keyboard is hidden, so the panel is hidden too. Any other height
        // shifts the panel and messages up by that many pixels.
        if (height == 0) mContentBinding.inputPanel.setVisibility(View.GONE);
        if (currentLiveView != null) {
            currentLiveView.setMessageTranslationY(-height);
        }
        mContentBinding.inputPanel.setTranslationY(-height);
    }

    @Override
    public void onSendClick(String content, int type) {
        // Nothing is sent until a page has been selected and currentItem is set.
        if (currentItem == null) return;
        TextMessageTM textMessageTM = new TextMessageTM();
        textMessageTM.setUser_name(User.getNickname());
        textMessageTM.setUser_id(User.getUser_id());
        // The filtered text is sent to the chat room and reused as the barrage text below.
        textMessageTM.setContent(WordFilter.doFilter(content));
        // Users without VIP info are sent with level 1.
        textMessageTM.setVip_level(User.getVipInfo() == null ? 1 : User.getVipInfo().user_vip);
        ChatRoomKit.sendMessage(currentItem.room_id, textMessageTM);
        // The chat message is always sent first. In bullet mode a barrage is sent as well, only
        // when the gate is open; otherwise a tip is shown. The reset is posted on the panel for
        // 10000 ms later.
        if (mContentBinding.inputPanel.isBullet()) {
            if (canSendBullet) {
                canSendBullet = false;
                TakeMeDataManager.sendBarrage(currentItem.user_id, currentItem.room_id, textMessageTM.getContent());
                mContentBinding.inputPanel.postDelayed(delayRunnable, 10000);
            } else {
                ToastUtil.show(getString(R.string.text_bullet_tips));
            }
        }
    }

    public RollViewUtils getRollViewUtils() {
        // Created lazily on first use, then the same instance is returned.
        if (rollViewUtils == null) rollViewUtils = new RollViewUtils(this);
        return rollViewUtils;
    }

    @Override
    public void onBackPressed() {
        end_type_extra = 2;
        finish();
    }

    public void forceEndLive(int endTypeExtra) {
        end_type_extra = endTypeExtra;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finish that did not come from back press or forceEndLive leaves the value at 0, which
        // becomes 4 here.
        if (end_type_extra < 1) end_type_extra = 4;
        // Clears the stored room id and posts true on "refresh_live" so observers of that key can
        // reload.
        DataHolder.roomId = "";
        LiveDataBus.get().with("refresh_live").setValue(true);
        AppData.LIVE_STATUE = 0;
        RongManager.instance.openNotification();
    }
}
