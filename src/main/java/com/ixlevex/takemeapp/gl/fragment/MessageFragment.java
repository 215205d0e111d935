package com.ixlevex.takemeapp.gl.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.FragmentMessageBinding;
import com.ixlevex.takemeapp.gl.activity.CallRecordActivity;
import com.ixlevex.takemeapp.gl.adapter.MessageAdapter;
import com.ixlevex.takemeapp.gl.base.BaseFragment;
import com.ixlevex.takemeapp.gl.bean.ConversationBean;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.rong.MessageStatus;
import com.ixlevex.takemeapp.gl.rong.RongMessageBean;
import com.ixlevex.takemeapp.gl.rong.message.CommonUiMessage;
import com.ixlevex.takemeapp.gl.rong.message.provider.CommonUiMsgProvider;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.takemeapp.gl.view.TitleBar;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p/>
 * 描述：首页消息界面
 */

public class MessageFragment extends BaseFragment<FragmentMessageBinding> {

    /**
     * Rebuilt on every refresh from the Rong conversation list; the customer-service conversation
     * never enters it and is shown only in the header.
     */
    private MessageAdapter mAdapter;
    /**
     * True while the list shows checkboxes; the title bar's right button flips it, and the second
     * press deletes what was ticked.
     */
    private boolean isOpen = false;


    private TextView mSelectCount;
    private CheckBox mAllSelect;
    private TextView mServiceNum;
    private LinearLayout mClearParent;
    //客服消息展示

    private TextView tvServiceContent;

    public static MessageFragment createInstance() {
        return new MessageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // The guard matters because setupView can run again for the same instance, and a second
        // register on the default bus throws.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Rong's own bus is what delivers UserInfo to onEventMainThread; without this the avatar
        // and name refresh below never fires.
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().getEventBus().register(this);
        }

