/*
 * Shows a grid of picture items followed by an add tile while there are fewer than selectMax
 * pictures. Every row inflates the same layout, so binding decides per position whether the row
 * acts as the add tile, whose click goes to the add listener, or as a picture loaded with Glide. A
 * picture's delete badge notifies the delete listener first and then removes the item from the
 * list. The list is held by reference, so setList, addItem and deletions all act on the caller's
 * list.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.MaterialResp;

import java.util.ArrayList;
import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Starts empty; setList swaps in the caller's list without copying, and later adds and deletes
     * change it in place.
     */
    private List<MaterialResp.MaterialItem> list = new ArrayList<>();

    /**
     * Picture limit; once the list reaches it, the add tile disappears.
     */
    private int selectMax = 9;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PICTURE = 2;

    private OnItemClickListener mItemClickListener;
    /**
     * Side length in pixels for the image; 0 keeps the size from the inflated layout.
     */
    private int itemWidth;

    private onAddPicClickListener mOnAddPicClickListener;
    private onDeletePicClickListener mOnDeletePicClickListener;


    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setOnDeletePicClickListener(onDeletePicClickListener onDeletePicClickListener) {
        mOnDeletePicClickListener = onDeletePicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<MaterialResp.MaterialItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends and refreshes everything, which also recomputes whether the add tile still fits.
     */
    public void addItem(MaterialResp.MaterialItem item) {
        this.list.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add tile while under the limit: with selectMax 9, three pictures
        // give 4 items and nine give 9.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_ADD;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * Valid only for picture positions below list.size(); the add tile's position has no backing
     * item.
     */
    public MaterialResp.MaterialItem getItem(int position) {
        return list.get(position);
    }

    public List<MaterialResp.MaterialItem> getData() {
        return list;
    }


    public MaterialAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_material, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        // The add tile sits at index list.size(), e.g. position 3 when there are three pictures.
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        if (itemWidth != 0) {
            viewHolder.mImg.setLayoutParams(new ConstraintLayout.LayoutParams(itemWidth, itemWidth));
        }

        // The slot after the last picture shows the add icon
        if (getItemViewType(i) == TYPE_ADD) {
            // A holder may be reused later as a picture, so scale type and badge visibility are
            // set explicitly in each branch.
            viewHolder.mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.mImg.setImageResource(R.drawable.ic_add_material);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE rather than GONE keeps the badge's space in the tile.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so earlier
                    // deletions don't make it stale; NO_POSITION means the holder has no current
                    // position, and the click is ignored.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        // The listener runs before removal, so it can still read the item at
                        // adapterPosition.
                        if(mOnDeletePicClickListener !=null)
                        mOnDeletePicClickListener.onDeletePicClick(adapterPosition);
                        list.remove(adapterPosition);

                        notifyItemRemoved(adapterPosition);
                        // A full list gets its add slot back, so the item count stays the same.
                        if (list.size() == selectMax - 1) notifyItemInserted(list.size());
                        // Rebinds the rows from the deleted index onward so their content matches
                        // the shifted list.
                        notifyItemRangeChanged(adapterPosition, list.size());
                    }
                }
            });
            MaterialResp.MaterialItem item = list.get(i);
            // The colour placeholder shows until the picture loads; the ALL disk strategy lets
            // Glide reuse both source and transformed images.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(viewHolder.itemView.getContext())
                    .load(item.img)
                    .apply(options)
                    .into(viewHolder.mImg);
            // The item click listener is attached only at bind time, so it takes effect on rows
            // bound or rebound after it is set.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Holds the picture view and the delete badge from the shared item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        View ll_del;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.pic);
            ll_del = view.findViewById(R.id.close);
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface onDeletePicClickListener {
        /**
         * Receives the adapter position of the picture about to be removed.
         */
        void onDeletePicClick(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
