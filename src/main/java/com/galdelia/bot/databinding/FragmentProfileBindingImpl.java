/*
 * Keeps the profile screen's views in step with a ProfileViewModel's eight MutableLiveData
 * strings, and sends clicks on twelve views to a ProfileFragment. Setters and LiveData observers
 * only set bits in mDirtyFlags and ask for a rebind. Later, executeBindings takes and clears those
 * bits under the lock, re-reads each LiveData whose bit is set, and pushes its value into a
 * TextView. Four of those TextViews also have inverse listeners that copy edited text back into
 * mail, lastName, firstName and phoneNumber. Every click listener leads into
 * _internalCallbackOnClick with a source id, and that method reads the current fragment only when
 * the click happens.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.galdelia.bot.R;

/**
 * Implementing OnClickListener.Listener lets each small click wrapper built in the constructor
 * call back into _internalCallbackOnClick with its own source id.
 */
public class FragmentProfileBindingImpl extends FragmentProfileBinding implements com.galdelia.bot.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because mapBindings is given no included layouts to wire up.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array. Slots 15–42 are views that have an id but no
     * bound expression; slots 0–14 are found by mapBindings without this table.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, R.id.toolbar lands in slot 15. The constructor casts that slot to Toolbar
        // as the last super argument, so slot numbers here and argument positions there must
        // change together.
        sViewsWithIds.put(R.id.toolbar, 15);
        sViewsWithIds.put(R.id.avatar, 16);
        sViewsWithIds.put(R.id.avatar_detail, 17);
        sViewsWithIds.put(R.id.account_header, 18);
        sViewsWithIds.put(R.id.account_layout, 19);
        sViewsWithIds.put(R.id.id_title, 20);
        sViewsWithIds.put(R.id.account_divider_1, 21);
        sViewsWithIds.put(R.id.password_title, 22);
        sViewsWithIds.put(R.id.password_right, 23);
        sViewsWithIds.put(R.id.account_divider_2, 24);
        sViewsWithIds.put(R.id.phone_title, 25);
        sViewsWithIds.put(R.id.name_header, 26);
        sViewsWithIds.put(R.id.name_layout, 27);
        sViewsWithIds.put(R.id.family_name, 28);
        sViewsWithIds.put(R.id.name_divider_1, 29);
        sViewsWithIds.put(R.id.first_name, 30);
        sViewsWithIds.put(R.id.name_divider_2, 31);
        sViewsWithIds.put(R.id.birthday_title, 32);
        sViewsWithIds.put(R.id.name_divider_3, 33);
        sViewsWithIds.put(R.id.address_title, 34);
        sViewsWithIds.put(R.id.language_header, 35);
        sViewsWithIds.put(R.id.select_language_name, 36);
        sViewsWithIds.put(R.id.language_right_icon, 37);
        sViewsWithIds.put(R.id.pay_header, 38);
        sViewsWithIds.put(R.id.credit_title, 39);
        sViewsWithIds.put(R.id.credit_right_icon, 40);
        sViewsWithIds.put(R.id.billing_history_header, 41);
        // Slot 42 is the highest index, which is why the public constructor asks mapBindings for
        // 43 slots.
        sViewsWithIds.put(R.id.billing_history, 42);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Shows cardInfo and comes from slot 13. The super constructor takes no argument for slot 13,
     * so this class holds the view itself; the same is true of mboundView7 and mboundView9.
     */
    @NonNull
    private final android.widget.TextView mboundView13;
    /**
     * Shows firstName and is two-way: the mboundView7androidTextAttrChanged listener writes its
     * edits back into firstName.
     */
    @NonNull
    private final android.widget.TextView mboundView7;
    /**
     * Shows address and is one-way; it only receives text in executeBindings.
     */
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * The twelve callback fields are final and built once in the constructor. Each one wraps this
     * binding with a source id from 1 to 12, and they are attached to views only when bit 0x400 is
     * set in executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback47;
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    @Nullable
    private final android.view.View.OnClickListener mCallback50;
    @Nullable
    private final android.view.View.OnClickListener mCallback48;
    @Nullable
    private final android.view.View.OnClickListener mCallback44;
    @Nullable
    private final android.view.View.OnClickListener mCallback51;
    @Nullable
    private final android.view.View.OnClickListener mCallback49;
    @Nullable
    private final android.view.View.OnClickListener mCallback45;
    @Nullable
    private final android.view.View.OnClickListener mCallback52;
    @Nullable
    private final android.view.View.OnClickListener mCallback46;
    @Nullable
    private final android.view.View.OnClickListener mCallback54;
    @Nullable
    private final android.view.View.OnClickListener mCallback53;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener familyNameTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs whenever familyNameText's text changes, through the TextWatcher that
        // executeBindings installs. It copies the text into viewModel.lastName. The edit is
        // dropped without notice if the view model or its lastName LiveData is null at that
        // moment.
        @Override
        public void onChange() {
            // Inverse of viewModel.lastName.getValue()
            String viewModelLastNameGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(familyNameText);
            // viewModel
            com.galdelia.bot.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel.lastName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLastName = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.lastName != null
            boolean viewModelLastNameJavaLangObjectNull = false;



            // mViewModel is read when the event fires, not when the listener is made, so edits
            // always go to the most recently set view model.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelLastName = viewModel.getLastName();

                viewModelLastNameJavaLangObjectNull = (viewModelLastName) != (null);
                if (viewModelLastNameJavaLangObjectNull) {




                    // MutableLiveData.setValue must run on the main thread, which is where
                    // TextWatcher callbacks run. The new value reaches lastName's observer and
                    // sets bit 0x20, so familyNameText is rebound.
                    viewModelLastName.setValue(((java.lang.String) (viewModelLastNameGetValue)));
                }
            }
        }
    };
    /**
     * Same pattern as the family-name listener, but idText's text is written into viewModel.mail.
     * That sets bit 0x80 through the mail observer.
     */
    private androidx.databinding.InverseBindingListener idTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mail.getValue()
            String viewModelMailGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(idText);
            // viewModel
            com.galdelia.bot.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.mail != null
            boolean viewModelMailJavaLangObjectNull = false;
            // viewModel.mail
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMail = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMail = viewModel.getMail();
                viewModelMailJavaLangObjectNull = (viewModelMail) != (null);
                if (viewModelMailJavaLangObjectNull) {



                    // Skipped entirely when mail is null, so the typed text then stays only in the
                    // view.
                    viewModelMail.setValue(((java.lang.String) (viewModelMailGetValue)));
                }
            }
        }
    };
    /**
     * Writes the text of the unnamed first-name view, mboundView7, into viewModel.firstName. The
     * change comes back as bit 0x40.
     */
    private androidx.databinding.InverseBindingListener mboundView7androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.firstName.getValue()
            String viewModelFirstNameGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView7);
            // viewModel
            com.galdelia.bot.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.firstName != null
            boolean viewModelFirstNameJavaLangObjectNull = false;
            // viewModel.firstName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirstName = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelFirstName = viewModel.getFirstName();
                viewModelFirstNameJavaLangObjectNull = (viewModelFirstName) != (null);
                if (viewModelFirstNameJavaLangObjectNull) {




                    viewModelFirstName.setValue(((java.lang.String) (viewModelFirstNameGetValue)));
                }
            }
        }
    };
    /**
     * Writes phoneText's text into viewModel.phoneNumber. The change comes back as bit 0x2.
     */
    private androidx.databinding.InverseBindingListener phoneTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneNumber.getValue()
            String viewModelPhoneNumberGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneText);
            // viewModel
            com.galdelia.bot.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phoneNumber != null
            boolean viewModelPhoneNumberJavaLangObjectNull = false;
            // viewModel.phoneNumber
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelPhoneNumber = viewModel.getPhoneNumber();
                viewModelPhoneNumberJavaLangObjectNull = (viewModelPhoneNumber) != (null);
                if (viewModelPhoneNumberJavaLangObjectNull) {




                    viewModelPhoneNumber.setValue(((java.lang.String) (viewModelPhoneNumberGetValue)));
                }
            }
        }
    };
    /**
     * Bits 0x1 to 0x80 belong to local fields 0 to 7: birthday, phoneNumber, displayName, address,
     * cardInfo, lastName, firstName and mail. 0x100 marks a fragment change, 0x200 a view-model
     * change and 0x400 a full rebind. The field starts at -1, with every bit set, but the
     * constructor's invalidateAll replaces it with 0x400 before any binding runs. All access to it
     * is under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 43-slot array, indices 0 to 42,
        // that the private constructor then casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of local fields this binding observes, one for each LiveData,
        // matching ids 0–7 in onFieldChange and updateLiveDataRegistration. The casts below must
        // follow the super constructor's parameter order exactly.
        super(bindingComponent, root, 8
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[24]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[34]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[32]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[33]
            , (android.widget.TextView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[36]
            , (androidx.appcompat.widget.Toolbar) bindings[15]
            );
        // Each bound view's tag is cleared once mapping has found the view, which leaves the tag
        // free for other uses.
        this.accountName.setTag(null);
        this.avatarEdit.setTag(null);
        this.birthdayText.setTag(null);
        this.familyNameText.setTag(null);
        this.idText.setTag(null);
        this.languageLayout.setTag(null);
        this.logout.setTag(null);
        // Slot 0 is the root ScrollView itself.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.nameRightIcon.setTag(null);
        this.passwordText.setTag(null);
        this.payLayout.setTag(null);
        this.phoneText.setTag(null);
        // Ties root to this binding object so the library can look the binding up from the root
        // view later.
        setRootTag(root);
        // listeners
        mCallback47 = new com.galdelia.bot.generated.callback.OnClickListener(this, 5);
        // Source ids pair with cases in _internalCallbackOnClick as follows: 1 avatarEdit, 2
        // idText, 3 passwordText, 4 phoneText, 5 familyNameText, 6 mboundView7, 7 birthdayText, 8
        // mboundView9, 9 nameRightIcon, 10 languageLayout, 11 payLayout, 12 logout.
        mCallback43 = new com.galdelia.bot.generated.callback.OnClickListener(this, 1);
        mCallback50 = new com.galdelia.bot.generated.callback.OnClickListener(this, 8);
        mCallback48 = new com.galdelia.bot.generated.callback.OnClickListener(this, 6);
        mCallback44 = new com.galdelia.bot.generated.callback.OnClickListener(this, 2);
        mCallback51 = new com.galdelia.bot.generated.callback.OnClickListener(this, 9);
        mCallback49 = new com.galdelia.bot.generated.callback.OnClickListener(this, 7);
        mCallback45 = new com.galdelia.bot.generated.callback.OnClickListener(this, 3);
        mCallback52 = new com.galdelia.bot.generated.callback.OnClickListener(this, 10);
        mCallback46 = new com.galdelia.bot.generated.callback.OnClickListener(this, 4);
        mCallback54 = new com.galdelia.bot.generated.callback.OnClickListener(this, 12);
        mCallback53 = new com.galdelia.bot.generated.callback.OnClickListener(this, 11);
        // Called last, so that when the first executeBindings runs every view field and callback
        // has already been assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the bit rather than OR-ing it in. This loses nothing, because every mask
                // tested in executeBindings includes 0x400, so this one bit triggers all reads,
                // registrations, listeners and setText calls.
                mDirtyFlags = 0x400L;
        }
        // requestRebind schedules executeBindings instead of running it straight away, so several
        // invalidations in a row lead to one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means some change has not yet reached the views. Right after construction
            // this is 0x400 until the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3 and 4 are the same ids this class passes to notifyPropertyChanged for fragment and
        // viewModel. A value of the wrong type throws ClassCastException from the cast; null is
        // accepted and passed on.
        if (3 == variableId) {
            setFragment((com.galdelia.bot.profile.ProfileFragment) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.galdelia.bot.profile.ProfileViewModel) variable);
        }
        else {
            // Any other id returns false so the caller can tell that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.galdelia.bot.profile.ProfileFragment Fragment) {
        // Bit 0x100 appears in no mask inside executeBindings, so a new fragment causes no view
        // updates. The click handler reads mFragment at click time instead.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Tells observers of this binding that variable 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.galdelia.bot.profile.ProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x200 is part of every read mask (0x601 to 0x680). A new view model therefore
            // re-reads all eight LiveData, re-registers observers on them, and drops the observers
            // on the old model's LiveData. With null, every registration becomes null and every
            // bound TextView gets null text.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that executeBindings passed to updateLiveDataRegistration for
        // that LiveData. Any id outside 0–7 returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBirthday((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPhoneNumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelDisplayName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelAddress((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelCardInfo((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelLastName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelFirstName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelMail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBirthday(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBirthday, int fieldId) {
        // Only fieldId 0 marks the view dirty; any other id returns false. For example, when
        // birthday emits, bit 0x1 is set. In the next pass 0x1 & 0x601 is non-zero while every
        // other mask gives zero, so only birthdayText is re-read and reset.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNumber(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhoneNumber, int fieldId) {
        // Bit 0x2 matches only mask 0x602, which refreshes phoneText.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisplayName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDisplayName, int fieldId) {
        // Bit 0x4 matches only mask 0x604, which refreshes accountName.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAddress(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAddress, int fieldId) {
        // Bit 0x8 matches only mask 0x608, which refreshes mboundView9.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardInfo(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCardInfo, int fieldId) {
        // Bit 0x10 matches only mask 0x610, which refreshes mboundView13.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLastName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLastName, int fieldId) {
        // Bit 0x20 matches only mask 0x620, which refreshes familyNameText.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFirstName, int fieldId) {
        // Bit 0x40 matches only mask 0x640, which refreshes mboundView7.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMail, int fieldId) {
        // Bit 0x80 matches only mask 0x680, which refreshes idText.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A change that arrives while this
        // pass runs sets its bit again and causes another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once, so every read in this pass uses the same instance even if
        // setViewModel runs at the same time.
        com.galdelia.bot.profile.ProfileViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDisplayName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAddress = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBirthday = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLastName = null;
        java.lang.String viewModelLastNameGetValue = null;
        java.lang.String viewModelPhoneNumberGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCardInfo = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMail = null;
        java.lang.String viewModelAddressGetValue = null;
        java.lang.String viewModelDisplayNameGetValue = null;
        java.lang.String viewModelCardInfoGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirstName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;
        java.lang.String viewModelBirthdayGetValue = null;
        java.lang.String viewModelFirstNameGetValue = null;
        java.lang.String viewModelMailGetValue = null;

        // 0x601 is the birthday bit plus 0x200 (new view model) and 0x400 (full rebind). The other
        // read blocks follow the same pattern with their own low bit.
        if ((dirtyFlags & 0x601L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                        viewModelBirthday = viewModel.getBirthday();
                    }
                    // Runs even when the view model is null. Passing null removes the observer
                    // from the previous birthday LiveData, so a replaced model no longer drives
                    // this view.
                    updateLiveDataRegistration(0, viewModelBirthday);


                    // The value itself may be null; setText then receives null.
                    if (viewModelBirthday != null) {
                        // read viewModel.birthday.getValue()
                        viewModelBirthdayGetValue = viewModelBirthday.getValue();
                    }
        }
        if ((dirtyFlags & 0x602L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                        viewModelPhoneNumber = viewModel.getPhoneNumber();
                    }
                    // Local field 1 has to match case 1 in onFieldChange, or phoneNumber changes
                    // would set the wrong bit.
                    updateLiveDataRegistration(1, viewModelPhoneNumber);


                    if (viewModelPhoneNumber != null) {
                        // read viewModel.phoneNumber.getValue()
                        viewModelPhoneNumberGetValue = viewModelPhoneNumber.getValue();
                    }
        }
        if ((dirtyFlags & 0x604L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                        viewModelDisplayName = viewModel.getDisplayName();
                    }
                    // displayName is read-only here: it fills accountName, and no inverse listener
                    // writes it back.
                    updateLiveDataRegistration(2, viewModelDisplayName);


                    if (viewModelDisplayName != null) {
                        // read viewModel.displayName.getValue()
                        viewModelDisplayNameGetValue = viewModelDisplayName.getValue();
                    }
        }
        if ((dirtyFlags & 0x608L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                        viewModelAddress = viewModel.getAddress();
                    }
                    // Field 3 (address) feeds only mboundView9, which has a click listener but no
                    // text watcher.
                    updateLiveDataRegistration(3, viewModelAddress);


                    if (viewModelAddress != null) {
                        // read viewModel.address.getValue()
                        viewModelAddressGetValue = viewModelAddress.getValue();
                    }
        }
        if ((dirtyFlags & 0x610L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                        viewModelCardInfo = viewModel.getCardInfo();
                    }
                    // Field 4 (cardInfo) feeds only mboundView13.
                    updateLiveDataRegistration(4, viewModelCardInfo);


                    if (viewModelCardInfo != null) {
                        // read viewModel.cardInfo.getValue()
                        viewModelCardInfoGetValue = viewModelCardInfo.getValue();
                    }
        }
        if ((dirtyFlags & 0x620L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                        viewModelLastName = viewModel.getLastName();
                    }
                    // Field 5 (lastName) is both shown in familyNameText and written back by
                    // familyNameTextandroidTextAttrChanged.
                    updateLiveDataRegistration(5, viewModelLastName);


                    if (viewModelLastName != null) {
                        // read viewModel.lastName.getValue()
                        viewModelLastNameGetValue = viewModelLastName.getValue();
                    }
        }
        if ((dirtyFlags & 0x640L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                        viewModelFirstName = viewModel.getFirstName();
                    }
                    // Field 6 (firstName) pairs with mboundView7 in both directions.
                    updateLiveDataRegistration(6, viewModelFirstName);


                    if (viewModelFirstName != null) {
                        // read viewModel.firstName.getValue()
                        viewModelFirstNameGetValue = viewModelFirstName.getValue();
                    }
        }
        if ((dirtyFlags & 0x680L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                        viewModelMail = viewModel.getMail();
                    }
                    // Field 7 (mail) pairs with idText in both directions.
                    updateLiveDataRegistration(7, viewModelMail);


                    if (viewModelMail != null) {
                        // read viewModel.mail.getValue()
                        viewModelMailGetValue = viewModelMail.getValue();
                    }
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // accountName gets displayName one-way.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountName, viewModelDisplayNameGetValue);
        }
        // Only a full invalidation wires up listeners and text watchers; a new view model or
        // fragment does not rewire them. That is enough because every handler reads mViewModel or
        // mFragment when its event fires.
        if ((dirtyFlags & 0x400L) != 0) {

            this.avatarEdit.setOnClickListener(mCallback43);
            this.birthdayText.setOnClickListener(mCallback49);
            this.familyNameText.setOnClickListener(mCallback47);
            // The three null callbacks mean that only the inverse-binding listener is told about
            // text changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.familyNameText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, familyNameTextandroidTextAttrChanged);
            this.idText.setOnClickListener(mCallback44);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.idText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, idTextandroidTextAttrChanged);
            this.languageLayout.setOnClickListener(mCallback52);
            this.logout.setOnClickListener(mCallback54);
            this.mboundView7.setOnClickListener(mCallback48);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView7, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView7androidTextAttrChanged);
            this.mboundView9.setOnClickListener(mCallback50);
            this.nameRightIcon.setOnClickListener(mCallback51);
            this.passwordText.setOnClickListener(mCallback45);
            this.payLayout.setOnClickListener(mCallback53);
            this.phoneText.setOnClickListener(mCallback46);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneTextandroidTextAttrChanged);
        }
        // The setText calls below run after the text watchers above in the same pass.
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.birthdayText, viewModelBirthdayGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // On the first pass, this setText fires the inverse listener, which writes the same
            // value back into lastName. That write sets bit 0x20 again. On the following pass
            // TextViewBindingAdapter.setText finds the text unchanged and returns early, so the
            // loop ends.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.familyNameText, viewModelLastNameGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            // The same round trip happens for idText and mail.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idText, viewModelMailGetValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // mboundView13 has no watcher, so setting its text starts no write-back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, viewModelCardInfoGetValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            // The same round trip happens for mboundView7 and firstName.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelFirstNameGetValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, viewModelAddressGetValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            // The same round trip happens for phoneText and phoneNumber.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, viewModelPhoneNumberGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // fragment
        com.galdelia.bot.profile.ProfileFragment fragment = mFragment;


        // sourceId comes from the OnClickListener wrapper, ranging from 1 to 12. Every case does
        // the same thing, so the fragment must tell views apart by the View argument. An id
        // outside 1–12 does nothing.
        switch(sourceId) {
            case 1: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                // A click that arrives before setFragment, or after the fragment is set to null,
                // is dropped without any effect.
                if (fragmentJavaLangObjectNull) {


                    // The clicked view is passed unchanged, for example avatarEdit for source id
                    // 1.
                    fragment.onClickButton(callbackArg_0);
                }
                break;
            }
            case 2: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClickButton(callbackArg_0);
                }
                break;
            }
            case 3: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClickButton(callbackArg_0);
                }
                break;
            }
            case 4: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClickButton(callbackArg_0);
                }
                break;
            }
            case 5: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClickButton(callbackArg_0);
                }
                break;
            }
            case 6: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClickButton(callbackArg_0);
                }
                break;
            }
            case 7: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClickButton(callbackArg_0);
                }
                break;
            }
            case 8: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClickButton(callbackArg_0);
                }
                break;
            }
            case 9: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClickButton(callbackArg_0);
                }
                break;
            }
            case 10: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClickButton(callbackArg_0);
                }
                break;
            }
            case 11: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClickButton(callbackArg_0);
                }
                break;
            }
            case 12: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClickButton(callbackArg_0);
                }
                break;
            }
        }
    }
}
