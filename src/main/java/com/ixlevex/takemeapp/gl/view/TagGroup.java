/*
 * Shows a list of Tag items as TagView children of the bound flTag container and tracks which ones
 * the user has selected. setTagItems stores the items and style and rebuilds every child, and each
 * rebuild clears the selection. When the style allows clicks, tapping a tag toggles it, adds or
 * removes its id in selectIds, and then reports the tag name to the TagClickListener.
 */
package com.ixlevex.takemeapp.gl.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.LayoutTagGroupBinding;
import com.ixlevex.takemeapp.gl.view.tag.CommentTag;
import com.ixlevex.takemeapp.gl.view.tag.TagStyle;
import com.ixlevex.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TagGroup extends FlexboxLayout {
    /**
     * Background colours for CommentTag styles are picked by i % 3, so items 0 and 3 get the first
     * colour and item 4 gets the second.
     */
    int[] color = new int[]{Color.parseColor("#F9D06D"), Color.parseColor("#978FFF"), Color.parseColor("#FFA0B7")};
    private List<Tag> tagItems;
    /**
     * getSelectIds returns this live list, so a caller's reference sees later taps and is emptied
     * by the next rebuild.
     */
    private List<String> selectIds = new ArrayList<>();
    private TagStyle tagStyle;
    private TagClickListener tagClickListener;
    private LayoutTagGroupBinding tagGroupBinding;
    private LayoutParams params;

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        tagGroupBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_tag_group, this, true);
        // One LayoutParams object is shared by every tag view: wrap content, with a margin of
        // dip2px(5) on the top and right.
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtil.dip2px(5), DensityUtil.dip2px(5), 0);
    }

    public List<String> getSelectIds() {
        return selectIds;
    }

    public void setTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setTagItems(List<Tag> tagItems, TagStyle tagStyle) {
        this.tagStyle = tagStyle;
        this.tagItems = tagItems;
        notifyChanged();
    }

    private void notifyChanged() {
        // A null or empty list returns before anything is cleared, so the previous tags and
        // selection remain.
        if (tagItems == null || tagItems.size() == 0)
            return;
        tagGroupBinding.flTag.removeAllViewsInLayout();
        selectIds.clear();
        for (int i = 0; i < tagItems.size(); i++) {
            Tag item = tagItems.get(i);
            TagStyle normal = tagStyle;
            if (tagStyle instanceof CommentTag) {
                // Each tag gets a fresh CommentTag so it can hold its own background colour while
                // keeping the shared style's clickability.
                normal = new CommentTag().setCanClick(tagStyle.canClick());
                ((CommentTag) normal).setBgColor(color[i % 3]);
            }
            TagView tagView = new TagView(getContext(), normal);
            tagView.setText(item.getName());
            // contentPadding is read as left, top, right, bottom.
            tagView.setPadding(tagStyle.contentPadding()[0], tagStyle.contentPadding()[1],
                    tagStyle.contentPadding()[2], tagStyle.contentPadding()[3]);
            if (tagStyle.canClick()) {
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With three ids stored, tapping a fourth tag selects it, finds size 3,
                        // and clears it again, leaving the list unchanged.
                        tagView.setSelected(!tagView.isSelected());
                        if (tagView.isSelected()) {
                            // at most three tags can be selected at once
                            if (selectIds.size() < 3)
                                selectIds.add(item.getId());
                            else
                                tagView.setSelected(false);
                        } else
                            selectIds.remove(item.getId());
                        // Fires on every tap, including deselection and a rejected fourth
                        // selection, and passes the name rather than the id.
                        if (tagClickListener != null)
                            tagClickListener.tagClick(item.getName());
                    }
                });
            }
            tagGroupBinding.flTag.addView(tagView, params);
        }
    }

    public interface TagClickListener {
        void tagClick(String itemName);
    }

    /**
     * getId is what selectIds stores, and getName is the text shown on the tag.
     */
    public interface Tag {
        String getId();

        String getName();
    }
}
