/*
 * Gives typed access to the twenty-six views of the layout_stream_view resource: the root plus
 * twenty-five children with ids. The bind factories confirm the root carries this layout's tag and
 * then call the constructor. The constructor has the data binding runtime walk the tree once into
 * a slot array and casts each public field from its slot. No variables or observable fields are
 * declared, so setVariable, onFieldChange and executeBindings only keep the binding protocol
 * running and never update a view.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mrwang.imageframe.ImageFrameCustomView;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.rong.live.ui.panel.MoveList;
import com.ixlevex.takemeapp.gl.rong.live.ui.panel.MoveRecycler;
import com.ixlevex.takemeapp.gl.view.ScrollForeverTextView;
import com.ixlevex.takemeapp.gl.view.VipAvatarSmall;
import com.ixlevex.takemeapp.gl.view.gift.RewardLayout;
import com.ixlevex.util.dan.DanMuView;
import com.ixlevex.util.scroll.view.RelativeRootView;

public class LayoutStreamViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id maps to its slot in the array mapBindings fills. The 25 ids take slots 1 to 25 and
     * slot 0 is the root, hence the size 26 passed below. A new id needs an unused slot below the
     * size passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cl_content, 1);
        sViewsWithIds.put(R.id.layout_host, 2);
        sViewsWithIds.put(R.id.iv_user_logo, 3);
        sViewsWithIds.put(R.id.tv_user_name, 4);
        sViewsWithIds.put(R.id.tv_people_num, 5);
        sViewsWithIds.put(R.id.iv_follow, 6);
        sViewsWithIds.put(R.id.iv_live_locked_sign, 7);
        sViewsWithIds.put(R.id.tv_user_id, 8);
        sViewsWithIds.put(R.id.tv_live_duration, 9);
        sViewsWithIds.put(R.id.iv_close, 10);
        sViewsWithIds.put(R.id.iv_number, 11);
        sViewsWithIds.put(R.id.gv_room_member, 12);
        sViewsWithIds.put(R.id.iv_user_rank, 13);
        sViewsWithIds.put(R.id.lv_chat, 14);
        sViewsWithIds.put(R.id.iv_frame, 15);
        sViewsWithIds.put(R.id.d_view, 16);
        sViewsWithIds.put(R.id.rl_gift, 17);
        sViewsWithIds.put(R.id.rl_operate, 18);
        sViewsWithIds.put(R.id.iv_message, 19);
        sViewsWithIds.put(R.id.iv_call, 20);
        sViewsWithIds.put(R.id.iv_flash, 21);
        sViewsWithIds.put(R.id.iv_sound, 22);
        sViewsWithIds.put(R.id.iv_camera, 23);
        sViewsWithIds.put(R.id.iv_gift, 24);
        sViewsWithIds.put(R.id.iv_face, 25);
    }

    /**
     * Starting at -1 sets every bit, so the binding counts as pending even before invalidateAll
     * lowers it to bit 0.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final ConstraintLayout clContent;
    @NonNull
    public final DanMuView dView;
    @NonNull
    public final MoveRecycler gvRoomMember;
    @NonNull
    public final ImageView ivCall;
    @NonNull
    public final ImageView ivCamera;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivFace;
    @NonNull
    public final ImageView ivFlash;
    @NonNull
    public final ImageView ivFollow;
    @NonNull
    public final ImageFrameCustomView ivFrame;
    @NonNull
    public final ImageView ivGift;
    @NonNull
    public final ImageView ivLiveLockedSign;
    @NonNull
    public final ImageView ivMessage;
    @NonNull
    public final ImageView ivNumber;
    @NonNull
    public final ImageView ivSound;
    @NonNull
    public final VipAvatarSmall ivUserLogo;
    @NonNull
    public final AppCompatImageView ivUserRank;
    @NonNull
    public final RelativeLayout layoutHost;
    @NonNull
    public final MoveList lvChat;
    @NonNull
    public final RewardLayout rlGift;
    @NonNull
    public final RelativeLayout rlOperate;
    @NonNull
    public final RelativeRootView rlRoot;
    @NonNull
    public final TextView tvLiveDuration;
    @NonNull
    public final TextView tvPeopleNum;
    @NonNull
    public final TextView tvUserId;
    @NonNull
    public final ScrollForeverTextView tvUserName;

    public LayoutStreamViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument, 0, tells the base class there are no observable fields to listen to,
        // which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // For example, the view with id lv_chat is put at slot 14 and read back as lvChat. Each
        // cast below throws ClassCastException if the layout's view at that id is of another type.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.clContent = (ConstraintLayout) bindings[1];
        this.dView = (DanMuView) bindings[16];
        this.gvRoomMember = (MoveRecycler) bindings[12];
        this.ivCall = (ImageView) bindings[20];
        this.ivCamera = (ImageView) bindings[23];
        this.ivClose = (ImageView) bindings[10];
        this.ivFace = (ImageView) bindings[25];
        this.ivFlash = (ImageView) bindings[21];
        this.ivFollow = (ImageView) bindings[6];
        this.ivFrame = (ImageFrameCustomView) bindings[15];
        this.ivGift = (ImageView) bindings[24];
        this.ivLiveLockedSign = (ImageView) bindings[7];
        this.ivMessage = (ImageView) bindings[19];
        this.ivNumber = (ImageView) bindings[11];
        this.ivSound = (ImageView) bindings[22];
        this.ivUserLogo = (VipAvatarSmall) bindings[3];
        this.ivUserRank = (AppCompatImageView) bindings[13];
        this.layoutHost = (RelativeLayout) bindings[2];
        this.lvChat = (MoveList) bindings[14];
        this.rlGift = (RewardLayout) bindings[17];
        this.rlOperate = (RelativeLayout) bindings[18];
        // The root is always slot 0, so the layout's outermost view must be a RelativeRootView for
        // this cast to succeed.
        this.rlRoot = (RelativeRootView) bindings[0];
        // Clears the layout tag that bind checks, so a second bind on the same root throws.
        // setRootTag then ties this binding to the view.
        this.rlRoot.setTag(null);
        this.tvLiveDuration = (TextView) bindings[9];
        this.tvPeopleNum = (TextView) bindings[5];
        this.tvUserId = (TextView) bindings[8];
        this.tvUserName = (ScrollForeverTextView) bindings[4];
        setRootTag(root);
        // Kept last in the constructor so that every final field is assigned before the requested
        // rebind can reach executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        // Asks the base class for a pass that will call executeBindings; the flag set just above
        // is what marks that pass as needed.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that executeBindings clears it with. The answer is
        // true from construction or invalidateAll until that pass has run.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id, though the layout declares no variables and nothing is kept.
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
            // The flags are swapped out under the lock; no expressions exist, so nothing is
            // written to views afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static LayoutStreamViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutStreamViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil with the given parent and attaches the root only when
        // attachToRoot is true.
        return DataBindingUtil.<LayoutStreamViewBinding>inflate(inflater, R.layout.layout_stream_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutStreamViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutStreamViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root's layout parameters take effect only once a
        // caller places it in a container.
        return bind(inflater.inflate(R.layout.layout_stream_view, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutStreamViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutStreamViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout, a null tag included, before the
        // constructor can mis-cast its children.
        if (!"layout/layout_stream_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutStreamViewBinding(bindingComponent, view);
    }
}
