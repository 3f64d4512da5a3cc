/*
 * Binds the message screen's views to a MessageViewModel and routes their clicks to a
 * MessageFragment. Each of the twelve LiveData properties read from the view model owns one bit in
 * mDirtyFlags, and onFieldChange sets that bit when the property's value changes. setFragment,
 * setViewModel and invalidateAll set three further bits. A rebind then runs executeBindings, which
 * takes and clears the flags under the lock, re-reads only the dirty properties and re-registers
 * their observers. It then pushes visibility, enabled state, text and colours to the views, while
 * three click listeners built once in the constructor report back through
 * _internalCallbackOnClick.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.galdelia.bot.R;

/**
 * Implements the Listener of the OnClickListener class in the callback package, so each listener
 * created in the constructor can hand its source id back to _internalCallbackOnClick.
 */
public class FragmentMessageBindingImpl extends FragmentMessageBinding implements com.galdelia.bot.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts; it is passed straight to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array for views that carry an id but no binding
        // expression: reload goes to slot 9 and message_list to slot 10, matching the casts in the
        // private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.reload, 9);
        sViewsWithIds.put(R.id.message_list, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Listeners are held as fields so the same instances are reused; they are attached to the
     * views only when bit 0x4000 is dirty.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback35;
    @Nullable
    private final android.view.View.OnClickListener mCallback36;
    @Nullable
    private final android.view.View.OnClickListener mCallback34;

    /**
     * mapBindings walks the root and fills an array of 11 views, with slot 0 being the root
     * ConstraintLayout.
     */
    public FragmentMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of observable local fields, matching localFieldId 0 through 11 in
        // onFieldChange and the slots given to updateLiveDataRegistration; slots 9 and 10 are the
        // two views found by id.
        super(bindingComponent, root, 12
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[8]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            );
        // Clears the tag that mapBindings used to find each bound view; reload and message_list
        // were found by id and are not touched.
        this.footer.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.messageLength.setTag(null);
        this.progress.setTag(null);
        this.talkRecord.setTag(null);
        this.ttsEditText.setTag(null);
        this.ttsEditTextBox.setTag(null);
        this.ttsRecord.setTag(null);
        this.ttsSendButton.setTag(null);
        // Stores this binding on the root view so a later lookup of the binding for that root
        // returns this instance.
        setRootTag(root);
        // listeners
        mCallback35 = new com.galdelia.bot.generated.callback.OnClickListener(this, 2);
        mCallback36 = new com.galdelia.bot.generated.callback.OnClickListener(this, 3);
        mCallback34 = new com.galdelia.bot.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial value of mDirtyFlags with 0x4000 alone, which still
        // selects every block in executeBindings because every block's mask includes 0x4000.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which the setters and the LiveData observers write and
        // executeBindings reads and clears.
        synchronized(this) {
                // Plain assignment rather than OR: bit 0x4000 by itself already forces every
                // property and listener to refresh, so other pending bits would add nothing.
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the fragment bit 0x1000, even though
            // executeBindings does no view work for that bit alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3 and 4 match the ids given to notifyPropertyChanged in the setters; any other id
        // returns false, and an object of the wrong type fails the cast with ClassCastException.
        if (3 == variableId) {
            setFragment((com.galdelia.bot.message.MessageFragment) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.galdelia.bot.message.MessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.galdelia.bot.message.MessageFragment Fragment) {
        // mFragment is read only when a click arrives, so bit 0x1000 selects no block in
        // executeBindings and a new fragment simply takes effect on the next click.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.galdelia.bot.message.MessageViewModel ViewModel) {
        // Bit 0x2000 is part of every property mask from 0x6001 to 0x6800, so all twelve LiveData
        // are re-read and re-registered against the new model, or dropped when it is null.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings gave to updateLiveDataRegistration, and
        // slot n maps to dirty bit 1<<n; for example, slot 6 (messageLength) maps to 0x40 and slot
        // 11 maps to 0x800. An unknown slot returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelEnabledTtsSendButton((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelEnableTalkRecordButton((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelEnableTtsRecordButton((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelVisibleFooter((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelVisibleTextLength((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelMessageLength((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelEnableTtsText((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelVisibleTalkRecordButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelVisibleTtsSendButton((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModelVisibleTtsRecordButton((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModelVisibleTtsText((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData changes arrive with fieldId 0; any other id leaves the flags alone and returns
     * false. The eleven handlers below follow the same pattern, each with its own bit.
     */
    private boolean onChangeViewModelProgress(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnabledTtsSendButton(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelEnabledTtsSendButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnableTalkRecordButton(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelEnableTalkRecordButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnableTtsRecordButton(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelEnableTtsRecordButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibleFooter(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelVisibleFooter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibleTextLength(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelVisibleTextLength, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessageLength(androidx.lifecycle.LiveData<java.lang.String> ViewModelMessageLength, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnableTtsText(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelEnableTtsText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibleTalkRecordButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelVisibleTalkRecordButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibleTtsSendButton(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelVisibleTtsSendButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibleTtsRecordButton(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelVisibleTtsRecordButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibleTtsText(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelVisibleTtsText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives while the views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null, 0 or false. When viewModel is null each LiveData stays null
        // and safeUnbox turns the missing value into false, so a dirty block then hides progress
        // and footer (GONE), makes messageLength INVISIBLE and disables sending.
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelProgress = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelEnabledTtsSendButton = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnableTalkRecordButton = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnableTtsRecordButton = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelVisibleFooter = null;
        int colorTtsText = 0;
        int colorMessageLength = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelVisibleTalkRecordButton = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelVisibleTtsSendButton = null;
        int viewModelVisibleFooterGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelVisibleTextLength = null;
        boolean enable = false;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelVisibleTtsRecordButton = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelMessageLength = null;
        com.galdelia.bot.message.MessageViewModel viewModel = mViewModel;
        int viewModelProgressGetValueViewVISIBLEViewGONE = 0;
        int viewModelVisibleTtsTextGetValueViewVISIBLEViewGONE = 0;
        int viewModelVisibleTalkRecordButtonGetValueViewGONEViewVISIBLE = 0;
        int viewModelVisibleTalkRecordButtonGetValueViewVISIBLEViewGONE = 0;
        int viewModelVisibleTtsSendButtonGetValueViewVISIBLEViewGONE = 0;
        int viewModelVisibleTtsRecordButtonGetValueViewVISIBLEViewGONE = 0;
        java.lang.String viewModelMessageLengthGetValue = null;
        int viewModelVisibleTextLengthGetValueViewVISIBLEViewINVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnableTtsText = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelVisibleTtsText = null;

        // 0x6fff covers the twelve property bits plus the view-model and full-invalidation bits,
        // so a change of fragment alone skips every read.
        if ((dirtyFlags & 0x6fffL) != 0) {


            if ((dirtyFlags & 0x6001L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.progress
                        viewModelProgress = viewModel.getProgress();
                    }
                    // Registering slot 0 makes later progress changes call onFieldChange(0, ...);
                    // passing null drops any observer held earlier for that slot.
                    updateLiveDataRegistration(0, viewModelProgress);

                if((dirtyFlags & 0x6001L) != 0) {
                    if(androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgress != null ? viewModelProgress.getValue() : null)) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.progress.getValue()) ? View.VISIBLE : View.GONE
                    viewModelProgressGetValueViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgress != null ? viewModelProgress.getValue() : null)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // One value, enabledTtsSendButton, feeds three outputs that the 0x6002 block below
            // applies together: the send button's enabled state and two text colours, black when
            // true and action_negative when false.
            if ((dirtyFlags & 0x6002L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.enabledTtsSendButton
                        viewModelEnabledTtsSendButton = viewModel.getEnabledTtsSendButton();
                    }
                    updateLiveDataRegistration(1, viewModelEnabledTtsSendButton);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.enabledTtsSendButton.getValue())
                    enable = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnabledTtsSendButton != null ? viewModelEnabledTtsSendButton.getValue() : null);
                if((dirtyFlags & 0x6002L) != 0) {
                    if(enable) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x80000000L;
                    }
                }
                    // text color of the input field depends on whether sending is enabled
                    colorTtsText = ((enable) ? (getColorFromResource(ttsEditText, R.color.black)) : (getColorFromResource(ttsEditText, R.color.action_negative)));
                    // text color of the length counter depends on whether sending is enabled
                    colorMessageLength = ((enable) ? (getColorFromResource(messageLength, R.color.black)) : (getColorFromResource(messageLength, R.color.action_negative)));
            }
            // The enable flags for the two record buttons and the text field (slots 2, 3 and 7)
            // are only registered here; their values are read directly where they are applied
            // below.
            if ((dirtyFlags & 0x6004L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.enableTalkRecordButton
                        viewModelEnableTalkRecordButton = viewModel.getEnableTalkRecordButton();
                    }
                    updateLiveDataRegistration(2, viewModelEnableTalkRecordButton);
            }
            if ((dirtyFlags & 0x6008L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.enableTtsRecordButton
                        viewModelEnableTtsRecordButton = viewModel.getEnableTtsRecordButton();
                    }
                    updateLiveDataRegistration(3, viewModelEnableTtsRecordButton);
            }
            if ((dirtyFlags & 0x6010L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.visibleFooter
                        viewModelVisibleFooter = viewModel.getVisibleFooter();
                    }
                    updateLiveDataRegistration(4, viewModelVisibleFooter);

                if((dirtyFlags & 0x6010L) != 0) {
                    if(androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleFooter != null ? viewModelVisibleFooter.getValue() : null)) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.visibleFooter.getValue()) ? View.VISIBLE : View.GONE
                    viewModelVisibleFooterGetValueViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleFooter != null ? viewModelVisibleFooter.getValue() : null)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Unlike the other visibility flags, false maps to INVISIBLE rather than GONE, so the
            // length counter keeps its space in the layout.
            if ((dirtyFlags & 0x6020L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.visibleTextLength
                        viewModelVisibleTextLength = viewModel.getVisibleTextLength();
                    }
                    updateLiveDataRegistration(5, viewModelVisibleTextLength);

                if((dirtyFlags & 0x6020L) != 0) {
                    if(androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleTextLength != null ? viewModelVisibleTextLength.getValue() : null)) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.visibleTextLength.getValue()) ? View.VISIBLE : View.INVISIBLE
                    viewModelVisibleTextLengthGetValueViewVISIBLEViewINVISIBLE = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleTextLength != null ? viewModelVisibleTextLength.getValue() : null)) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x6040L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.messageLength
                        viewModelMessageLength = viewModel.getMessageLength();
                    }
                    updateLiveDataRegistration(6, viewModelMessageLength);


                    // A null LiveData or a null value leaves the String null, and the null is
                    // passed as is to setText below.
                    if (viewModelMessageLength != null) {
                        // read ViewModel.messageLength.getValue()
                        viewModelMessageLengthGetValue = viewModelMessageLength.getValue();
                    }
            }
            if ((dirtyFlags & 0x6080L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.enableTtsText
                        viewModelEnableTtsText = viewModel.getEnableTtsText();
                    }
                    updateLiveDataRegistration(7, viewModelEnableTtsText);
            }
            // One value drives two views in opposite directions: true shows talkRecord and sets
            // ttsEditTextBox to GONE, and false does the reverse.
            if ((dirtyFlags & 0x6100L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.visibleTalkRecordButton
                        viewModelVisibleTalkRecordButton = viewModel.getVisibleTalkRecordButton();
                    }
                    updateLiveDataRegistration(8, viewModelVisibleTalkRecordButton);

                if((dirtyFlags & 0x6100L) != 0) {
                    if(androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleTalkRecordButton != null ? viewModelVisibleTalkRecordButton.getValue() : null)) {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x20000000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.visibleTalkRecordButton.getValue()) ? View.GONE : View.VISIBLE
                    viewModelVisibleTalkRecordButtonGetValueViewGONEViewVISIBLE = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleTalkRecordButton != null ? viewModelVisibleTalkRecordButton.getValue() : null)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.visibleTalkRecordButton.getValue()) ? View.VISIBLE : View.GONE
                    viewModelVisibleTalkRecordButtonGetValueViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleTalkRecordButton != null ? viewModelVisibleTalkRecordButton.getValue() : null)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x6200L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.visibleTtsSendButton
                        viewModelVisibleTtsSendButton = viewModel.getVisibleTtsSendButton();
                    }
                    updateLiveDataRegistration(9, viewModelVisibleTtsSendButton);

                if((dirtyFlags & 0x6200L) != 0) {
                    if(androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleTtsSendButton != null ? viewModelVisibleTtsSendButton.getValue() : null)) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.visibleTtsSendButton.getValue()) ? View.VISIBLE : View.GONE
                    viewModelVisibleTtsSendButtonGetValueViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleTtsSendButton != null ? viewModelVisibleTtsSendButton.getValue() : null)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x6400L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.visibleTtsRecordButton
                        viewModelVisibleTtsRecordButton = viewModel.getVisibleTtsRecordButton();
                    }
                    updateLiveDataRegistration(10, viewModelVisibleTtsRecordButton);

                if((dirtyFlags & 0x6400L) != 0) {
                    if(androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleTtsRecordButton != null ? viewModelVisibleTtsRecordButton.getValue() : null)) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.visibleTtsRecordButton.getValue()) ? View.VISIBLE : View.GONE
                    viewModelVisibleTtsRecordButtonGetValueViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleTtsRecordButton != null ? viewModelVisibleTtsRecordButton.getValue() : null)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x6800L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.visibleTtsText
                        viewModelVisibleTtsText = viewModel.getVisibleTtsText();
                    }
                    updateLiveDataRegistration(11, viewModelVisibleTtsText);

                if((dirtyFlags & 0x6800L) != 0) {
                    if(androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleTtsText != null ? viewModelVisibleTtsText.getValue() : null)) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.visibleTtsText.getValue()) ? View.VISIBLE : View.GONE
                    viewModelVisibleTtsTextGetValueViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleTtsText != null ? viewModelVisibleTtsText.getValue() : null)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

            // Views are touched only for blocks whose bits are dirty, and each apply step uses the
            // same mask as the block that computed its value, so the defaults of skipped blocks
            // are never applied.
            if ((dirtyFlags & 0x6010L) != 0) {
                this.footer.setVisibility(viewModelVisibleFooterGetValueViewVISIBLEViewGONE);
            }
            if ((dirtyFlags & 0x6040L) != 0) {
                TextViewBindingAdapter.setText(this.messageLength, viewModelMessageLengthGetValue);
            }
            if ((dirtyFlags & 0x6002L) != 0) {
                this.messageLength.setTextColor(colorMessageLength);
                this.ttsEditText.setTextColor(colorTtsText);
                this.ttsSendButton.setEnabled(enable);
            }
            if ((dirtyFlags & 0x6020L) != 0) {
                this.messageLength.setVisibility(viewModelVisibleTextLengthGetValueViewVISIBLEViewINVISIBLE);
            }
            if ((dirtyFlags & 0x6001L) != 0) {
                this.progress.setVisibility(viewModelProgressGetValueViewVISIBLEViewGONE);
            }
            if ((dirtyFlags & 0x6004L) != 0) {
                // safeUnbox turns a null LiveData or null value into false, which disables the
                // button.
                this.talkRecord.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnableTalkRecordButton != null ? viewModelEnableTalkRecordButton.getValue() : null));
            }
            // Runs only on a full invalidation, which the constructor triggers. ttsRecord and
            // ttsSendButton get their listeners through
            // CustomBindingAdapter.setOnSingleClickListener, while talkRecord gets a plain click
            // listener.
            if ((dirtyFlags & 0x4000L) != 0) {
                this.talkRecord.setOnClickListener(mCallback34);
                com.galdelia.bot.util.CustomBindingAdapter.setOnSingleClickListener(this.ttsRecord, mCallback36);
                com.galdelia.bot.util.CustomBindingAdapter.setOnSingleClickListener(this.ttsSendButton, mCallback35);
            }
            if ((dirtyFlags & 0x6100L) != 0) {
                this.talkRecord.setVisibility(viewModelVisibleTalkRecordButtonGetValueViewVISIBLEViewGONE);
                this.ttsEditTextBox.setVisibility(viewModelVisibleTalkRecordButtonGetValueViewGONEViewVISIBLE);
            }
            if ((dirtyFlags & 0x6080L) != 0) {
                this.ttsEditText.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnableTtsText != null ? viewModelEnableTtsText.getValue() : null));
            }
            if ((dirtyFlags & 0x6800L) != 0) {
                this.ttsEditText.setVisibility(viewModelVisibleTtsTextGetValueViewVISIBLEViewGONE);
            }
            if ((dirtyFlags & 0x6008L) != 0) {
                this.ttsRecord.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnableTtsRecordButton != null ? viewModelEnableTtsRecordButton.getValue() : null));
            }
            if ((dirtyFlags & 0x6400L) != 0) {
                this.ttsRecord.setVisibility(viewModelVisibleTtsRecordButtonGetValueViewVISIBLEViewGONE);
            }
            if ((dirtyFlags & 0x6200L) != 0) {
                this.ttsSendButton.setVisibility(viewModelVisibleTtsSendButtonGetValueViewVISIBLEViewGONE);
            }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number each listener was built with: 1 comes from talkRecord, 2 from
        // ttsSendButton and 3 from ttsRecord.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment
                com.galdelia.bot.message.MessageFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                // Copying mFragment into a local first means the null check and the call use the
                // same reference; a click before setFragment, or after it was set to null, does
                // nothing.
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.onClickRecord();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.galdelia.bot.message.MessageFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    // The send button's click reaches onClickText.
                    fragment.onClickText();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.galdelia.bot.message.MessageFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    // A ttsRecord click calls onClickRecord, the same method talkRecord reaches
                    // through case 1.
                    fragment.onClickRecord();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
