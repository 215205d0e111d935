/*
 * Shows either a person's pictures or their videos in a two-column grid and opens a viewer when an
 * item is tapped. getInstance puts the type into the arguments, setupData reads it back, and
 * setupView builds the grid, its spacing and the adapter. The owner pushes items in later through
 * setAdapterData. On a tap, the stored type chooses between the video player and the photo viewer.
 */
package com.ixlevex.takemeapp.gl.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.FragmentPersonPicAndVideoBinding;
import com.ixlevex.takemeapp.gl.activity.PhotoActivity;
import com.ixlevex.takemeapp.gl.activity.VideoPlayActivity;
import com.ixlevex.takemeapp.gl.adapter.PicItemAdapter;
import com.ixlevex.takemeapp.gl.base.BaseFragment;
import com.ixlevex.takemeapp.gl.bean.http.MaterialResp;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.util.DensityUtil;
import com.ixlevex.util.decoration.ColorRectListener;
import com.ixlevex.util.decoration.DividerItemDecoration;

import java.util.List;

public class PersonPicAndVideoFragment extends BaseFragment<FragmentPersonPicAndVideoBinding> {
    /**
     * The key is shared by getInstance and setupData, so both must change together; a missing key
     * reads as 0, and the click handler then takes the picture branch.
     */
    private static final String TYPE_PARAM = "type";
    public static final int TYPE_PIC = 1;
    public static final int TYPE_VIDEO = 2;

    private PicItemAdapter itemAdapter;

    private int type;

    public static PersonPicAndVideoFragment getInstance(int type) {
        PersonPicAndVideoFragment fragment = new PersonPicAndVideoFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_PARAM, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
        type = savedInstanceState.getInt(TYPE_PARAM);
        // Appending the type gives the picture instance and the video instance different tags.
        TAG += type;
    }

    @Override
    protected void setupView() {
        super.setupView();

        // One 3dp rect is built once and returned for every position of the decoration below; the
        // color callback returns 0 for every position.
        final Rect rect = new Rect(DensityUtil.dip2px(3), DensityUtil.dip2px(3), DensityUtil.dip2px(3), DensityUtil.dip2px(3));
        mContentBinding.rvPersonPic.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        mContentBinding.rvPersonPic.addItemDecoration(new DividerItemDecoration(new ColorRectListener() {
            @Override
            public Rect getOffsetInfo(int position) {
                return rect;
            }

            @Override
            public int getColor(int position, int rgb) {
                return 0;
            }
        }));
        itemAdapter = new PicItemAdapter();
        mContentBinding.rvPersonPic.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (type == TYPE_VIDEO) {
                    MaterialResp.MaterialItem item = itemAdapter.getItem(position);
                    // A video item passes both its image and its video value to the player.
                    VideoPlayActivity.start(getContext(), item.img, item.video);
                } else {
                    // Pictures open the photo viewer with the paths of every item in the adapter
                    // plus the tapped index, not just the tapped item.
                    PhotoActivity.start(getContext(), PersonHelper.getPicPath(itemAdapter.getData()), position);
                }
            }
        });
    }

    public void setAdapterData(final List<MaterialResp.MaterialItem> datas) {
        // Calls that arrive before setupView has built the adapter, or while there is no empty
        // binding, are dropped rather than queued.
        if (itemAdapter == null || mEmptyBinding == null) return;
        // A null or empty list installs the empty view; setNewData still runs afterwards so the
        // earlier items are replaced.
        if (datas == null || datas.size() == 0) {
            itemAdapter.setEmptyView(mEmptyBinding.getRoot());
        }
        itemAdapter.setNewData(datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout .fragment_person_pic_and_video;
    }
}
