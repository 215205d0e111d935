/*
 * Wraps a search history text as a TagGroup tag, exposing that text as its name and a fixed id
 * string.
 */
package com.ixlevex.takemeapp.gl.bean;

import com.ixlevex.takemeapp.gl.view.TagGroup;

public class SearchHistoryBean implements TagGroup.Tag {
    private String content;
    public SearchHistoryBean(String content) {
        this.content = content;
    }
    @Override
    public String getName() {
        return content;
    }

    @Override
    public String getId() {
        return "222";
    }
}
