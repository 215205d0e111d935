/*
 * Language choice pairing a display name and an integer code with its Locale; the constructor
 * takes the name first.
 */
package com.ixlevex.takemeapp.gl.bean;

import java.util.Locale;

/**
 * Language对象的数据列表
 */
public class LanguageBean {
    public int code;

    public String language;

    public Locale locale;

    public LanguageBean(String language, int code, Locale locale) {
        this.code = code;
        this.language = language;
        this.locale = locale;
    }
}
