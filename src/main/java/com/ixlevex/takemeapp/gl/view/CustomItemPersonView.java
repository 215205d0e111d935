/*
 * A FrameLayout row that inflates custom_item_person and fills it from XML attributes: an optional
 * picture, a name, a description, a marker toggle and a divider toggle. init reads the attributes
 * once at construction. The setters later change the name, the description text, the description's
 * left drawable and the flag icon, using views looked up in init.
 */
package com.ixlevex.takemeapp.gl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;

public class CustomItemPersonView extends FrameLayout {
    private TextView tv_name;
    private TextView mTv_describe;
    private ImageView tvLeftTips;

    public CustomItemPersonView(Context context) {
        this(context, null);
    }

    public CustomItemPersonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomItemPersonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //在获取declare-styleable的属性时候我们一般都是先需要context.obtainStyledAttributes方法去获得一个TypedArray的对象，
        // 相当于获取到一个属性的集合列表，
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomItemPersonView);
        // 0 means no picture attribute was given; the image view then keeps the visibility from
        // the layout.
        int resourceId = ta.getResourceId(R.styleable.CustomItemPersonView_cipPicture, 0);
        String name = ta.getString(R.styleable.CustomItemPersonView_cipName);
        String describe = ta.getString(R.styleable.CustomItemPersonView_cipDescribe);
        // Both toggles default to true when the attribute is absent.
        boolean showMarker = ta.getBoolean(R.styleable.CustomItemPersonView_cipShow, true);
        boolean isShowLine = ta.getBoolean(R.styleable.CustomItemPersonView_cipShowLine, true);

        // The TypedArray is recycled as soon as all values are read, so it must not be touched
        // after this line.
        ta.recycle();
        // Inflated without a parent, so the root's layout_ attributes are ignored and addView
        // below gives it the FrameLayout's default params.
        View v = View.inflate(context, R.layout.custom_item_person, null);
        tvLeftTips=v.findViewById(R.id.iv_flag);
        View show = v.findViewById(R.id.show);
        // INVISIBLE keeps the marker's space in the layout, unlike the GONE used for the divider.
        if (!showMarker) {
            show.setVisibility(INVISIBLE);
        }

        v.findViewById(R.id.line).setVisibility(isShowLine ? View.VISIBLE :View.GONE);;
        ImageView iamge = v.findViewById(R.id.image);

        tv_name = v.findViewById(R.id.name);
        mTv_describe = v.findViewById(R.id.describe);

        // The picture is shown only when a resource was supplied.
        if (resourceId != 0) {
            iamge.setVisibility(View.VISIBLE);
            iamge.setImageResource(resourceId);
        }
        // A missing name or description attribute gives null, which TextView shows as empty text.
        tv_name.setText(name);
        mTv_describe.setText(describe);
        addView(v);
    }

    /**
     * 设置内容
     * @param describe
     */
    public void setDescribe(String describe){
        mTv_describe.setText(describe);
    }

    /**
     * 设置描述内容的srawable
     * @param in
     */
    public void setDescribeDrawable(int in){
        // in is a drawable resource id, drawn at its intrinsic size on the left; the other three
        // compound drawables are cleared.
        mTv_describe.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),in),null,null,null);
    }

    /**
     * 设置 title
     * @param title
     */
    public void setTitle(String title){
        tv_name.setText(title);
    }

    /**
     * 设置 左简单小图标
     * @param src
     */
    public void setTvLeftIcon(int src) {
        // src is a drawable resource id shown in the iv_flag view.
        tvLeftTips.setImageResource(src);
    }
}
