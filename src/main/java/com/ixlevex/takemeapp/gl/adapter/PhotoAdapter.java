/*
 * Shows a list of image strings, one per row, by passing each string to ImageUtils.loadImage
 * together with the row's photo view.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The layout id comes from the caller, so that layout must contain a view with id photo or the
     * cast in convert has nothing to bind.
     */
    public PhotoAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        ImageUtils.loadImage(mContext, s, (ImageView) baseViewHolder.getView(R.id.photo));
    }
}
