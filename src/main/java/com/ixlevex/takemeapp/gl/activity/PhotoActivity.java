/*
 * Shows a list of image paths in a full-screen swipeable pager, opened at a given index; tapping
 * any image closes the screen. start copies the list into an ArrayList extra, initData reads it
 * back with the start index, and setupView attaches the pager adapter and jumps to that index.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityPhotoBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.util.statusbar.Eyes;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看多张大图
 *
 */
public class PhotoActivity extends BaseActivity<ActivityPhotoBinding> {
    public static void start(Context context, List<String> photos, int position) {
        Intent indent = new Intent(context, PhotoActivity.class);
        // The copy gives putExtra an ArrayList, which is Serializable, whatever List type the
        // caller passed.
        indent.putExtra("photos", new ArrayList<String>(photos));
        indent.putExtra("position", position);
        context.startActivity(indent);
    }

    private List<String> photos;
    private int position;

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // The list comes back through Serializable; start always copies it into an ArrayList,
        // so this cast holds.
        photos = (ArrayList<String>) intent.getSerializableExtra("photos");
        position = intent.getIntExtra("position", 0);
    }

    @Override
    protected void setupView() {
        super.setupView();

        Eyes.translucentStatusBar(this, true);

        mContentBinding.rcViewPager.setAdapter(photoAdapter);
        // ViewPager clamps an index outside the list to the nearest valid page.
        mContentBinding.rcViewPager.setCurrentItem(position);
    }

    /**
     * Created during field initialization, but getCount reads photos, which is set only in
     * initData, so the adapter may be attached only afterward, as setupView does. Each page is a
     * new PhotoView that is used as its own key object and removed from the container when the
     * page is destroyed.
     */
    PagerAdapter photoAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView itemView = new PhotoView(container.getContext());
            itemView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    PhotoActivity.this.finish();
                }
            });
            ImageUtils.loadImageFixXy(container.getContext(), photos.get(position), itemView);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }


}
