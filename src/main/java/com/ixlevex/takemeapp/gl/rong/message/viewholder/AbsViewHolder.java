/*
 * Base for per-message view holders, each wrapping one parsed bean. The provider calls setUpView
 * with the inflated getLayoutResId layout before it calls bindView. getContentSummary supplies the
 * list and notification text. Item clicks are ignored unless a subclass overrides onItemClick.
 */
package com.ixlevex.takemeapp.gl.rong.message.viewholder;

import android.view.View;

import io.rong.imkit.model.UIMessage;

public abstract class AbsViewHolder<T> {
    protected T bean;

    protected AbsViewHolder(T bean) {
        this.bean = bean;
    }

    /**
     * 点击的效果
     * @param view
     * @param position
     * @param content
     */
    public  void onItemClick(View view, int position, UIMessage content){}

    public abstract void setUpView(View convertView);

    public abstract void bindView(View v, final int position, UIMessage data);

    public abstract String getContentSummary();

    public abstract int getLayoutResId();

}
