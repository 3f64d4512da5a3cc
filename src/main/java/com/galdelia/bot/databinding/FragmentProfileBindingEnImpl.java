/*
 * Keeps a profile screen's views in step with a ProfileViewModel and sends its clicks to a
 * ProfileFragment, using the androidx data binding runtime. Setters and LiveData change events set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those flags,
 * then pushes only the affected string values into their TextViews. Four text fields also work the
 * other way: their inverse listeners copy typed text back into the matching MutableLiveData, which
 * marks that field dirty again. Twelve click listeners, each with its own number, all end in
 * _internalCallbackOnClick, which hands the clicked view to the fragment if one is set.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdelia.bot.R;

/**
 * Holds the binding state for one inflated profile layout: the current fragment and view model,
 * the dirty bits, and the listener objects that are attached once and reused on every later pass.
 */
public class FragmentProfileBindingEnImpl extends FragmentProfileBinding implements com.galdelia.bot.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are bound here, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * mapBindings puts the view with each of these resource ids into the given slot of the
     * bindings array, 15 through 42. Slots 0 to 14 hold the views that carry binding expressions.
     * The numbers here must agree with the casts in the private constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.profile_toolbar, 15);
        sViewsWithIds.put(R.id.scrollView2, 16);
        sViewsWithIds.put(R.id.left_background, 17);
        sViewsWithIds.put(R.id.avatar_icon, 18);
        sViewsWithIds.put(R.id.avatar_icon2, 19);
        sViewsWithIds.put(R.id.imageView27, 20);
        sViewsWithIds.put(R.id.appCompatTextView2, 21);
        sViewsWithIds.put(R.id.avatar_edit, 22);
        sViewsWithIds.put(R.id.badge_verified, 23);
        sViewsWithIds.put(R.id.appCompatTextView3, 24);
        sViewsWithIds.put(R.id.load_avatar_tips, 25);
        sViewsWithIds.put(R.id.minus_point, 26);
        sViewsWithIds.put(R.id.purchase, 27);
        sViewsWithIds.put(R.id.payment_card, 28);
        sViewsWithIds.put(R.id.rights, 29);
        sViewsWithIds.put(R.id.top_up_points, 30);
        sViewsWithIds.put(R.id.points, 31);
        sViewsWithIds.put(R.id.ad_layout, 32);
        sViewsWithIds.put(R.id.account_verified, 33);
        sViewsWithIds.put(R.id.textView8, 34);
        sViewsWithIds.put(R.id.account_name_layout, 35);
        sViewsWithIds.put(R.id.account_name_icon, 36);
        sViewsWithIds.put(R.id.name_right_icon, 37);
        sViewsWithIds.put(R.id.first_divider, 38);
        sViewsWithIds.put(R.id.second_divider, 39);
        sViewsWithIds.put(R.id.birthday_divider, 40);
        sViewsWithIds.put(R.id.end_layout, 41);
        sViewsWithIds.put(R.id.name_tips, 42);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * The root ScrollView and the TextViews at slots 13, 6 and 9 have no field in the base
     * binding, so they are held here. Slot 6 shows firstName and also writes typed text back to
     * it. Slot 9 shows address and slot 13 shows cardInfo.
     */
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Each callback holds the number set for it in the constructor and passes that number to
     * _internalCallbackOnClick. The digits in the field name are not that number: mCallback11
     * carries 1 and mCallback22 carries 12.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener familyNameTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when familyNameText's text changes, through the watcher attached in
        // executeBindings, and writes the text into viewModel.lastName. That setValue reaches the
        // observer registered in slot 5, so onFieldChange sets bit 0x20 and the next pass writes
        // the same text back through setText.
        @Override
        public void onChange() {
            // Inverse of viewModel.lastName.getValue()
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(familyNameText);
            // viewModel
            com.galdelia.bot.profile.ProfileViewModel viewModel = mViewModel;
            // With no view model bound, or a null LiveData, the typed text is dropped and nothing
            // is stored.
            if (viewModel != null) {
                // viewModel.lastName.getValue()
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLastName = viewModel.getLastName();
                if (viewModelLastName != null) {
                    // MutableLiveData.setValue must be called on the main thread. Text watchers
                    // fire on the thread that changed the text, so this holds while the text is
                    // only changed on the UI thread.
                    viewModelLastName.setValue(((java.lang.String) (textString)));
                }
            }
        }
    };
    /**
     * Same pattern for idText: its text goes into viewModel.mail, which is observed in slot 7, so
     * the write sets bit 0x80.
     */
    private androidx.databinding.InverseBindingListener idTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mail.getValue()
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(idText);
            // viewModel
            com.galdelia.bot.profile.ProfileViewModel viewModel = mViewModel;
            if (viewModel != null) {
                // viewModel.mail.getValue()
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMail = viewModel.getMail();
                if (viewModelMail != null) {
                    viewModelMail.setValue(((java.lang.String) (textString)));
                }
            }
        }
    };
    /**
     * Same pattern for the slot-6 TextView: its text goes into viewModel.firstName, which is
     * observed in slot 6 and sets bit 0x40.
     */
    private androidx.databinding.InverseBindingListener mboundView6androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.firstName.getValue()
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            // viewModel
            com.galdelia.bot.profile.ProfileViewModel viewModel = mViewModel;
            if (viewModel != null) {
                // viewModel.firstName.getValue()
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirstName = viewModel.getFirstName();
                if (viewModelFirstName != null) {
                    viewModelFirstName.setValue(((java.lang.String) (textString)));
                }
            }
        }
    };
    /**
     * Same pattern for phoneText: its text goes into viewModel.phoneNumber, which is observed in
     * slot 1 and sets bit 0x2.
     */
    private androidx.databinding.InverseBindingListener phoneTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneNumber.getValue()
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneText);
            // viewModel
            com.galdelia.bot.profile.ProfileViewModel viewModel = mViewModel;
            if (viewModel != null) {
                // viewModel.phoneNumber.getValue()
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = viewModel.getPhoneNumber();
                if (viewModelPhoneNumber != null) {
                    viewModelPhoneNumber.setValue(((java.lang.String) (textString)));
                }
            }
        }
    };

    /**
     * Bit layout: 0x1 birthday, 0x2 phoneNumber, 0x4 displayName, 0x8 address, 0x10 cardInfo, 0x20
     * lastName, 0x40 firstName, 0x80 mail, 0x100 fragment, 0x200 viewModel, 0x400 full
     * invalidation. Starting at -1 sets every bit, so hasPendingBindings reports true until the
     * constructor's invalidateAll replaces the value with 0x400. Every later read or write happens
     * inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view tree into a 43-slot array, made of 15 bound slots plus the
     * 28 id-only slots listed above. The private constructor then takes its views from that array.
     */
    public FragmentProfileBindingEnImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingEnImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observed-field slots, matching the LiveData registrations 0 to 7
        // in executeBindings. Each cast must follow the base class's parameter order and use the
        // slot mapBindings gave that view. A mismatched index either throws ClassCastException or
        // wires the wrong view.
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
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[28]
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
        // Clearing these tags removes the binding markers that mapBindings used to find the bound
        // views.
        this.accountName.setTag(null);
        this.avatarEdit.setTag(null);
        this.birthdayText.setTag(null);
        this.familyNameText.setTag(null);
        this.idText.setTag(null);
        this.languageLayout.setTag(null);
        this.logout.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.nameRightIcon.setTag(null);
        this.passwordText.setTag(null);
        this.payLayout.setTag(null);
        this.phoneText.setTag(null);
        // Ties the root view to this binding, so the binding can later be looked up from the root.
        setRootTag(root);
        // listeners
        mCallback15 = new com.galdelia.bot.generated.callback.OnClickListener(this, 5);
        // Click ids as attached in executeBindings: 1 avatarEdit, 2 idText, 3 passwordText, 4
        // phoneText, 5 slot-6 TextView, 6 familyNameText, 7 birthdayText, 8 slot-9 TextView, 9
        // nameRightIcon, 10 languageLayout, 11 payLayout, 12 logout.
        mCallback11 = new com.galdelia.bot.generated.callback.OnClickListener(this, 1);
        mCallback19 = new com.galdelia.bot.generated.callback.OnClickListener(this, 9);
        mCallback16 = new com.galdelia.bot.generated.callback.OnClickListener(this, 6);
        mCallback12 = new com.galdelia.bot.generated.callback.OnClickListener(this, 2);
        mCallback17 = new com.galdelia.bot.generated.callback.OnClickListener(this, 7);
        mCallback13 = new com.galdelia.bot.generated.callback.OnClickListener(this, 3);
        mCallback21 = new com.galdelia.bot.generated.callback.OnClickListener(this, 11);
        mCallback20 = new com.galdelia.bot.generated.callback.OnClickListener(this, 10);
        mCallback14 = new com.galdelia.bot.generated.callback.OnClickListener(this, 4);
        mCallback22 = new com.galdelia.bot.generated.callback.OnClickListener(this, 12);
        mCallback18 = new com.galdelia.bot.generated.callback.OnClickListener(this, 8);
        // Comes last so that every view field and callback is assigned before the first rebind is
        // queued.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        // The rebind request is made outside the lock; only the flag write needs it.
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
        if (3 == variableId) {
            setFragment((com.galdelia.bot.profile.ProfileFragment) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.galdelia.bot.profile.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.galdelia.bot.profile.ProfileFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.galdelia.bot.profile.ProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    /**
     * Only fieldId 0 marks birthday dirty; any other field id returns false and leaves the flags
     * unchanged. The seven handlers below follow the same pattern with bits 0x2 through 0x80.
     */
    private boolean onChangeViewModelBirthday(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBirthday, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNumber(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhoneNumber, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelDisplayName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDisplayName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelAddress(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAddress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelCardInfo(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCardInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelLastName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLastName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelFirstName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFirstName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelMail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMail, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means a change arriving during this pass
        // sets bits for a new pass and is not lost. The rest of the method uses only the local
        // copy.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBirthdayGetValue = null;
        java.lang.String viewModelDisplayNameGetValue = null;
        // The model is read once, so every section in this pass uses the same model even if
        // setViewModel runs meanwhile.
        com.galdelia.bot.profile.ProfileViewModel viewModel = mViewModel;
        java.lang.String viewModelPhoneNumberGetValue = null;
        java.lang.String viewModelCardInfoGetValue = null;
        java.lang.String viewModelAddressGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBirthday = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDisplayName = null;
        java.lang.String viewModelLastNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirstName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCardInfo = null;
        java.lang.String viewModelFirstNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAddress = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLastName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMail = null;
        java.lang.String viewModelMailGetValue = null;

        // 0x6ff covers the eight field bits plus 0x200 and 0x400, leaving out only 0x100. A pass
        // started only by setFragment therefore reads no LiveData.
        if ((dirtyFlags & 0x6ffL) != 0) {


            // Example: after mail changes, dirtyFlags is 0x80. 0x80 & 0x601 is 0, so birthday is
            // skipped, and of all the sections only the 0x680 one and the idText setText run. With
            // 0x200 or 0x400 set, every section runs.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.birthday
                        viewModelBirthday = viewModel.getBirthday();
                    }
                    // Registration runs on every pass of this section, even when the LiveData is
                    // null, so slot 0 follows whatever birthday LiveData the current model returns
                    // from now on.
                    updateLiveDataRegistration(0, viewModelBirthday);


                    // A null LiveData or a null value leaves viewModelBirthdayGetValue null, and
                    // that null is what setText receives below.
                    if (viewModelBirthday != null) {
                        // read viewModel.birthday.getValue()
                        viewModelBirthdayGetValue = viewModelBirthday.getValue();
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phoneNumber
                        viewModelPhoneNumber = viewModel.getPhoneNumber();
                    }
                    updateLiveDataRegistration(1, viewModelPhoneNumber);


                    if (viewModelPhoneNumber != null) {
                        // read viewModel.phoneNumber.getValue()
                        viewModelPhoneNumberGetValue = viewModelPhoneNumber.getValue();
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.displayName
                        viewModelDisplayName = viewModel.getDisplayName();
                    }
                    updateLiveDataRegistration(2, viewModelDisplayName);


                    if (viewModelDisplayName != null) {
                        // read viewModel.displayName.getValue()
                        viewModelDisplayNameGetValue = viewModelDisplayName.getValue();
                    }
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.address
                        viewModelAddress = viewModel.getAddress();
                    }
                    updateLiveDataRegistration(3, viewModelAddress);


                    if (viewModelAddress != null) {
                        // read viewModel.address.getValue()
                        viewModelAddressGetValue = viewModelAddress.getValue();
                    }
            }
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cardInfo
                        viewModelCardInfo = viewModel.getCardInfo();
                    }
                    updateLiveDataRegistration(4, viewModelCardInfo);


                    if (viewModelCardInfo != null) {
                        // read viewModel.cardInfo.getValue()
                        viewModelCardInfoGetValue = viewModelCardInfo.getValue();
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lastName
                        viewModelLastName = viewModel.getLastName();
                    }
                    updateLiveDataRegistration(5, viewModelLastName);


                    if (viewModelLastName != null) {
                        // read viewModel.lastName.getValue()
                        viewModelLastNameGetValue = viewModelLastName.getValue();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstName
                        viewModelFirstName = viewModel.getFirstName();
                    }
                    updateLiveDataRegistration(6, viewModelFirstName);


                    if (viewModelFirstName != null) {
                        // read viewModel.firstName.getValue()
                        viewModelFirstNameGetValue = viewModelFirstName.getValue();
                    }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mail
                        viewModelMail = viewModel.getMail();
                    }
                    updateLiveDataRegistration(7, viewModelMail);


                    if (viewModelMail != null) {
                        // read viewModel.mail.getValue()
                        viewModelMailGetValue = viewModelMail.getValue();
                    }
            }
        }
        // Each write uses the same mask as the read that fed it, so a value is only written when
        // its read section ran in this pass.
        if ((dirtyFlags & 0x604L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountName, viewModelDisplayNameGetValue);
        }
        // Listeners and text watchers are attached only on a full invalidation. They look up
        // mViewModel and mFragment when they fire, so a model or fragment change needs no new
        // attachment.
        if ((dirtyFlags & 0x400L) != 0) {

            this.avatarEdit.setOnClickListener(mCallback11);
            this.birthdayText.setOnClickListener(mCallback17);
            this.familyNameText.setOnClickListener(mCallback16);
            // Only the final argument is set: the inverse listener that copies text to lastName.
            // The three null callbacks add no further hooks.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.familyNameText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, familyNameTextandroidTextAttrChanged);
            this.idText.setOnClickListener(mCallback12);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.idText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, idTextandroidTextAttrChanged);
            this.languageLayout.setOnClickListener(mCallback20);
            this.logout.setOnClickListener(mCallback22);
            this.mboundView6.setOnClickListener(mCallback15);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
            this.mboundView9.setOnClickListener(mCallback18);
            this.nameRightIcon.setOnClickListener(mCallback19);
            this.passwordText.setOnClickListener(mCallback13);
            this.payLayout.setOnClickListener(mCallback21);
            this.phoneText.setOnClickListener(mCallback14);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneTextandroidTextAttrChanged);
        }
        // The watchers above are attached before these writes in the same pass, so setText on a
        // two-way field can fire its inverse listener. TextViewBindingAdapter.setText skips writes
        // that do not change the text, which ends the view, LiveData, view round trip.
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.birthdayText, viewModelBirthdayGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.familyNameText, viewModelLastNameGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idText, viewModelMailGetValue);
        }
        // cardInfo goes to the slot-13 TextView, which only displays it and has no listener or
        // watcher.
        if ((dirtyFlags & 0x610L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, viewModelCardInfoGetValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelFirstNameGetValue);
        }
        // address goes to the slot-9 TextView. That view has a click listener but no text watcher,
        // so edits there are never written back.
        if ((dirtyFlags & 0x608L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, viewModelAddressGetValue);
        }
        // phoneText is the last two-way field. A typed number reaches phoneNumber through its
        // watcher, sets bit 0x2 and returns here on the next pass.
        if ((dirtyFlags & 0x602L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, viewModelPhoneNumberGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // only the twelve registered callbacks forward the click
        switch (sourceId) {
            // Ids 1 through 12 all take one path, so the fragment must tell the buttons apart by
            // the View it receives.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12: {
                // localize variables for thread safety
                com.galdelia.bot.profile.ProfileFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                // The check and the call use the local copy, so a setFragment(null) running
                // between them cannot make this call fail with NullPointerException.
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {

                    // The clicked view is passed unchanged. A click while no fragment is set is
                    // dropped without error.
                    fragment.onClickButton(callbackArg_0);
                }
                // Any sourceId outside 1 to 12 falls past the switch and does nothing.
                break;
            }
        }
    }
}
