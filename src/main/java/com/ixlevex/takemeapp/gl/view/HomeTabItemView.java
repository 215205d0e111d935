/*
 * A tab item that inflates layout_home_tab into itself and binds its icon, label and count badge
 * with ButterKnife. It applies text, icon and selected state from XML attributes. setSelected
 * forwards only to the icon and label. setNumber hides the badge for 0 and otherwise shows the
 * count.
 */
package com.ixlevex.takemeapp.gl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlevex.takemeapp.R;

public class HomeTabItemView extends ConstraintLayout {
    @BindView(R.id.iv_item)
    ImageView ivItem;
    @BindView(R.id.tv_item)
    TextView tvItem;
    @BindView(R.id.tv_num)
    TextView tvNum;

    public HomeTabItemView(Context context) {
        this(context, null);
    }

    public HomeTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_tab,this);
        // Binding must follow inflation so the annotated views exist before attributes are
        // applied.
        ButterKnife.bind(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HomeTabItemView, defStyleAttr, 0);
        // Text is set only when a string resource is given; the icon below is applied even when
        // its id is 0.
        if (ta.getResourceId(R.styleable.HomeTabItemView_tabText, 0) != 0) {
            tvItem.setText(ta.getResourceId(R.styleable.HomeTabItemView_tabText, 0));
        }
        ivItem.setImageResource(ta.getResourceId(R.styleable.HomeTabItemView_tabIcon, 0));
        // Calls the override below from the constructor, after binding, so the bound views are
        // ready.
        setSelected(ta.getBoolean(R.styleable.HomeTabItemView_tabSelected, false));
        ta.recycle();
    }

    @Override
    public void setSelected(boolean selected) {
        tvItem.setSelected(selected);
        ivItem.setSelected(selected);
    }

    /**
     * tab is passed straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
     */
    public void showTab(int tab) {
        tvNum.setVisibility(tab);
    }

    public void setNumber(int number) {
        if (number==0) {
            tvNum.setVisibility(View.GONE);
            return ;
        }
        // e.g. 5 becomes "5"; any non-zero value, negatives included, is shown.
        tvNum.setText(number +"");
        if (tvNum.getVisibility() == View.GONE) {
            tvNum.setVisibility(VISIBLE);
        }
    }

    public ImageView getIvItem() {
        return ivItem;
    }
}
