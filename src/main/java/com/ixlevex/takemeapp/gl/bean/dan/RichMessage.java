package com.ixlevex.takemeapp.gl.bean.dan;

/**
 * One piece of a danmaku's rich text.
 */
public class RichMessage {
}
