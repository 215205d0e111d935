/*
 * Binds conversation rows from Rong IM's cached user info, showing name, VIP avatar, last message,
 * time and unread badge. A selection mode toggled by setShowCheck reveals a checkbox on each row;
 * its clicks flip the bean's selected flag and notify the registered listener.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.ConversationBean;
import com.ixlevex.takemeapp.gl.bean.MessageExtraBean;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.view.VipAvatarCommon;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

public class MessageAdapter extends BaseQuickAdapter<ConversationBean, BaseViewHolder> {
  private OnCheckClickListener listener;
  private boolean showCheck = false;

  public MessageAdapter() {
    super(R.layout.item_fragment_message);
  }

  @Override protected void convert(BaseViewHolder helper, final ConversationBean item) {
    // Cached lookup; when it returns null, the name and avatar are not set for this row.
    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(item.getUid());
    if (userInfo != null) {
      item.setUserInfo(userInfo);
      helper.setText(R.id.name, userInfo.getName());
      VipAvatarCommon view = helper.getView(R.id.iv_user_logo);
      MessageExtraBean extra = PersonHelper.getExtraBean(userInfo.getExtra());
      // Defaults to level 1 when the extra data yields no bean.
      int vipLevel = extra == null ? 1 : extra.user_vip;
      view.setUrlAndVip(userInfo.getPortraitUri().toString(), vipLevel,item.getUid());
    }
    // Records the row's current layout position on the bean; it is refreshed on each bind.
    item.position = helper.getLayoutPosition();
    helper.setText(R.id.last_message, item.getLastMessage());
    helper.setText(R.id.time, item.getTime());
    setUnReadNumber(helper, item);

    CheckBox view = helper.getView(R.id.checkbox);
    // The checked state comes from the bean, so it follows the data rather than the recycled view.
    view.setChecked(item.getSelect());
    if (showCheck) {
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        item.setSelect(!item.getSelect());
        // Requires setOnCheckClickListener to have been called before any checkbox can be clicked.
        listener.onCheckClick();
      }
    });

    // This one conversation keeps its checkbox hidden, while still taking up space, when selection
    // mode is on.
    if (TextUtils.equals(item.getUid(),"939360820") && showCheck) {
      view.setVisibility(View.INVISIBLE);
    }
  }

  public void setUnReadNumber(BaseViewHolder helper, ConversationBean conversation) {
    // Empty or "0" hides the badge; any other string is shown as-is, e.g. "12".
    if (TextUtils.isEmpty(conversation.getUnReadNumber())
        || TextUtils.equals(conversation.getUnReadNumber(), "0")) {
      helper.setGone(R.id.unread_number, false);
    } else {
      helper.setGone(R.id.unread_number, true);
      helper.setText(R.id.unread_number, conversation.getUnReadNumber());
    }
  }

  public void setShowCheck(boolean showCheck) {
    this.showCheck = showCheck;
    notifyDataSetChanged();
  }

  public void setOnCheckClickListener(OnCheckClickListener listener) {
    this.listener = listener;
  }

  public interface OnCheckClickListener {
    void onCheckClick();
  }

  /**
   * Linear scan that returns the first bean with that uid, or null when none matches; each bean's
   * uid must be non-null.
   */
  public ConversationBean getConversationBeanByTargetId(String targetId) {
    for (ConversationBean conversationBean : getData()) {
      if (conversationBean.getUid().equals(targetId)) {
        return conversationBean;
      }
    }
    return null;
  }
}
