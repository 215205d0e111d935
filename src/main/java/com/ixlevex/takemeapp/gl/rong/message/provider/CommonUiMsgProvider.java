/*
 * Renders CommonUiMessage items in Rong conversations by handing each one to a view holder chosen
 * from the message's type and content. Every callback builds a fresh holder through
 * ViewHolderFactory, so no holder state survives between calls. newView supplies only an empty
 * container, and bindView fills it with the holder's own layout on each bind. The two summary
 * methods return the holder's text for the conversation list and for notifications.
 */
package com.ixlevex.takemeapp.gl.rong.message.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.rong.message.CommonUiMessage;
import com.ixlevex.takemeapp.gl.rong.message.viewholder.AbsViewHolder;
import com.ixlevex.takemeapp.gl.rong.message.viewholder.ViewHolderFactory;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = CommonUiMessage.class, showReadState = true)
public class CommonUiMsgProvider extends IContainerItemProvider.MessageProvider<CommonUiMessage> {

    private static final String TAG = "CommonUiMsgProvider";

    @Override
    public View newView(Context context, ViewGroup group) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_ui_global, null);

        return view;
    }

    @Override
    public Spannable getContentSummary(CommonUiMessage data) {

        // ViewHolderFactory returns null for unknown types, so an empty summary is shown for them.
        // onItemClick and bindView check for null first.
        AbsViewHolder viewHolder = getAbsHolder(data);
        if (viewHolder == null) {
            return new SpannableString("");
        }
        return new SpannableString(viewHolder.getContentSummary());
    }

    @Override
    public Spannable getContentSummary(Context context, CommonUiMessage data) {

        //在通知栏显示的时候 需要显示的文字
        AbsViewHolder viewHolder = getAbsHolder(data);
        if (viewHolder == null) {
            return new SpannableString("");
        }
        return new SpannableString(viewHolder.getContentSummary());
    }

    @Override
    public void onItemClick(View view, int position, CommonUiMessage content, UIMessage message) {
        AbsViewHolder viewHolder = getAbsHolder(content);
        if (viewHolder != null) {
            viewHolder.onItemClick(view, position, message);
        }
    }


    @Override
    public void bindView(View v, int position, CommonUiMessage content, UIMessage data) {

        AbsViewHolder viewHolder = getAbsHolder(content);

        if (viewHolder != null) {
            ViewGroup mViewGroup = (ViewGroup) v;
            // A recycled container still holds the previous message's child, so that child is
            // removed before the new layout is added.
            mViewGroup.removeAllViews();

            View view = LayoutInflater.from(v.getContext()).inflate(viewHolder.getLayoutResId(), null);
            mViewGroup.addView(view);
            // setUpView receives the inflated child, while bindView receives the container v.
            viewHolder.setUpView(view);
            viewHolder.bindView(v,position,data);
        }

    }


    /**
     * Parses the content again on every call; a type the factory does not know gives null.
     */
    private AbsViewHolder getAbsHolder(CommonUiMessage content) {
        return ViewHolderFactory.getViewHolder(content.getType(), content.getContent());
    }
}
