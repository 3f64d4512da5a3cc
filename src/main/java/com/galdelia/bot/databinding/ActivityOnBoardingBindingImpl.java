/*
 * Wires five text views of the onboarding layout to the OnBoardingActivity held in mActivity. The
 * constructor resolves thirteen views, creates one click listener per button with source ids 1 to
 * 5, and calls invalidateAll, so the next executeBindings attaches those listeners. Each click
 * returns through _internalCallbackOnClick with its id, which reads the current mActivity and
 * calls the matching handler. Because of this, replacing the activity never requires attaching the
 * listeners again. mDirtyFlags, guarded by the instance lock, uses 0x1 for the activity variable
 * and 0x2 for a full invalidation.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdelia.bot.BR;

public class ActivityOnBoardingBindingImpl extends ActivityOnBoardingBinding implements com.galdelia.bot.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 6 to 12 are views found by id. Slots 1 to 5 are the button views, matched by their
        // layout tags instead, and slot 0 is the root.
        sViewsWithIds.put(com.galdelia.bot.R.id.container, 6);
        sViewsWithIds.put(com.galdelia.bot.R.id.onboarding_pager, 7);
        sViewsWithIds.put(com.galdelia.bot.R.id.indicator_layout, 8);
        sViewsWithIds.put(com.galdelia.bot.R.id.indicator_1, 9);
        sViewsWithIds.put(com.galdelia.bot.R.id.indicator_2, 10);
        sViewsWithIds.put(com.galdelia.bot.R.id.indicator_3, 11);
        sViewsWithIds.put(com.galdelia.bot.R.id.onboarding_message, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityOnBoardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 13 is the array size: root, five tagged buttons and seven id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityOnBoardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to parameters as back 1, nextButton 2, toLogin 3, createAccount 4, sample 5;
        // the remaining views take slots 6 to 12.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (androidx.viewpager2.widget.ViewPager2) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The tags used to match these views during mapping are cleared once the views are
        // resolved.
        this.back.setTag(null);
        this.nextButton.setTag(null);
        this.toLogin.setTag(null);
        this.createAccount.setTag(null);
        this.sample.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.galdelia.bot.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.galdelia.bot.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.galdelia.bot.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.galdelia.bot.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.galdelia.bot.generated.callback.OnClickListener(this, 5);
        // Must run after the five callbacks are assigned, because the executeBindings it schedules
        // reads those fields when bit 0x2 is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings checks. Listeners are therefore attached on
                // the first pass and again after any later invalidateAll.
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
        // BR.activity is the only accepted id. Any other id returns false and leaves mActivity
        // unchanged, and a variable that is not an OnBoardingActivity fails the cast.
        if (BR.activity == variableId) {
            setActivity((com.galdelia.bot.onboarding.OnBoardingActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.galdelia.bot.onboarding.OnBoardingActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Sets only 0x1, so the rebind that follows skips the listener block. For example,
            // flags are 0 after the first pass, setActivity makes them 0x1, and 0x1 & 0x2 is 0.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about the change before the rebind is scheduled.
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
            // Copying and zeroing under one lock means bits set by a concurrent setActivity land
            // either in this pass or the next, never lost.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.back.setOnClickListener(mCallback1);
            this.nextButton.setOnClickListener(mCallback2);
            this.toLogin.setOnClickListener(mCallback3);
            this.createAccount.setOnClickListener(mCallback4);
            this.sample.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // sourceId is the number each listener was built with: 1 back, 2 next, 3 login, 4 create
        // account, 5 sample. Any other id matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // Taking one local snapshot means a concurrent setActivity cannot null the field
                // between the check and the call.
                com.galdelia.bot.onboarding.OnBoardingActivity activity = mActivity;
                if (activity != null) {
                    activity.onClickBack();
                }
                break;
            }
            case 2: {
                com.galdelia.bot.onboarding.OnBoardingActivity activity = mActivity;
                if (activity != null) {
                    activity.onClickNext();
                }
                break;
            }
            case 3: {
                com.galdelia.bot.onboarding.OnBoardingActivity activity = mActivity;
                if (activity != null) {
                    activity.onClickLogin();
                }
                break;
            }
            case 4: {
                com.galdelia.bot.onboarding.OnBoardingActivity activity = mActivity;
                if (activity != null) {
                    activity.onClickCreateAccount();
                }
                break;
            }
            case 5: {
                com.galdelia.bot.onboarding.OnBoardingActivity activity = mActivity;
                if (activity != null) {
                    activity.onClickSample();
                }
                break;
            }
        }
    }
}
