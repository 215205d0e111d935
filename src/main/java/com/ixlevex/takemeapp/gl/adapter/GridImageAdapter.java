/*
 * Shows picked LocalMedia items as 80dp square thumbnails, followed by one add cell while the list
 * holds fewer than selectMax items. Tapping the add cell calls OnAddPicClickListener. setList
 * replaces the list that both the cell count and the binding read from.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.util.DensityUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for a meet-up, then an "add" cell while fewer than the most allowed.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private final Context context;
    private final OnAddPicClickListener onAddPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9 until setSelectMax changes it.
     */
    private int selectMax = 9;

    public GridImageAdapter(Context context, OnAddPicClickListener onAddPicClickListener) {
        this.context = context;
        this.onAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // Keeps the caller's list itself and does not notify the view of the change.
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // For example, with selectMax 9, four pictures give 5 cells (four plus the add cell), and
        // nine pictures give 9 cells with no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        int size = DensityUtil.dip2px(80);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = DensityUtil.dip2px(8);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        // Position list.size() exists only when getItemCount added the add cell, so that cell is
        // always the last one.
        if (position == list.size()) {
            image.setImageResource(R.drawable.ic_add_material);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            LocalMedia media = list.get(position);
            // Uses the compressed file when the picker has produced one.
            ImageUtils.loadImage(context, media.isCompressed() ? media.getCompressPath() : media.getPath(), image);
            // Clears any add listener a recycled holder still carries from having been the add
            // cell.
            image.setOnClickListener(null);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnAddPicClickListener {
        void onAddPicClick();
    }
}
