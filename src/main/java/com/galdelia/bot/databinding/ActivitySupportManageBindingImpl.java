/*
 * Binds the support-manage activity layout, a ConstraintLayout root holding a toolbar, a tab strip
 * and a fragment container. The public constructor resolves those views through mapBindings and
 * hands them to the base class. After that, one activity variable can be set through setActivity
 * or setVariable. Every change ORs a bit into mDirtyFlags under the object lock and requests a
 * rebind. executeBindings later takes and clears those bits, and hasPendingBindings reads them.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdelia.bot.BR;

public class ActivitySupportManageBindingImpl extends ActivitySupportManageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // three ids take slots 1 to 3 and mapBindings is told to allocate 4 slots.
        sViewsWithIds.put(com.galdelia.bot.R.id.toolbar, 1);
        sViewsWithIds.put(com.galdelia.bot.R.id.support_tabs, 2);
        sViewsWithIds.put(com.galdelia.bot.R.id.fragment_container, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivitySupportManageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySupportManageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order the base constructor expects, 3, 2 then 1. The 0 is the
        // local field count, which matches onFieldChange reacting to no field.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with a single bit, so right after construction
                // mDirtyFlags is 0x2 and a rebind is pending.
                mDirtyFlags = 0x2L;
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
        if (BR.activity == variableId) {
            setActivity((com.galdelia.bot.support.SupportManageActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.galdelia.bot.support.SupportManageActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Example: flags of 0x2 after construction become 0x3 here, and the next
            // executeBindings resets them to 0.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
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
            mDirtyFlags = 0;
        }
    }
}
