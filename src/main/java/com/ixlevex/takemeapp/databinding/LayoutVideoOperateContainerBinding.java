/*
 * Binds the twenty-three views of the layout_video_operate_container resource to typed fields: the
 * root plus twenty-two children with ids. The bind factories check the root's layout tag and then
 * call the constructor. The constructor has the data binding runtime walk the tree once into a
 * slot array and casts each public field from its slot. The layout declares no variables, so
 * executeBindings only clears the dirty flags and never writes to a view.
 */
package com.ixlevex.takemeapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.rong.live.ui.panel.MoveList;
import com.ixlevex.takemeapp.gl.view.VipAvatar;
import com.ixlevex.util.scroll.view.RelativeRootView;

public class LayoutVideoOperateContainerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child id to its slot: 22 ids use slots 1 to 22, slot 0 is the root, and so the
     * size passed to mapBindings is 23. Any added id needs an unused slot below that size.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cl_content, 1);
        sViewsWithIds.put(R.id.parent_no_answer_show, 2);
        sViewsWithIds.put(R.id.iv_user_logo, 3);
        sViewsWithIds.put(R.id.tv_user_name, 4);
        sViewsWithIds.put(R.id.tv_consume, 5);
        sViewsWithIds.put(R.id.iv_change_camera, 6);
        sViewsWithIds.put(R.id.tv_count_down, 7);
        sViewsWithIds.put(R.id.tv_time, 8);
        sViewsWithIds.put(R.id.tv_call_text, 9);
        sViewsWithIds.put(R.id.tv_consume_tip, 10);
        sViewsWithIds.put(R.id.lv_chat, 11);
        sViewsWithIds.put(R.id.iv_hangup, 12);
        sViewsWithIds.put(R.id.fl_answer, 13);
        sViewsWithIds.put(R.id.iv_answer, 14);
        sViewsWithIds.put(R.id.iv_hangup2, 15);
        sViewsWithIds.put(R.id.ll_money_not_enough, 16);
        sViewsWithIds.put(R.id.ll_operate, 17);
        sViewsWithIds.put(R.id.iv_message, 18);
        sViewsWithIds.put(R.id.iv_sound, 19);
        sViewsWithIds.put(R.id.iv_blur, 20);
        sViewsWithIds.put(R.id.iv_blue_tooth, 21);
        sViewsWithIds.put(R.id.iv_gift, 22);
    }

    /**
     * At -1 every bit is set, so the binding is pending from construction. invalidateAll narrows
     * this to bit 0, the only flag used here.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final ConstraintLayout clContent;
    @NonNull
    public final FrameLayout flAnswer;
    @NonNull
    public final AppCompatImageView ivAnswer;
    @NonNull
    public final AppCompatImageView ivBlueTooth;
    @NonNull
    public final AppCompatImageView ivBlur;
    @NonNull
    public final AppCompatImageView ivChangeCamera;
    @NonNull
    public final AppCompatImageView ivGift;
    @NonNull
    public final AppCompatImageView ivHangup;
    @NonNull
    public final AppCompatImageView ivHangup2;
    @NonNull
    public final AppCompatImageView ivMessage;
    @NonNull
    public final AppCompatImageView ivSound;
    @NonNull
    public final VipAvatar ivUserLogo;
    @NonNull
    public final LinearLayout llMoneyNotEnough;
    @NonNull
    public final LinearLayout llOperate;
    @NonNull
    public final MoveList lvChat;
    @NonNull
    public final LinearLayout parentNoAnswerShow;
    @NonNull
    public final RelativeRootView rlRoot;
    @NonNull
    public final TextView tvCallText;
    @NonNull
    public final TextView tvConsume;
    @NonNull
    public final TextView tvConsumeTip;
    @NonNull
    public final TextView tvCountDown;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvUserName;

    public LayoutVideoOperateContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable local fields, so onFieldChange is never given one to handle.
        super(bindingComponent, root, 0);
        // For example, the view with id iv_hangup2 is stored at slot 15 and cast to
        // AppCompatImageView as ivHangup2. A view of a different type at that id makes the cast
        // throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.clContent = (ConstraintLayout) bindings[1];
        this.flAnswer = (FrameLayout) bindings[13];
        this.ivAnswer = (AppCompatImageView) bindings[14];
        this.ivBlueTooth = (AppCompatImageView) bindings[21];
        this.ivBlur = (AppCompatImageView) bindings[20];
        this.ivChangeCamera = (AppCompatImageView) bindings[6];
        this.ivGift = (AppCompatImageView) bindings[22];
        this.ivHangup = (AppCompatImageView) bindings[12];
        this.ivHangup2 = (AppCompatImageView) bindings[15];
        this.ivMessage = (AppCompatImageView) bindings[18];
        this.ivSound = (AppCompatImageView) bindings[19];
        this.ivUserLogo = (VipAvatar) bindings[3];
        this.llMoneyNotEnough = (LinearLayout) bindings[16];
        this.llOperate = (LinearLayout) bindings[17];
        this.lvChat = (MoveList) bindings[11];
        this.parentNoAnswerShow = (LinearLayout) bindings[2];
        // Slot 0 is always the root, so the layout's outermost view must be a RelativeRootView.
        this.rlRoot = (RelativeRootView) bindings[0];
        // Clears the tag bind verified, so binding this root again throws. setRootTag then records
        // this binding on the view.
        this.rlRoot.setTag(null);
        this.tvCallText = (TextView) bindings[9];
        this.tvConsume = (TextView) bindings[5];
        this.tvConsumeTip = (TextView) bindings[10];
        this.tvCountDown = (TextView) bindings[7];
        this.tvTime = (TextView) bindings[8];
        this.tvUserName = (TextView) bindings[4];
        setRootTag(root);
        // Must follow every field assignment, since the rebind it requests can lead into
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        // Requests a pass that will call executeBindings, which clears the bit set just above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Guarded by the same lock as executeBindings, so this reads either the pending bit or
            // the cleared value, never a half-updated one.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id; no variables exist to store.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step; with no expressions nothing follows.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static LayoutVideoOperateContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutVideoOperateContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent, attaching only when attachToRoot
        // is true.
        return DataBindingUtil.<LayoutVideoOperateContainerBinding>inflate(inflater, R.layout.layout_video_operate_container, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutVideoOperateContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutVideoOperateContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Uses no parent, so the root's layout parameters are not applied until a caller adds it
        // to a container.
        return bind(inflater.inflate(R.layout.layout_video_operate_container, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutVideoOperateContainerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutVideoOperateContainerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A missing tag fails too, since equals on null is false; the exception message then reads
        // null.
        if (!"layout/layout_video_operate_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutVideoOperateContainerBinding(bindingComponent, view);
    }
}
