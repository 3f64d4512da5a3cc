/*
 * Connects the plan-selection bottom sheet layout to a dialog object so that tapping the apply
 * button calls the dialog's onClickApply. The constructor locates the views through mapBindings,
 * hands them to the parent binding, creates one click callback and marks the binding for a full
 * rebind. The data binding framework then runs executeBindings, which attaches that callback to
 * btnApply on that full pass. setVariable and setDialog store the dialog, and the click handler
 * reads it only when a tap arrives, so the dialog may be set before or after the first binding
 * pass.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.galdelia.bot.R;

public class DialogDevicePlanSelectionBottomSheetBindingImpl extends DialogDevicePlanSelectionBottomSheetBinding implements com.galdelia.bot.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are used, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id that has no binding expression to its slot in the bindings array;
        // slots 0 and 1 (the root layout and btnApply) are found through their layout tags
        // instead, which is why the array needs 9 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_bot, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.nestedScroll, 4);
        sViewsWithIds.put(R.id.description, 5);
        sViewsWithIds.put(R.id.select_plans_view, 6);
        sViewsWithIds.put(R.id.barrier1, 7);
        sViewsWithIds.put(R.id.text_more_info, 8);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public DialogDevicePlanSelectionBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 9-element array, one slot per indexed view, which the private
        // constructor then casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogDevicePlanSelectionBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no LiveData or observable is registered, so onFieldChange
        // has nothing to handle and returns false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[7]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (com.galdelia.bot.bot.SelectPlansView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag that mapBindings matched on, leaving the view's tag null.
        this.btnApply.setTag(null);
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view so later bind or getBinding calls on that view
        // return this instance.
        setRootTag(root);
        // listeners
        mCallback1 = new com.galdelia.bot.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit and schedules executeBindings, which is where the click
        // listener gets attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit; it replaces the all-ones starting value, so the
                // first executeBindings pass sees exactly this bit plus anything setDialog adds.
                mDirtyFlags = 0x4L;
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
        // Ids 2 and 4 are the variable ids for dialog and viewModel (setDialog notifies id 2); any
        // other id returns false so the caller can tell the variable does not belong to this
        // layout.
        if (2 == variableId) {
            setDialog((com.galdelia.bot.pairing.DevicePlanSelectionBottomSheetDialog) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.galdelia.bot.pairing.DevicePlanSelectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.galdelia.bot.pairing.DevicePlanSelectionBottomSheetDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // Bit 0x1 selects no work in executeBindings, because the click handler reads mDialog
            // at tap time rather than at bind time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.galdelia.bot.pairing.DevicePlanSelectionViewModel ViewModel) {
        this.mViewModel = ViewModel;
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
        // Only the full-rebind bit attaches the listener, so a later setDialog (bit 0x1) schedules
        // a pass that changes no view.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnApply.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.galdelia.bot.pairing.DevicePlanSelectionBottomSheetDialog dialog = mDialog;

        // A tap that arrives before any dialog is set is ignored.
        if (dialog != null) {
            dialog.onClickApply();
        }
    }
}
