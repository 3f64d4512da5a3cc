/*
 * Connects an inflated item_message_receive view tree to the eight view fields of
 * ItemMessageReceiveBinding. The public constructor walks the tree once with mapBindings, which
 * places each view that has an id at its slot from sViewsWithIds. The private constructor then
 * casts those slots into the superclass fields. mDirtyFlags is the only mutable state and is
 * guarded by the instance lock: invalidateAll sets it and executeBindings clears it.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemMessageReceiveBindingImpl extends ItemMessageReceiveBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view id its slot in the bindings array. Slot 0 is kept for the root, so the
        // ids take 1 through 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galdelia.bot.R.id.avatar, 1);
        sViewsWithIds.put(com.galdelia.bot.R.id.message_layout, 2);
        sViewsWithIds.put(com.galdelia.bot.R.id.message_detail, 3);
        sViewsWithIds.put(com.galdelia.bot.R.id.play, 4);
        sViewsWithIds.put(com.galdelia.bot.R.id.play_time, 5);
        sViewsWithIds.put(com.galdelia.bot.R.id.progress, 6);
        sViewsWithIds.put(com.galdelia.bot.R.id.receive_time, 7);
        sViewsWithIds.put(com.galdelia.bot.R.id.unread_state, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemMessageReceiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 9 is one root slot plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemMessageReceiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match sViewsWithIds: message_detail sits at 3, so bindings[3] feeds the
        // messageDetail parameter. A view whose class differs from its cast throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing the flags under the lock makes the reset atomic with respect to
            // invalidateAll. Since nothing is bound, no view changes, and hasPendingBindings
            // returns false afterwards.
            mDirtyFlags = 0;
        }
    }
}
