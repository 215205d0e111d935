/*
 * Hooks RongIM's outgoing messages. onSend rewrites text content through WordFilter before the
 * message leaves. onSent announces each successful send as a sticky EventBus event that wraps the
 * message with MessageStatus.SENT.
 */
package com.ixlevex.takemeapp.gl.rong.listener;

import com.ixlevex.takemeapp.gl.bean.http.SendMessageRqst;
import com.ixlevex.takemeapp.gl.rong.MessageStatus;
import com.ixlevex.takemeapp.gl.rong.RongMessageBean;
import com.ixlevex.takemeapp.gl.rong.filter.WordFilter;
import com.ixlevex.util.AppExecutors;

import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

public class MySendMessageListener implements RongIM.OnSendMessageListener {
	// 融云SDK发送信息，传此监听器可以监听发送出去的消息状态
	private Executor executor = AppExecutors.getInstance().diskIO();
	private CountDownLatch count = new CountDownLatch(1);
	private Disposable disposable;
	private SendMessageRqst sendMessageRqst = new SendMessageRqst();

	private Message sendMessage;

	@Override
	public Message onSend(Message message) {

		// Only TextMessage bodies are filtered; other content types pass through unchanged, and
		// the same Message instance is always returned.
		if (message.getContent() instanceof TextMessage) {
			TextMessage content = (TextMessage) message.getContent();
			content.setContent(WordFilter.doFilter(content.getContent()));
		}
		return message;
	}

	@Override
	public boolean onSent(Message message, RongIM.SentMessageErrorCode errorCode) {
		// A null error code is the success case, and failed sends post nothing. Posting sticky
		// keeps the latest bean for subscribers that register afterwards.
		if (errorCode == null) {
			RongMessageBean bean = new RongMessageBean(MessageStatus.SENT, message);
			EventBus.getDefault().postSticky(bean);
		}
		return false;
	}


}
