/*
 * Splits a gift list into pages of eight, each page a four-column RecyclerView grid backed by a
 * GiftRecyclerAdapter over that page's slice. In type 1 mode a tap selects a gift and repeated
 * taps cycle the quantity shown on its tile through the values in its count_gear array; in any
 * other mode a tap sends the gift at once over LiveDataBus as a BtMsgLocal with code 10. bean
 * keeps the last tapped gift for getSelectedBean, while lastBean and lastView track the
 * highlighted tile so it can be reset when another gift is picked.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.common.BtMsgLocal;
import com.ixlevex.takemeapp.gl.bean.http.GiftListResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 礼物page
 */
public class GiftPageAdapter extends PagerAdapter {
    /**
     * The full list; pages are index ranges over it, so selection flags set on its items hold
     * across pages.
     */
    private List<GiftListResp.GiftItem> mList = new ArrayList<>();
    private final Context context;
    private int type;
    private GiftListResp.GiftItem bean;
    /**
     * The gift whose tile is highlighted, together with lastView, that tile's view.
     */
    private GiftListResp.GiftItem lastBean = null;
    private View lastView = null;

    public GiftPageAdapter(Context context, int type) {
        this.context = context;
        this.type = type;   //1 道具赠送轮询模式
    }

    /**
     * A null list keeps the old items but still triggers a rebuild.
     */
    public void setNewData(List<GiftListResp.GiftItem> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Example: 17 gifts give 17 / 8f = 2.125, rounded up to 3 pages, the last holding one
        // gift.
        return mList == null ? 0 : (int) Math.ceil(mList.size() / 8f);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        final List<GiftListResp.GiftItem> list = new ArrayList<>();
        // Page n covers indexes n*8 up to but not including the smaller of (n+1)*8 and the list
        // size; for page 2 of 17 gifts endPos is 24, so only index 16 is taken.
        int endPos = (position + 1) * 8;
        if (endPos < mList.size()) {
            for (int i = position * 8; i < endPos; i++) {
                list.add(mList.get(i));
            }
        } else {
            for (int i = position * 8; i < mList.size(); i++) {
                list.add(mList.get(i));
            }
        }
        GiftRecyclerAdapter adapter = new GiftRecyclerAdapter(list);    //list为每页的数据
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This position is within the page slice, not the pager position it shadows.
                bean = list.get(position);

                if (type == 1) { //道具赠送轮询
                    // On the very first tap the gift becomes the tracked one with tap 0, so its
                    // label shows its current state without advancing.
                    if (lastBean == null) { //初始化
                        lastBean = bean;
                        lastView = view;
                        lastBean.tap = 0;
                    }

                    // A tap on the already selected gift sets tap to 1, which makes configItem
                    // advance its quantity.
                    if (bean.select) {
                        //点击了已选中的道具(累计时)
                        lastBean.tap = 1;
                    } else {
                        //清空所有选中状态
                        for (GiftListResp.GiftItem item : mList) {
                            item.select = false;
                        }

                        // Picking a different gift resets the old tile and tracks the new one with
                        // tap 0; picking the same gift again keeps its tile.
                        if (!lastBean.gift_id.equals(bean.gift_id)) {
                            //选中道具 不一样，清空被选择Item.此时需要清空数据
                            configItem(lastView, null);
                            //新的选中
                            lastBean = bean;
                            lastView = view;
                            lastBean.tap = 0;
                        }

                        bean.select = true;
                    }

                    // Redraws the tapped tile as selected with its current quantity label.
                    configItem(view, bean);
                } else {
                    //直接发送道具
                    LiveDataBus.get().with("blue_operate_local", BtMsgLocal.class).setValue(new BtMsgLocal(10, bean.gift_id));
                }
            }
        });
        container.addView(recyclerView);
        return recyclerView;
    }

    /**
     * With null, restores a tile to unselected: no background, normal logo, name shown, quantity
     * hidden. With a gift, highlights the tile, enlarges the logo, hides the name and shows "x"
     * plus the count_gear entry for the 1-based state, which advances when tap is nonzero and
     * wraps to 1 past the array length. Example: count_gear [1,10,66], state 2, tap 1 gives state
     * 3 and "x66"; one more tap gives 4, which wraps to 1, and "x1".
     */
    private void configItem(View itemView, GiftListResp.GiftItem bean) {
        TextView tvGiftNum = itemView.findViewById(R.id.gift_num);
        ImageView ivLogo = itemView.findViewById(R.id.iv_logo);
        TextView tvName = itemView.findViewById(R.id.tv_name);

        if (bean == null) {
            //初始化数据
            itemView.setBackground(null);
            tvGiftNum.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);

            ivLogo.setScaleX(1);
            ivLogo.setScaleY(1);
        } else {
            ivLogo.setScaleX(1.1f);
            ivLogo.setScaleY(1.3f);
            tvName.setVisibility(View.INVISIBLE);

            itemView.setBackgroundResource(R.drawable.bg_gift_select);
            // This default stays when count_gear cannot be parsed or has no entry for the state.
            String giftText = "x1";
            int state = bean.state;
            try {
                JSONArray numArr = new JSONArray(bean.count_gear);
                int length = numArr.length();

                if (bean.tap != 0) {      //点击累计状态
                    state++;
                }
                if (state >= length + 1) {
                    state = 1;
                }
                // Stored back on the gift so the next tap continues from it.
                bean.state = state;
                if (length > state - 1) {
                    giftText = "x" + numArr.get(state - 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvGiftNum.setVisibility(View.VISIBLE);
            tvGiftNum.setText(giftText);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The last tapped gift in either mode, or null before any tap.
     */
    public GiftListResp.GiftItem getSelectedBean() {
        return bean;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
        // so new data and reset tiles appear.
        return PagerAdapter.POSITION_NONE;
    }
}
