/*
 * Lists selectable app languages and marks with a tick the one matching the app's current locale.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.LanguageBean;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.language.LanguagesManager;

import java.util.List;
import java.util.Locale;

public class LanguageAdapter extends BaseQuickAdapter<LanguageBean, BaseViewHolder> {

    /**
     * Read once in the constructor, so a language change made afterwards shows only in a newly
     * built adapter.
     */
    private Locale currentLocal;

    public LanguageAdapter(List<LanguageBean> list) {
        super(R.layout.item_select_language,list);
        currentLocal = LanguagesManager.getAppLanguage(AppUtil.getApp());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LanguageBean item) {
        holder.setText(R.id.tv_language,item.language);
        // The tick is visible only on rows whose locale equals currentLocal; on other rows it is
        // gone.
        holder.setGone(R.id.iv_select_tip, LanguagesManager.equalsLanguage(currentLocal,item.locale));
    }

}
