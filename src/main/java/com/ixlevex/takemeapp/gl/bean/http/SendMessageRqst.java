/*
 * Chat message request holding a target id and the message content.
 */
package com.ixlevex.takemeapp.gl.bean.http;

public class SendMessageRqst extends BaseRqst {
	public String target_id;
	public String content;
}
