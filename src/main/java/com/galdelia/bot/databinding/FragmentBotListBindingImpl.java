/*
 * Connects the bot list layout to a BoTFragment and a BoTViewModel. The view model's refreshing
 * LiveData drives the SwipeRefreshLayout spinner, a pull-to-refresh calls getBoTList on the view
 * model, and three image views call fragment methods. Setters and the LiveData callback only set
 * bits in mDirtyFlags, and executeBindings later consumes those bits to update the affected views.
 * Listeners carry integer ids that return through _internalCallbackOnClick or
 * _internalCallbackOnRefresh, and the first full pass, scheduled by the constructor, attaches
 * them.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdelia.bot.BR;

public class FragmentBotListBindingImpl extends FragmentBotListBinding implements com.galdelia.bot.generated.callback.OnClickListener.Listener, com.galdelia.bot.generated.callback.OnRefreshListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // list and footer have ids but no binding expressions, so they fill slots 4 and 5 of the
        // six-slot array. Slots 0 to 3 hold the refresh layout, profile, addBot and support views.
        sViewsWithIds.put(com.galdelia.bot.R.id.list, 4);
        sViewsWithIds.put(com.galdelia.bot.R.id.footer, 5);
    }
    /**
     * A field's number differs from its id: mCallback7 is refresh id 1, mCallback8 profile id 2,
     * mCallback9 addBot id 3, mCallback10 support id 4.
     */
    @Nullable
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    public FragmentBotListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentBotListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the single observable slot, used for the view model's refreshing LiveData. The
        // casts must follow the parent constructor's argument order.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        this.addBot.setTag(null);
        this.profile.setTag(null);
        this.support.setTag(null);
        this.swiperefresh.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.galdelia.bot.generated.callback.OnClickListener(this, 4);
        mCallback9 = new com.galdelia.bot.generated.callback.OnClickListener(this, 3);
        mCallback7 = new com.galdelia.bot.generated.callback.OnRefreshListener(this, 1);
        mCallback8 = new com.galdelia.bot.generated.callback.OnClickListener(this, 2);
        // Must run after the listener fields are assigned, because the full pass it schedules
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks used by executeBindings, so the next pass sets the spinner
                // state and attaches every listener.
                mDirtyFlags = 0x8L;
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

    /**
     * Returns false, changing nothing, for a variable id this layout does not declare.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((com.galdelia.bot.bot.BoTFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.galdelia.bot.bot.BoTViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 matches no mask, so a new fragment updates no view. Click handlers read mFragment at
     * click time.
     */
    public void setFragment(@Nullable com.galdelia.bot.bot.BoTFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is in mask 0xd, so the next pass rereads refreshing from the new model and moves the
     * observer to its LiveData, while listeners stay as set.
     */
    public void setViewModel(@Nullable com.galdelia.bot.bot.BoTViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1 when the change arrives as BR._all, and the next pass copies the new value to the
     * spinner. Other field ids return false.
     */
    private boolean onChangeViewModelRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelRefreshing, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits under one lock, so bits set during the update carry
        // over to the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galdelia.bot.bot.BoTViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelRefreshingGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelRefreshing = null;
        java.lang.Boolean viewModelRefreshingGetValue = null;

        // 0xd is 0x8|0x4|0x1, meaning full invalidate, new view model or a refreshing emission.
        // Example: after setViewModel alone, dirtyFlags is 0x4 and 0x4 & 0xd is nonzero, so
        // refreshing is reread, but 0x4 & 0x8 is zero, so listeners are not reset.
        if ((dirtyFlags & 0xdL) != 0) {


            viewModelRefreshing = null;
            if (viewModel != null) {
                // read viewModel.refreshing
                viewModelRefreshing = viewModel.getRefreshing();
            }
            // With no view model, null is passed and slot 0 is left unobserved.
            updateLiveDataRegistration(0, viewModelRefreshing);


            if (viewModelRefreshing != null) {
                // read viewModel.refreshing.getValue()
                viewModelRefreshingGetValue = viewModelRefreshing.getValue();
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.refreshing.getValue())
            androidxDatabindingViewDataBindingSafeUnboxViewModelRefreshingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRefreshingGetValue);
        }
        // Listener objects never change, so they are attached only on a full invalidate.
        if ((dirtyFlags & 0x8L) != 0) {

            this.addBot.setOnClickListener(mCallback9);
            this.profile.setOnClickListener(mCallback8);
            this.support.setOnClickListener(mCallback10);
            this.swiperefresh.setOnRefreshListener(mCallback7);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null view model or a null LiveData value unboxes to false, which turns the spinner
            // off.
            this.swiperefresh.setRefreshing(androidxDatabindingViewDataBindingSafeUnboxViewModelRefreshingGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 2 to 4 call the fragment, and the refresh id 1 arrives through
        // _internalCallbackOnRefresh instead. With no fragment set, a click does nothing.
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                // fragment
                com.galdelia.bot.bot.BoTFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onClickSupport();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment
                com.galdelia.bot.bot.BoTFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onClickProfile();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // fragment
                com.galdelia.bot.bot.BoTFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onClickAddBot();
                }
                break;
            }
        }
    }
    /**
     * Ignores sourceId, since this binding creates only one refresh listener. A pull with no view
     * model set calls nothing.
     */
    public final void _internalCallbackOnRefresh(int sourceId ) {
        // localize variables for thread safety
        // viewModel
        com.galdelia.bot.bot.BoTViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.getBoTList();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
