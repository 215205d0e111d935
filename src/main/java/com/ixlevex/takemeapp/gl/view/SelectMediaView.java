/*
 * Wraps a RecyclerView of media items in a reusable view. The constructor reads the selection
 * limit, item width and spacing from XML attributes and passes them to a MaterialAdapter. Callers
 * fill and read the list through setData, addData, getItem and getPicPath, each of which delegates
 * to the adapter. Add, delete and item clicks come back from the adapter through the listener
 * interfaces and are forwarded to one optional MaterialOperateCallBack.
 */
package com.ixlevex.takemeapp.gl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.adapter.MaterialAdapter;
import com.ixlevex.takemeapp.gl.bean.http.MaterialResp;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.utils.FullyGridLayoutManager;
import com.ixlevex.util.DensityUtil;
import com.ixlevex.util.decoration.ColorRectListener;
import com.ixlevex.util.decoration.DividerItemDecoration;

import java.util.List;

public class SelectMediaView extends LinearLayout implements MaterialAdapter
        .onAddPicClickListener, MaterialAdapter.onDeletePicClickListener, MaterialAdapter
        .OnItemClickListener {
    /**
     * Fallback for the selectMax attribute; it is also passed to the layout manager, where it
     * stays fixed even when selectMax differs.
     */
    private static final int DEFAULT_COUNT = 3;
    private static final int DEFAULT_DIVIDER_WIDTH_DP = 10;
    private static final int DEFAULT_ITEM_WIDTH = 100;

    private MaterialAdapter materialAdapter;
    private MaterialOperateCallBack operateCallBack;

    public SelectMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // the findViewById on the next line can find the list.
        LayoutInflater.from(context).inflate(R.layout.layout_select_media, this);
        RecyclerView rvUpload = (RecyclerView) findViewById(R.id.rv_upload);


        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SelectMediaView);

        int selectMax = arr.getInt(R.styleable.SelectMediaView_selectMax, DEFAULT_COUNT);
        // The defaults are given in dp and converted to pixels, so 100 becomes 100 dp worth of
        // pixels on the running device.
        int itemWidth = arr.getDimensionPixelOffset(R.styleable.SelectMediaView_itemWidth,
                DensityUtil.dip2px(DEFAULT_ITEM_WIDTH));
        int dividerWidth = arr.getDimensionPixelOffset(R.styleable.SelectMediaView_dividerWidth,
                DensityUtil.dip2px(DEFAULT_DIVIDER_WIDTH_DP));
        // All attributes are read before recycling, because the TypedArray must not be used
        // afterwards.
        arr.recycle();

        // The adapter receives this view in its constructor, while the delete and item-click
        // listeners are set separately below.
        materialAdapter = new MaterialAdapter(context, this);
        materialAdapter.setItemWidth(itemWidth);
        FullyGridLayoutManager layoutM = new FullyGridLayoutManager(context, DEFAULT_COUNT);
        materialAdapter.setSelectMax(selectMax);
        rvUpload.setAdapter(materialAdapter);
        rvUpload.setLayoutManager(layoutM);

        // Each item gets half the divider on every side, so two neighbours add up to one full
        // divider: a width of 10 px gives 5 + 5. Odd widths lose a pixel to integer division, so
        // 11 also gives 5 + 5.
        final Rect rect = new Rect(dividerWidth / 2, dividerWidth / 2, dividerWidth / 2,
                dividerWidth / 2);
        // The same Rect is returned for every position and the color is transparent, so the
        // decoration only adds spacing.
        rvUpload.addItemDecoration(new DividerItemDecoration(new ColorRectListener() {
            @Override
            public Rect getOffsetInfo(int position) {
                return rect;
            }

            @Override
            public int getColor(int position, int orientation) {
                return Color.TRANSPARENT;
            }
        }));

        materialAdapter.setOnDeletePicClickListener(this);
        materialAdapter.setOnItemClickListener(this);
    }

    public void setData(List<MaterialResp.MaterialItem> data) {
        materialAdapter.setList(data);
    }

    public void addData(MaterialResp.MaterialItem item) {
        materialAdapter.addItem(item);
    }

    public void setMaxSelect(int maxSelectNum) {
        materialAdapter.setSelectMax(maxSelectNum);
    }

    public MaterialResp.MaterialItem getItem(int index) {
        return materialAdapter.getItem(index);
    }

    public List<String> getPicPath() {
        return PersonHelper.getPicPath(materialAdapter.getData());
    }

    public void setOperateCallBack(MaterialOperateCallBack operateCallBack) {
        this.operateCallBack = operateCallBack;
    }

    /**
     * When no callback has been set, the click is dropped; the delete and item-click handlers
     * below behave the same way.
     */
    @Override
    public void onAddPicClick() {
        if (operateCallBack != null) {
            operateCallBack.add();
        }
    }

    @Override
    public void onDeletePicClick(int position) {
        if (operateCallBack != null) {
            operateCallBack.delete(position);
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        if (operateCallBack != null) {
            operateCallBack.onItemClick(position, v);
        }
    }


    /**
     * Implemented by the owner of this view to react to add, delete and item clicks, using the
     * positions reported by the adapter.
     */
    public interface MaterialOperateCallBack {
        void add();

        void delete(int position);

        void onItemClick(int position, View view);
    }
}
