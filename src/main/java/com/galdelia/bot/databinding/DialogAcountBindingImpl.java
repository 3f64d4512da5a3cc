/*
 * Connects the account dialog layout to an AccountDialogFragment so that two views forward taps to
 * it. The constructor collects the views into an array, hands them to the superclass, creates two
 * click callbacks numbered 1 and 2, and marks everything dirty. The later rebind in
 * executeBindings attaches those callbacks through CustomBindingAdapter.setOnSingleClickListener.
 * A tap reaches _internalCallbackOnClick, which calls whichever fragment mDialog holds at that
 * moment. mDirtyFlags, guarded by this object's lock, tracks pending work: 0x1 after setDialog and
 * 0x2 after invalidateAll.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.galdelia.bot.R;

public class DialogAcountBindingImpl extends DialogAcountBinding implements com.galdelia.bot.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 3);
        sViewsWithIds.put(R.id.bot_icon, 4);
        sViewsWithIds.put(R.id.content, 5);
        sViewsWithIds.put(R.id.onboarding_message, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    // dirty flags
    private long mDirtyFlags = -1L;

    public DialogAcountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 7 slots: slot 0 is the root, slots 1 and 2 are the two tagged views whose
        // tags the constructor clears, and slots 3 to 6 are the ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogAcountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        this.createAccount.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toLogin.setTag(null);
        setRootTag(root);
        // listeners
        mCallback24 = new com.galdelia.bot.generated.callback.OnClickListener(this, 2);
        mCallback23 = new com.galdelia.bot.generated.callback.OnClickListener(this, 1);
        // Sets flag 0x2 so the first executeBindings attaches both listeners; without it the views
        // would never respond to taps.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any 0x1 bit, which does no harm because executeBindings
                // tests only 0x2.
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
        // variable id of "dialog"
        if (2 == variableId) {
            setDialog((com.galdelia.bot.login.AccountDialogFragment) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.galdelia.bot.login.AccountDialogFragment Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // Only records that the variable changed. The listeners read mDialog when tapped, so a
            // new or null dialog takes effect on the next tap without touching the views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            // Taking and clearing the flags under the lock means a setter that runs during this
            // pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // True only after invalidateAll, so the listeners are attached once. After setDialog alone
        // the flags are 0x1, this test fails and nothing is rebound.
        if ((dirtyFlags & 0x2L) != 0) {
                com.galdelia.bot.util.CustomBindingAdapter.setOnSingleClickListener(this.createAccount, mCallback24);
                com.galdelia.bot.util.CustomBindingAdapter.setOnSingleClickListener(this.toLogin, mCallback23);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // Reading the field once into a local stops a concurrent setDialog(null) from
                // slipping in between the null check and the call.
                com.galdelia.bot.login.AccountDialogFragment dialog = mDialog;
                if (dialog != null) {
                    dialog.onClickCreateAccount();
                }
                break;
            }
            case 1: {
                com.galdelia.bot.login.AccountDialogFragment dialog = mDialog;
                if (dialog != null) {
                    dialog.onClickLogin();
                }
                break;
            }
        }
    }
}
