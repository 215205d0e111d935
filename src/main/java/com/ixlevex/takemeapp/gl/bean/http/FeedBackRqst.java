/*
 * Feedback request carrying the user's free-text content, set at construction.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 意见反馈
 */

public class FeedBackRqst extends BaseRqst {
    public String content;

    public FeedBackRqst(String content) {
        this.content = content;
    }
}
