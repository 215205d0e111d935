/*
 * Wraps the RongCloud IM client for live chat rooms, keeping the joined room id and current user
 * in static fields that later send and quit calls read. Incoming messages pass through
 * checkAndSendChatRoomMsg, where a maintenance notice from the service account logs the app out.
 * Rich image-text messages go to RongManager, and everything else is posted to the "room_operate"
 * LiveDataBus channel. Successful sends post to that same channel. init must run before connecting
 * so the custom message types are registered and mapped to their views.
 */
package com.ixlevex.takemeapp.gl.rong.live;

import com.ixlevex.takemeapp.gl.bean.OfflineBean;
import com.ixlevex.takemeapp.gl.bean.http.UserListResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.data.DataHolder;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.manager.AppManager;
import com.ixlevex.takemeapp.gl.manager.RongManager;
import com.ixlevex.takemeapp.gl.rong.live.message.ChatRoomFinish;
import com.ixlevex.takemeapp.gl.rong.live.message.ChatRoomUserEnter;
import com.ixlevex.takemeapp.gl.rong.live.message.TextMessageTM;
import com.ixlevex.takemeapp.gl.rong.live.messageview.BaseMsgView;
import com.ixlevex.takemeapp.gl.rong.live.messageview.TextMsgView;
import com.ixlevex.util.LogUtil;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatRoomKit {
	/**
	 * Held only for callers of getCurrentUser; nothing else in this class reads it.
	 */
	private static UserInfo currentUser;
	/**
	 * Set by each joinChatRoom overload before the SDK call, and read by sendMessage(content) and
	 * quitChatRoom(callback); quitting by id does not reset it.
	 */
	public static String currentRoomId;

	public static final int MESSAGE_SEND_ERROR = -1;

	/**
	 * Maps a message content class to its view class by exact class, so a subclass is not matched;
	 * registering the same key again replaces the view.
	 */
	private static HashMap<Class<? extends MessageContent>, Class<? extends BaseMsgView>> msgViewMap = new HashMap<>();

	/**
	 * 富文本消息交给客户端处理，其余消息投递到 room_operate
	 * @param message
	 */
	public static void checkAndSendChatRoomMsg(Message message){
		// Stops here when checkMessage has already handled the message as a maintenance logout, so
		// it never reaches observers.
		if (!checkMessage(message))
			return;
		String objName = message.getObjectName();
		int get=-1;
		// The equals check inside the case confirms the name, so only an exact "RC:ImgTextMsg"
		// object name sets get to 0; every other name falls to the default branch.
		switch (objName.hashCode()) {
			case -911587622:
				if (objName.equals("RC:ImgTextMsg")) {
					get= 0;
				}
				break;
			default:
				break;
		}
		switch (get) {
			case 0:
				RichContentMessage mRichContentMessage = (RichContentMessage)message.getContent();
				RongManager.instance.recvRichMsg(mRichContentMessage,true);//富文本 客户端处理
				break;
			default:
				// postValue allows this to be called from the SDK's receive thread.
				LiveDataBus.get().with("room_operate",Message.class).postValue(message);
				break;
		}
	}

	private static boolean checkMessage(Message message) {
		// Non-text content is always let through.
		if (!(message.getContent() instanceof TextMessage))
			return true;
		TextMessage textMessage = (TextMessage) message.getContent();
		// The maintenance notice counts only from the app's service account.
		if (AppData.SERVICE_ID.equals(message.getSenderUserId())
				&& textMessage.getExtra() != null && textMessage.getExtra().equals("server_maintenance")) {
			// Logs out with reason code 5, passing the notice text on; returning false tells the
			// caller to drop the message.
			AppManager.instance.logout(new OfflineBean(5, textMessage.getContent()));
			return false;
		}
		return true;
	}

	public static void init() {
		// Custom types are registered with the SDK so it can decode them; ChatRoomFinish gets no
		// view, so getRegisterMessageView returns null for it.
		registerMessageType(ChatRoomUserEnter.class);
		registerMessageType(ChatRoomFinish.class);
		registerMessageType(TextMessageTM.class);
		registerMessageView(ChatRoomUserEnter.class, TextMsgView.class);
		registerMessageView(TextMessage.class, TextMsgView.class);
		registerMessageView(TextMessageTM.class, TextMsgView.class);
	}

	public static void setCurrentUser(UserInfo user) {
		currentUser = user;
	}

	public static UserInfo getCurrentUser() {
		return currentUser;
	}

	public static String getCurrentRoomId() {
		return currentRoomId;
	}

	public static void registerMessageType(Class<? extends MessageContent> clz) {
		try {
			// A class without the SDK's message annotation throws here; the error is printed and
			// init goes on with the next registration.
			RongIMClient.registerMessageType(clz);
		} catch (AnnotationNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	public static void logout() {
		RongIMClient.getInstance().logout();
	}

	public static void joinChatRoom(String roomId, int msgCount, RongIMClient.OperationCallback callback) {
		// Stored before joining, so it holds the new id even if the join then fails.
		currentRoomId = roomId;

		RongIMClient.getInstance().joinChatRoom(currentRoomId, msgCount, callback);
	}

	public static void joinChatRoom(String roomId, int msgCount) {
		currentRoomId = roomId;

		RongIMClient.getInstance().joinChatRoom(currentRoomId, msgCount, new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess() {
				LogUtil.e("joinChatRoom-->onSuccess");
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				LogUtil.e("joinChatRoom-->onError-->" + errorCode);
			}
		});
	}

	/**
	 * @param enterObj ChatRoomUserEnter
	 * @see UserListResp.UserItem
	 */
	public static UserListResp.UserItem getUserItem(ChatRoomUserEnter enterObj) {
		// Copies id, name, icon and vip level from the enter message into a user list entry.
		UserListResp.UserItem userItem = new UserListResp.UserItem(enterObj.getUser_id(), enterObj.getUser_name(), enterObj.getUser_icon(),enterObj.getVip_level());
		return userItem;
	}

	public static void quitChatRoom(RongIMClient.OperationCallback callback) {
		// Uses the last joined room; before any join currentRoomId is null.
		RongIMClient.getInstance().quitChatRoom(currentRoomId, callback);
	}

	public static void quitChatRoom(String roomId) {
		RongIMClient.getInstance().quitChatRoom(roomId, new RongIMClient.OperationCallback() {

			@Override
			public void onSuccess() {
				LogUtil.e("chat room quit success");
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				LogUtil.e("chat room quit fail" + errorCode);
			}
		});
	}

	public static void quitChatRoom(String roomId, RongIMClient.OperationCallback callback) {
		RongIMClient.getInstance().quitChatRoom(roomId, callback);
	}

	public static void sendMessage(MessageContent msgContent) {
		sendMessage(currentRoomId, msgContent);

	}

	public static void sendMessage(String targetId, MessageContent msgContent) {
		Message message = Message.obtain(targetId, Conversation.ConversationType.CHATROOM, msgContent);
		RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {

			@Override
			public void onAttached(Message message) {

			}

			@Override
			public void onSuccess(Message message) {
				// Posting the sent message lets observers display the user's own messages through
				// the same path as received ones.
				LiveDataBus.get().with("room_operate", Message.class).postValue(message);
			}

			@Override
			public void onError(Message message, RongIMClient.ErrorCode errorCode) {

			}
		});
	}


	public static void sendPrivateMessage(String destId, MessageContent content) {
		Message message = Message.obtain(destId, Conversation.ConversationType.PRIVATE, content);
		RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {

			@Override
			public void onAttached(Message message) {

			}

			@Override
			public void onSuccess(Message message) {
				// Private messages are posted to the room channel too, so room observers see them
				// as well.
				LiveDataBus.get().with("room_operate", Message.class).postValue(message);
			}

			@Override
			public void onError(Message message, RongIMClient.ErrorCode errorCode) {

			}
		});
	}




	/**
	 * @param anchorId 主播id
	 * @param inOut    进出状态
	 */
	public static ChatRoomUserEnter getUserEnterOrQuitMsg(String anchorId, int inOut) {

		// The same message type covers entering and leaving; inOut goes into type unchanged.
		ChatRoomUserEnter userEnter = new ChatRoomUserEnter();
		userEnter.setAnchor_id(anchorId);
		userEnter.setUser_id(User.getUser_id());
		userEnter.setUser_name(User.getNickname());
		userEnter.setUser_icon(User.getIcon());
		userEnter.setType(inOut);
		// Falls back to level 1 when the user has no vip info.
		userEnter.setVip_level(User.getVipInfo() == null ? 1 : User.getVipInfo().user_vip);
		return userEnter;
	}

	public static ChatRoomFinish getChatFinishMsg() {
		ChatRoomFinish finish = new ChatRoomFinish();
		finish.setType(1);
		if (DataHolder.videoParamBean != null) {
			// Targets the other party of the call: the destination when this user placed the call,
			// otherwise the caller; with no videoParamBean the target stays unset.
			finish.setTarget_id(DataHolder.videoParamBean.isCaller ?  DataHolder.videoParamBean.destId :  DataHolder.videoParamBean.fromId);
		}
		return finish;
	}

	public static Class<? extends BaseMsgView> getRegisterMessageView(Class<? extends MessageContent> msgClass) {
		// Returns null for any class never passed to registerMessageView.
		return msgViewMap.get(msgClass);
	}

	public static void registerMessageView(Class<? extends MessageContent> msgClass, Class<? extends BaseMsgView> viewClass) {
		msgViewMap.put(msgClass, viewClass);
	}

	public static boolean isNumber(String value) {
		// The whole string must be an optional sign followed by digits: "-12" and "+7" match,
		// while "3.5", "12a" and "" do not.
		Pattern pattern = Pattern.compile("^[-+]?[0-9]+");
		Matcher isNum = pattern.matcher(value);
		if (isNum.matches()) {
			return true;
		}
		return false;
	}

}