        mContentBinding.superRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContentBinding.superRecyclerView.setAnimateEnable(false);
        mAdapter = new MessageAdapter();
        mContentBinding.superRecyclerView.setAdapter(mAdapter);
        addHeadView();

    }

    /**
     * The header sits above the list rows, so every adapter position used for notify calls must be
     * offset by getHeaderLayoutCount().
     */
    private void addHeadView() {
        View headView = View.inflate(getActivity(), R.layout.fragment_message_head, null);
        View near = headView.findViewById(R.id.near);
        View service = headView.findViewById(R.id.service);
        mSelectCount = (TextView) headView.findViewById(R.id.select_total);
        mAllSelect = (CheckBox) headView.findViewById(R.id.all_selected);
        //客服消息展示
        mServiceNum = (TextView) headView.findViewById(R.id.service_num);
        mClearParent = (LinearLayout) headView.findViewById(R.id.parent_clear);
        tvServiceContent = (TextView) headView.findViewById(R.id.tv_service_content);
        near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallRecordActivity.start(getContext());
            }
        });
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the unread badge locally before opening the chat; the next refresh sets
                // it again from the server's unread count.
                mServiceNum.setText("0");
                mServiceNum.setVisibility(View.INVISIBLE);
                RongIM.getInstance().startConversation(getActivity(),
                        io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
                        AppData.SERVICE_ID,
                        getString(R.string.text_customer_service));
            }
        });

        mAdapter.addHeaderView(headView);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position counts list rows only, so getItem needs no header offset, but
                // notifyItemChanged below does.
                ConversationBean bean = mAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                UserInfo userInfo = bean.getUserInfo();
                if (RongIM.getInstance() != null && userInfo != null) {
                    RongIM.getInstance().startPrivateChat(getActivity(),
                            userInfo.getUserId(),
                            userInfo.getName());
                    bean.setUnReadNumber("0");
                    // Without the header offset the wrong row, here the header itself for the
                    // first item, would redraw.
                    mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                }
            }
        });

        mAdapter.setOnCheckClickListener(new MessageAdapter.OnCheckClickListener() {
            @Override
            public void onCheckClick() {
                // Recomputed from scratch on every tick so the count can never drift; with no rows
                // at all, "all selected" comes out true.
                boolean isCheck = true;
                int selectCount = 0;

                for (ConversationBean bean : mAdapter.getData()) {
                    // The service conversation never counts toward "all selected" or the selected
                    // total.
                    if (TextUtils.equals(bean.getUid(), AppData.SERVICE_ID)) {
                        continue;
                    }
                    if (!bean.getSelect()) {
                        isCheck = false;
                        continue;
                    }
                    selectCount++;
                }

                if (isCheck) {
                    mAllSelect.setChecked(true);
                } else {
                    mAllSelect.setChecked(false);
                }
                mSelectCount.setText(getString(R.string.text_choose_zero, selectCount + ""));


            }
        });

        mContentBinding.superRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshConversation();
            }
        });
        mContentBinding.superRecyclerView.loadMoreEnable(false);

        mContentBinding.titleBar.setOnRightButtonClickListener(new TitleBar.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClick() {
                // Leaving edit mode deletes the ticked conversations at once, with no confirmation
                // step.
                if (isOpen) {
                    if (mClearParent != null) {
                        mClearParent.setVisibility(View.GONE);
                    }
                    mAdapter.setShowCheck(false);
                    deleteMessages();
                } else {
                    if (mClearParent != null) {
                        mClearParent.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setShowCheck(true);
                    // Entering edit mode shows a zero count while any old select flags stay on the
                    // beans.
                    mSelectCount.setText(getString(R.string.text_choose_zero, "0"));
                }
                isOpen = !isOpen;
                mAllSelect.setChecked(false);
            }
        });

        mAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = 0;
                // The count covers every non-service row, so after checking "all" it equals the
                // rows that will be deleted.
                for (ConversationBean bean : mAdapter.getData()) {
                    if (TextUtils.equals(bean.getUid(), AppData.SERVICE_ID)) {
                        bean.setSelect(false);
                        continue;
                    }
                    bean.setSelect(mAllSelect.isChecked());
                    count++;
                }

                if (mAllSelect.isChecked()) {
                    mSelectCount.setText(getString(R.string.text_choose_zero, count + ""));

                } else {
                    mSelectCount.setText(getString(R.string.text_choose_zero, "0"));
                }

                mAdapter.notifyDataSetChanged();
            }
        });

    }

    private void deleteMessages() {
        // Walks backwards so that removing index i leaves the indices still to visit unchanged.
        for (int i = mAdapter.getData().size() - 1; i >= 0; i--) {
            if (mAdapter.getData().get(i).getSelect()) {
                // The conversation entry and its stored messages are two separate Rong stores, so
                // both are cleared; the outcome of clearMessages is not checked.
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                        mAdapter.getData().get(i).getUid());
                RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE,
                        mAdapter.getData().get(i).getUid(),
                        new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {

                            }
                        });
                // A service row is still cleared on the server but kept in the list.
                if (!TextUtils.equals(AppData.SERVICE_ID, mAdapter.getData().get(i).getUid())) {
                    mAdapter.getData().remove(i);
                    mAdapter.notifyItemRemoved(i + mAdapter.getHeaderLayoutCount());

                }

            }
        }
        // Hides the edit button once nothing is left to delete; refreshConversation shows it again
        // when rows come back.
        if (mAdapter.getData().size() <= 0) {
            mContentBinding.titleBar.getRightText().setVisibility(View.GONE);
        }
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered once it does.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMeaasgeEvent(RongMessageBean messageEvent) {
        if (messageEvent.mMessageStatus == MessageStatus.SENT) {
            refreshConversation();

        } else if (messageEvent.mMessageStatus == MessageStatus.READMESSAGE) {
            ConversationBean bean = mAdapter.getConversationBeanByTargetId(messageEvent.otherUid);
            if (bean != null) {
                bean.setUnReadNumber("0");
                // Uses bean.position with no header offset, unlike the other notify calls in this
                // class.
                mAdapter.notifyItemChanged(bean.position);
            }


        } else if (messageEvent.mMessageStatus == MessageStatus.REFRESH) {
            refreshConversation();

        }

    }

    /**
     * 刷新会话列表
     */

    private void refreshConversation() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                try {
                    if (conversations != null) {
                        // A fresh list each time; setNewData replaces the adapter data, so the old
                        // select flags are not carried over.
                        List<ConversationBean> beans = new ArrayList<>();
                        for (int i = 0; i < conversations.size(); i++) {
                            //去除上面的客服及附近的人系统
                            Conversation conversation = conversations.get(i);
                            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                ConversationBean bean = new ConversationBean();
                                //客服消息展示
                                MessageContent messageContent = conversation.getLatestMessage();
                                String uid;
                                // When the target is the logged-in user, the other party is taken
                                // from the sender id instead.
                                if (!TextUtils.equals(User.getUser_id(), conversation.getTargetId())) {
                                    uid = conversation.getTargetId();
                                } else {
                                    uid = conversation.getSenderUserId();
                                }
                                //客服服务
                                if (TextUtils.equals(AppData.SERVICE_ID, uid)) {
                                    // The service conversation only updates the header badge and
                                    // preview and is never added to beans.
                                    if (conversation.getUnreadMessageCount() == 0) {
                                        mServiceNum.setVisibility(View.GONE);
                                    } else {
                                        // The preview text changes only for a text message; for
                                        // other types the previous preview stays.
                                        if (messageContent instanceof TextMessage) {      //文本消息
                                            TextMessage textMessage = (TextMessage) messageContent;
                                            tvServiceContent.setText(textMessage.getContent());
                                        }
                                        mServiceNum.setText("" + conversation.getUnreadMessageCount());
                                        mServiceNum.setVisibility(View.VISIBLE);
                                    }
                                    //其它人
                                } else {

                                    if (messageContent instanceof TextMessage) {
                                        bean.setLastMessage(((TextMessage) messageContent).getContent());
                                    } else if (messageContent instanceof CommonUiMessage) {
                                        CommonUiMsgProvider commonUiMsgProvider = (CommonUiMsgProvider) RongContext
                                                .getInstance()
                                                .getMessageTemplate(CommonUiMessage.class);
                                        // A null summary aborts the whole refresh: the remaining
                                        // conversations are skipped and finishLoading is never
                                        // called.
                                        if (commonUiMsgProvider.getContentSummary((CommonUiMessage) messageContent) == null)
                                            return;
                                        bean.setLastMessage(commonUiMsgProvider
                                                .getContentSummary((CommonUiMessage) messageContent).toString());
                                    } else if (messageContent instanceof RichContentMessage) {
                                        bean.setLastMessage(((RichContentMessage) messageContent).getTitle());
                                    }

                                    // The time shown comes from the received time, and the raw
                                    // millis are kept as well for ordering or comparison.
                                    bean.setTime(TimeUtils.formatTimeLocal(conversation.getReceivedTime()));
                                    bean.setLongTime(conversation.getReceivedTime());

                                    bean.setUnReadNumber(conversation.getUnreadMessageCount() + "");
                                    bean.setUid(uid);
                                    beans.add(bean);
                                }
                            }

                        }

                        // Nothing here hides the button on an empty result; only deleteMessages
                        // does that.
                        if (beans.size() > 0) {
                            mContentBinding.titleBar.getRightText().setVisibility(View.VISIBLE);

                        }
                        mAdapter.setNewData(beans);

                        mContentBinding.superRecyclerView.finishLoading();

                    } else {
                        mContentBinding.superRecyclerView.finishLoading();
                    }
                } catch (Exception e) {
                    mContentBinding.superRecyclerView.finishLoading();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mContentBinding.superRecyclerView.finishLoading();
            }
        });

    }

    /**
     * Called through Rong's bus, registered in setupView, when user info arrives; only the first
     * matching row whose data differs is redrawn.
     */
    public void onEventMainThread(UserInfo userInfo) {
        addHeadUriWhenGetData(userInfo);
    }

    private void addHeadUriWhenGetData(UserInfo userInfo) {
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            ConversationBean item = mAdapter.getItem(i);
            if (item != null) {
                // getUid() is always set for rows built in refreshConversation, so equals here is
                // only reached on a non-null uid.
                if (item.getUid().equals(userInfo.getUserId())) {
                    if (!item.equalsUserInfo(userInfo)) {
                        mAdapter.notifyItemChanged(i + mAdapter.getHeaderLayoutCount());
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both buses are released here, the counterpart to setupView, so no events reach this
        // fragment after it is destroyed.
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().getEventBus().unregister(this);
        }
        EventBus.getDefault().unregister(this);
    }


}
