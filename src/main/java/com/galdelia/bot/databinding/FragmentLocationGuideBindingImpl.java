/*
 * Concrete binding for the location guide layout. It turns clicks on the next button and the
 * don't-show-again text into calls on the bound LocationGuideFragment. Two click listeners are
 * made once in the constructor with source ids 1 and 2, and executeBindings attaches them only
 * when bit 0x2 is set. A click lands in _internalCallbackOnClick, which reads mFragment at that
 * moment. Setting a new fragment therefore redirects clicks without re-attaching listeners.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdelia.bot.BR;

public class FragmentLocationGuideBindingImpl extends FragmentLocationGuideBinding implements com.galdelia.bot.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the video and notice views are registered by id, in slots 3 and 4. Slots 1 and 2
        // (next and buttonDontShow) are found by mapBindings through their layout tags, which the
        // constructor clears afterwards.
        sViewsWithIds.put(com.galdelia.bot.R.id.guide, 3);
        sViewsWithIds.put(com.galdelia.bot.R.id.notice_message, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentLocationGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentLocationGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.VideoView) bindings[3]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.next.setTag(null);
        this.buttonDontShow.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.galdelia.bot.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.galdelia.bot.generated.callback.OnClickListener(this, 2);
        // Sets the flags to 0x2, so the first executeBindings attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.fragment == variableId) {
            setFragment((com.galdelia.bot.geofence.LocationGuideFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.galdelia.bot.geofence.LocationGuideFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Marks only the variable bit. Clicks still reach the new fragment because the
            // callback reads mFragment when it runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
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
        // Example: after construction the flags are 0x2, so the listeners are set. After a later
        // setFragment alone the flags are 0x1 and this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.next.setOnClickListener(mCallback1);
            this.buttonDontShow.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.galdelia.bot.geofence.LocationGuideFragment fragment = mFragment;
                // If no fragment has been set, or it was set to null, the click is dropped
                // silently.
                if (fragment != null) {
                    fragment.onClickNext();
                }
                break;
            }
            case 2: {
                com.galdelia.bot.geofence.LocationGuideFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onClickDontShowAgain();
                }
                break;
            }
        }
    }
}
