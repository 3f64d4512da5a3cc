/*
 * Keeps the device-profile bottom sheet in step with a view model's five LiveData values and
 * routes three taps to a dialog. Setting the view model, or a change in a watched LiveData, ORs a
 * bit into mDirtyFlags; executeBindings then takes and clears those bits under the lock, re-reads
 * only the values whose bits are set, re-registers each LiveData in its numbered slot and writes
 * texts, enabled state and clickability. The dialog is not read during binding: each click
 * callback carries an id that _internalCallbackOnClick maps to one dialog method, reading mDialog
 * at tap time.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.galdelia.bot.R;

public class DialogDeviceProfileBottomSheetBindingImpl extends DialogDeviceProfileBottomSheetBinding implements com.galdelia.bot.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids but no expressions get slots 8 to 17; slots 0 to 7 hold the root and the
        // views the layout tags for binding.
        sViewsWithIds.put(R.id.avatar_image, 8);
        sViewsWithIds.put(R.id.avatar, 9);
        sViewsWithIds.put(R.id.watcher_header, 10);
        sViewsWithIds.put(R.id.watcher_name_layout, 11);
        sViewsWithIds.put(R.id.watcher_title, 12);
        sViewsWithIds.put(R.id.bot_info_header, 13);
        sViewsWithIds.put(R.id.bot_info_layout, 14);
        sViewsWithIds.put(R.id.bot_id_title, 15);
        sViewsWithIds.put(R.id.divider, 16);
        sViewsWithIds.put(R.id.contract_title, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.ImageView closeImage;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public DialogDeviceProfileBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root, seven tagged views and ten id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private DialogDeviceProfileBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 local fields are LiveData slots 0 to 4, shared by updateLiveDataRegistration in
        // executeBindings and the switch in onFieldChange.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[16]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        this.botId.setTag(null);
        this.contractId.setTag(null);
        this.contractName.setTag(null);
        this.editImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The close icon is kept privately because only its listener is bound; the parent class
        // has no field for it.
        this.closeImage = (android.widget.ImageView) bindings[7];
        this.closeImage.setTag(null);
        this.watcher.setTag(null);
        this.watcherName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.galdelia.bot.generated.callback.OnClickListener(this, 3);
        // The number given to each callback is the sourceId switched on in
        // _internalCallbackOnClick: 1 for the edit icon, 2 for watcher, 3 for the close icon.
        mCallback1 = new com.galdelia.bot.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.galdelia.bot.generated.callback.OnClickListener(this, 2);
        // invalidateAll sets 0x80, and every mask in executeBindings includes 0x80, so the first
        // pass reads all five LiveData values and attaches all three listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; since 0x80 alone already selects every branch, no
                // pending work is lost.
                mDirtyFlags = 0x80L;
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
        // Ids 2 and 4 match the ids that setDialog and setViewModel pass to notifyPropertyChanged;
        // any other id returns false.
        if (2 == variableId) {
            setDialog((com.galdelia.bot.bot.DeviceProfileBottomSheetDialog) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.galdelia.bot.bot.DeviceProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.galdelia.bot.bot.DeviceProfileBottomSheetDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // 0x20 is in none of executeBindings' masks (0xdf leaves it out), so a new dialog
            // rebinds no view; taps pick it up by reading mDialog.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.galdelia.bot.bot.DeviceProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x40 is in every value mask, so a new view model, or null, makes executeBindings
            // re-read all five LiveData and move their observers to the new objects.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration; each cast matches the
        // getter whose result executeBindings registers in that slot.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOwnerName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsOwner((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelBotName((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelOwnerEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelBotId((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOwnerName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelOwnerName, int fieldId) {
        // A LiveData change arrives with fieldId 0, meaning the whole value; bit 0x1 later selects
        // only the owner-name read and the contractName write.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsOwner(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsOwner, int fieldId) {
        // Bit 0x2 re-evaluates edit-icon clickability and watcher enablement.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBotName(androidx.lifecycle.MediatorLiveData<java.lang.String> ViewModelBotName, int fieldId) {
        // Bit 0x4 rewrites the text of both watcher and watcherName.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOwnerEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelOwnerEmail, int fieldId) {
        // Bit 0x8 rewrites contractId with the owner email.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBotId(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBotId, int fieldId) {
        // Bit 0x10 rewrites botId.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsOwner = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelOwnerName = null;
        androidx.lifecycle.MediatorLiveData<java.lang.String> viewModelBotName = null;
        java.lang.Boolean viewModelIsOwnerGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelOwnerEmail = null;
        java.lang.String viewModelOwnerNameGetValue = null;
        java.lang.String viewModelOwnerEmailGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBotId = null;
        java.lang.String viewModelBotNameGetValue = null;
        java.lang.String viewModelBotIdGetValue = null;
        com.galdelia.bot.bot.DeviceProfileViewModel viewModel = mViewModel;
        // Stays false unless the isOwner branch reads true; safeUnbox turns a null value into
        // false, so a missing view model or unset isOwner leaves editing off.
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsOwner = false;

        // 0xdf is every bit except the dialog bit 0x20; with only 0x20 set, every read here and
        // every write below is skipped.
        if ((dirtyFlags & 0xdfL) != 0) {


            // Each mask is the LiveData's own bit plus 0x40 and 0x80; e.g. an ownerName change
            // gives 0x1 & 0xc1 != 0 but 0x1 & 0xc2 == 0, so only this block and the contractName
            // write run.
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.ownerName
                        viewModelOwnerName = viewModel.getOwnerName();
                    }
                    // Called even when the value is null: registering in slot 0 replaces the
                    // LiveData observed before, and null just drops the old observer, so a
                    // replaced view model stops triggering rebinds.
                    updateLiveDataRegistration(0, viewModelOwnerName);


                    // Without a view model or LiveData the string stays null and the text view is
                    // cleared below.
                    if (viewModelOwnerName != null) {
                        // read viewModel.ownerName.getValue()
                        viewModelOwnerNameGetValue = viewModelOwnerName.getValue();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isOwner
                            viewModelIsOwner = viewModel.isOwner();
                        }
                        updateLiveDataRegistration(1, viewModelIsOwner);


                        if (viewModelIsOwner != null) {
                            // read viewModel.isOwner.getValue()
                            viewModelIsOwnerGetValue = viewModelIsOwner.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isOwner.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelIsOwner = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsOwnerGetValue);
            if((dirtyFlags & 0xc2L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsOwner) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            }
            // botName is a MediatorLiveData but is observed the same way, in slot 2.
            if ((dirtyFlags & 0xc4L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.botName
                            viewModelBotName = viewModel.getBotName();
                        }
                        updateLiveDataRegistration(2, viewModelBotName);


                        if (viewModelBotName != null) {
                            // read viewModel.botName.getValue()
                            viewModelBotNameGetValue = viewModelBotName.getValue();
                        }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.ownerEmail
                            viewModelOwnerEmail = viewModel.getOwnerEmail();
                        }
                        updateLiveDataRegistration(3, viewModelOwnerEmail);


                        if (viewModelOwnerEmail != null) {
                            // read viewModel.ownerEmail.getValue()
                            viewModelOwnerEmailGetValue = viewModelOwnerEmail.getValue();
                        }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.botId
                            viewModelBotId = viewModel.getBotId();
                        }
                        updateLiveDataRegistration(4, viewModelBotId);


                        if (viewModelBotId != null) {
                            // read viewModel.botId.getValue()
                            viewModelBotIdGetValue = viewModelBotId.getValue();
                        }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xd0L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.botId, viewModelBotIdGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // contractId displays the owner email, not an id.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contractId, viewModelOwnerEmailGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contractName, viewModelOwnerNameGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // Reattaches mCallback1 on each isOwner change and makes the icon clickable only when
            // isOwner is true; e.g. a null isOwner gives false, so taps on the icon do nothing.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.editImage, mCallback1, androidxDatabindingViewDataBindingSafeUnboxViewModelIsOwner);
            // The watcher's listener is attached only on the full pass; disabling the view is what
            // keeps non-owners from reaching onClickBoTName, since a disabled view does not
            // perform clicks.
            this.watcher.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelIsOwner);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // These two listeners depend on no data, so they are attached only when the
            // full-rebind bit is set.
            this.closeImage.setOnClickListener(mCallback3);
            this.watcher.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // Both views show the same bot name, so one branch writes both.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.watcher, viewModelBotNameGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.watcherName, viewModelBotNameGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number each callback was built with in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // dialog != null
                boolean dialogJavaLangObjectNull = false;
                // A tap that arrives while no dialog is set does nothing.
                com.galdelia.bot.bot.DeviceProfileBottomSheetDialog dialog = mDialog;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {


                    dialog.onClickEditImage();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // dialog != null
                boolean dialogJavaLangObjectNull = false;
                com.galdelia.bot.bot.DeviceProfileBottomSheetDialog dialog = mDialog;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {


                    // Reached only from watcher, which is enabled only while isOwner is true.
                    dialog.onClickBoTName();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // dialog != null
                boolean dialogJavaLangObjectNull = false;
                com.galdelia.bot.bot.DeviceProfileBottomSheetDialog dialog = mDialog;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {


                    // The close icon's listener does not depend on isOwner, so this case runs for
                    // every user once a dialog is set.
                    dialog.onClickClose();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.ownerName
        flag 1 (0x2L): viewModel.isOwner
        flag 2 (0x4L): viewModel.botName
        flag 3 (0x8L): viewModel.ownerEmail
        flag 4 (0x10L): viewModel.botId
        flag 5 (0x20L): dialog
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidate all
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isOwner.getValue()) is false
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isOwner.getValue()) is true
    flag mapping end*/
}
