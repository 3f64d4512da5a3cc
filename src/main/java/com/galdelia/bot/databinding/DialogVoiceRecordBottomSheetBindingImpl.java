/*
 * Binds the voice-record bottom sheet layout to a VoiceRecordBottomSheetDialog and a
 * VoiceRecordBottomSheetViewModel. Two Boolean LiveData values and a TTS-mode flag show or hide
 * groups of views, and nine click targets are routed to methods on one of those two objects.
 * Setters and LiveData change events only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later reads and clears those bits and touches only the views whose inputs
 * changed. Each click comes back through _internalCallbackOnClick with the integer id its listener
 * was built with, and listeners are attached on any pass that carries invalidateAll's bit,
 * starting with the one the constructor schedules.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdelia.bot.BR;
import com.galdelia.bot.R;

/**
 * Implements the click Listener itself, so every listener it creates calls back into this instance
 * with its own id.
 */
public class DialogVoiceRecordBottomSheetBindingImpl extends DialogVoiceRecordBottomSheetBinding implements com.galdelia.bot.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are found by id, and each id here names
        // its slot, 15 to 26, in the 27-entry array from mapBindings. Slots 0 to 14 hold the views
        // the layout binds directly.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.re_record, 15);
        sViewsWithIds.put(R.id.listen_image, 16);
        sViewsWithIds.put(R.id.listen, 17);
        sViewsWithIds.put(R.id.off_check, 18);
        sViewsWithIds.put(R.id.divider_1, 19);
        sViewsWithIds.put(R.id.bell_check, 20);
        sViewsWithIds.put(R.id.divider_2, 21);
        sViewsWithIds.put(R.id.voice_check, 22);
        sViewsWithIds.put(R.id.barrier, 23);
        sViewsWithIds.put(R.id.bottom_space, 24);
        sViewsWithIds.put(R.id.upload_error_text, 25);
        sViewsWithIds.put(R.id.progress, 26);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    /**
     * Each callback field holds one listener built in the constructor with a fixed id. The number
     * in a field name does not match that id (mCallback25 carries id 1), so dispatch goes by the
     * id alone.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback33;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;

    public DialogVoiceRecordBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 27-slot array of views. The private
        // constructor then casts each slot into the parent's fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private DialogVoiceRecordBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots: slot 0 for visibleUploadListen and slot 1 for
        // visibleUpload. The cast slots must follow the parent constructor's parameter order, or
        // views land in the wrong fields.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Barrier) bindings[23]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.legacy.widget.Space) bindings[24]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[21]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[26]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            );
        // Clears the tags mapBindings used to locate the views that carry binding expressions, now
        // that they are found.
        this.bellLayout.setTag(null);
        this.femaleVoiceTone.setTag(null);
        this.maleVoiceTone.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.neutralVoiceTone.setTag(null);
        this.offLayout.setTag(null);
        this.receiveSoundTitle.setTag(null);
        this.receiveVoiceToneTitle.setTag(null);
        this.recordUpload.setTag(null);
        this.upload.setTag(null);
        this.uploadLayout.setTag(null);
        this.voiceLayout.setTag(null);
        this.voiceToneLayout.setTag(null);
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback30 = new com.galdelia.bot.generated.callback.OnClickListener(this, 6);
        mCallback28 = new com.galdelia.bot.generated.callback.OnClickListener(this, 4);
        mCallback32 = new com.galdelia.bot.generated.callback.OnClickListener(this, 8);
        mCallback31 = new com.galdelia.bot.generated.callback.OnClickListener(this, 7);
        mCallback25 = new com.galdelia.bot.generated.callback.OnClickListener(this, 1);
        mCallback33 = new com.galdelia.bot.generated.callback.OnClickListener(this, 9);
        mCallback29 = new com.galdelia.bot.generated.callback.OnClickListener(this, 5);
        mCallback27 = new com.galdelia.bot.generated.callback.OnClickListener(this, 3);
        mCallback26 = new com.galdelia.bot.generated.callback.OnClickListener(this, 2);
        // Must come after the listener fields are assigned, because the full pass it schedules
        // attaches them. It also replaces the all-ones start value of mDirtyFlags with exactly
        // 0x10.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so the next pass recomputes every
                // visibility and reattaches all listeners. Assigning instead of OR-ing drops other
                // pending bits, whose work that pass redoes anyway.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is pending, including the all-ones start value before
            // invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a value by its BR id and returns false, changing nothing, for an id this layout does
     * not declare. A value of the wrong type makes the cast throw ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.dialog == variableId) {
            setDialog((com.galdelia.bot.message.VoiceRecordBottomSheetDialog) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.galdelia.bot.message.VoiceRecordBottomSheetViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x4 belongs to no mask in executeBindings, so a new dialog updates no view. The click
     * handlers read mDialog when a click happens, so the new value takes effect from the next
     * click.
     */
    public void setDialog(@Nullable com.galdelia.bot.message.VoiceRecordBottomSheetDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.dialog);
        super.requestRebind();
    }
    /**
     * Bit 0x8 is in all three visibility masks but not the listener mask. Example: if only this
     * setter ran since the last pass, dirtyFlags is 0x8, which matches 0x19, 0x1a and 0x18 but not
     * 0x10. Both LiveData values and isTtsMode are then reread from the new model, the observers
     * move to its LiveData, and listeners stay as they are.
     */
    public void setViewModel(@Nullable com.galdelia.bot.message.VoiceRecordBottomSheetViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData emits, where localFieldId is the slot given to
     * updateLiveDataRegistration. Returning true asks for a rebind, and an unknown slot returns
     * false so no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVisibleUploadListen((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelVisibleUpload((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1, which only mask 0x19 contains, so the next pass refreshes just mboundView4.
     * Only BR._all is handled, and any other field id returns false.
     */
    private boolean onChangeViewModelVisibleUploadListen(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelVisibleUploadListen, int fieldId) {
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
    /**
     * Sets bit 0x2, matched only by mask 0x1a, so only the upload views and recordUpload are
     * refreshed.
     */
    private boolean onChangeViewModelVisibleUpload(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelVisibleUpload, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits in one locked step. Bits another thread sets while
        // views are being updated then survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local keeps its default unless the block with its mask runs, and the view update
        // that uses it checks the same mask, so a default is never written to a view.
        int viewModelVisibleUploadViewGONEViewVISIBLE = 0;
        com.galdelia.bot.message.VoiceRecordBottomSheetViewModel viewModel = mViewModel;
        int viewModelVisibleUploadListenViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelVisibleUploadListen = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelVisibleUpload = null;
        java.lang.Boolean viewModelVisibleUploadListenGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleUploadListenGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleUpload = false;
        int viewModelVisibleUploadViewVISIBLEViewGONE = 0;
        boolean viewModelIsTtsMode = false;
        java.lang.Boolean viewModelVisibleUploadGetValue = null;
        int viewModelIsTtsModeViewVISIBLEViewGONE = 0;

        // 0x1b is the union of the three masks below, so this block is skipped when only the
        // dialog bit 0x4 is pending.
        if ((dirtyFlags & 0x1bL) != 0) {


                // Runs when the listen LiveData emitted (0x1), the view model changed (0x8) or
                // everything was invalidated (0x10).
                if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visibleUploadListen
                        viewModelVisibleUploadListen = viewModel.getVisibleUploadListen();
                    }
                    // Moves the slot 0 observer to the current LiveData. With no view model, null
                    // is passed and the slot is left unobserved.
                    updateLiveDataRegistration(0, viewModelVisibleUploadListen);


                    // A LiveData with no value yet returns null, and safeUnbox turns null into
                    // false. Example: null becomes false, which becomes View.GONE, so mboundView4
                    // is hidden until true arrives.
                    if (viewModelVisibleUploadListen != null) {
                        // read viewModel.visibleUploadListen.getValue()
                        viewModelVisibleUploadListenGetValue = viewModelVisibleUploadListen.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visibleUploadListen.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleUploadListenGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleUploadListenGetValue);
                if((dirtyFlags & 0x19L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleUploadListenGetValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visibleUploadListen.getValue()) ? View.VISIBLE : View.GONE
                    viewModelVisibleUploadListenViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleUploadListenGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Runs for bit 0x2, 0x8 or 0x10. Both visibilities come from the same boolean, so
                // the upload group and recordUpload are never shown together.
                if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visibleUpload
                        viewModelVisibleUpload = viewModel.getVisibleUpload();
                    }
                    // Moves the slot 1 observer to the current visibleUpload LiveData, or leaves
                    // the slot unobserved if the view model is null.
                    updateLiveDataRegistration(1, viewModelVisibleUpload);


                    // A true value gives VISIBLE to the upload group and GONE to recordUpload,
                    // while null or false gives the reverse.
                    if (viewModelVisibleUpload != null) {
                        // read viewModel.visibleUpload.getValue()
                        viewModelVisibleUploadGetValue = viewModelVisibleUpload.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visibleUpload.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleUpload = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleUploadGetValue);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleUpload) {
                            dirtyFlags |= 0x1040L;
                    }
                    else {
                            dirtyFlags |= 0x820L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visibleUpload.getValue()) ? View.VISIBLE : View.GONE
                    viewModelVisibleUploadViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleUpload) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visibleUpload.getValue()) ? View.GONE : View.VISIBLE
                    viewModelVisibleUploadViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelVisibleUpload) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // isTtsMode is a plain getter, not LiveData, so it is reread only when the view
                // model is replaced (0x8) or everything is invalidated (0x10). A change inside the
                // model shows only after one of those.
                if ((dirtyFlags & 0x18L) != 0) {

                    // With no view model, isTtsMode stays false, so the voice tone title and
                    // layout are hidden.
                    if (viewModel != null) {
                        // read viewModel.isTtsMode
                        viewModelIsTtsMode = viewModel.isTtsMode();
                    }
                if((dirtyFlags & 0x18L) != 0) {
                    if(viewModelIsTtsMode) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read viewModel.isTtsMode ? View.VISIBLE : View.GONE
                    viewModelIsTtsModeViewVISIBLEViewGONE = (viewModelIsTtsMode) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                }
        }
        // The listener objects never change, so they are set only on a full invalidate. Views keep
        // them through later partial passes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.bellLayout.setOnClickListener(mCallback29);
            this.femaleVoiceTone.setOnClickListener(mCallback33);
            this.maleVoiceTone.setOnClickListener(mCallback31);
            this.mboundView3.setOnClickListener(mCallback26);
            this.mboundView4.setOnClickListener(mCallback27);
            this.neutralVoiceTone.setOnClickListener(mCallback32);
            this.offLayout.setOnClickListener(mCallback28);
            this.upload.setOnClickListener(mCallback25);
            this.voiceLayout.setOnClickListener(mCallback30);
        }
        // mboundView3, receiveSoundTitle, upload and uploadLayout share one visibility, and
        // recordUpload takes the opposite one.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mboundView3.setVisibility(viewModelVisibleUploadViewVISIBLEViewGONE);
            this.receiveSoundTitle.setVisibility(viewModelVisibleUploadViewVISIBLEViewGONE);
            this.recordUpload.setVisibility(viewModelVisibleUploadViewGONEViewVISIBLE);
            this.upload.setVisibility(viewModelVisibleUploadViewVISIBLEViewGONE);
            this.uploadLayout.setVisibility(viewModelVisibleUploadViewVISIBLEViewGONE);
        }
        // Applies the listen-row visibility, which only the listen LiveData, a new view model or a
        // full invalidate can change.
        if ((dirtyFlags & 0x19L) != 0) {

            this.mboundView4.setVisibility(viewModelVisibleUploadListenViewVISIBLEViewGONE);
        }
        // The tone title and tone layout always share the visibility computed from isTtsMode.
        if ((dirtyFlags & 0x18L) != 0) {

            this.receiveVoiceToneTitle.setVisibility(viewModelIsTtsModeViewVISIBLEViewGONE);
            this.voiceToneLayout.setVisibility(viewModelIsTtsModeViewVISIBLEViewGONE);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 6: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.galdelia.bot.message.VoiceRecordBottomSheetViewModel viewModel = mViewModel;



                // The field was read once into a local, so the null check and the call below see
                // the same object even if setViewModel runs in between.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onClickVoiceCell();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.galdelia.bot.message.VoiceRecordBottomSheetViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onClickOff();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.galdelia.bot.message.VoiceRecordBottomSheetViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onClickVoiceToneNeutral();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.galdelia.bot.message.VoiceRecordBottomSheetViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onClickVoiceToneMale();
                }
                break;
            }
            // Ids 1 to 3 read mDialog instead of the view model, so upload, re-record and listen
            // respond only after setDialog has supplied a dialog.
            case 1: {
                // localize variables for thread safety
                // dialog != null
                boolean dialogJavaLangObjectNull = false;
                // dialog
                com.galdelia.bot.message.VoiceRecordBottomSheetDialog dialog = mDialog;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {




                    dialog.onClickUpload();
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.galdelia.bot.message.VoiceRecordBottomSheetViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onClickVoiceToneFemale();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.galdelia.bot.message.VoiceRecordBottomSheetViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onClickBell();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // dialog != null
                boolean dialogJavaLangObjectNull = false;
                // dialog
                com.galdelia.bot.message.VoiceRecordBottomSheetDialog dialog = mDialog;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {




                    dialog.onClickListen();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // dialog != null
                boolean dialogJavaLangObjectNull = false;
                // dialog
                com.galdelia.bot.message.VoiceRecordBottomSheetDialog dialog = mDialog;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {




                    dialog.onClickReRecording();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
