/*
 * Connects the pairing-select bottom sheet to its dialog by routing taps on the pairing and buy
 * rows to two dialog methods. Both rows share one callback dispatcher that tells them apart by an
 * integer id. Only a full rebind attaches the listeners; setting the dialog just stores it and
 * marks a dirty bit, and the dialog is read again on each click.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdelia.bot.BR;
import com.galdelia.bot.R;

public class DialogDevicePairingSelectBottomSheetBindingImpl extends DialogDevicePairingSelectBottomSheetBinding implements com.galdelia.bot.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 6 are found by view id, while slots 0 to 2 are the root and the two tagged
        // rows, giving the 7 slots requested from mapBindings.
        sViewsWithIds.put(R.id.bot_image, 3);
        sViewsWithIds.put(R.id.hello, 4);
        sViewsWithIds.put(R.id.start_bot, 5);
        sViewsWithIds.put(R.id.divider1, 6);
    }
    // dirty flags: 0x1 dialog, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback63;
    @Nullable
    private final android.view.View.OnClickListener mCallback64;

    public DialogDevicePairingSelectBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogDevicePairingSelectBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class field order: botImage is slot 3, buyDevice slot 2,
        // pairingDevice slot 1. No observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the binding tags on the two clickable rows and the root once their slots are
        // resolved.
        this.buyDevice.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pairingDevice.setTag(null);
        setRootTag(root);
        // listeners
        mCallback63 = new com.galdelia.bot.generated.callback.OnClickListener(this, 1);
        // Id 1 (mCallback63) is used for pairingDevice and id 2 for buyDevice, as set in
        // executeBindings.
        mCallback64 = new com.galdelia.bot.generated.callback.OnClickListener(this, 2);
        // Starts with the full-rebind bit, so the first pass attaches both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 directly, since that one bit covers everything executeBindings
                // updates.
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
        // Only the dialog variable is known here; any other id leaves state untouched and returns
        // false.
        if (BR.dialog == variableId) {
            setDialog((com.galdelia.bot.pairing.DevicePairingSelectBottomSheetDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.galdelia.bot.pairing.DevicePairingSelectBottomSheetDialog Dialog) {
        // Bit 0x1 is not checked in executeBindings, so changing the dialog rebinds no views.
        // Clicks pick up the new dialog through mDialog.
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.dialog);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so bits set afterwards lead to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners are fixed objects, so they are set only on a full rebind, such as the
        // first pass after construction.
        if ((dirtyFlags & 0x2L) != 0) {
            this.buyDevice.setOnClickListener(mCallback64);
            this.pairingDevice.setOnClickListener(mCallback63);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Id 1 is the pairing row and id 2 is the buy row.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // dialog
                com.galdelia.bot.pairing.DevicePairingSelectBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                // Taps before a dialog is set are ignored instead of throwing.
                if (dialogJavaLangObjectNull) {


                    dialog.onClickPairingBoT();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // dialog
                com.galdelia.bot.pairing.DevicePairingSelectBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                // Same null guard for the buy row.
                if (dialogJavaLangObjectNull) {


                    dialog.onClickBuyNew();
                }
                break;
            }
        }
    }
}
