/*
 * Holds typed handles to the views of the profile screen layout and the two bindable variables its
 * expressions can use, a ProfileFragment and a ProfileViewModel. The protected constructor
 * receives each view and stores it in a final public field, so a concrete subclass must supply
 * every view when it is built. The setters for both variables are left to that subclass, and the
 * getters only read the protected fields. Callers get an instance through the inflate overloads,
 * which all end in inflateInternal with R.layout.fragment_profile, or through bind for a view that
 * is already inflated.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdelia.bot.R;
import com.galdelia.bot.profile.ProfileFragment;
import com.galdelia.bot.profile.ProfileViewModel;

public abstract class FragmentProfileBinding extends ViewDataBinding {

    /**
     * Holds the fragment that the subclass's setFragment stores. It is null until something sets
     * it, and getFragment returns it as is.
     */
    @Bindable
    protected ProfileFragment mFragment;
    /**
     * Holds the view model in the same way, read back by getViewModel and null until set.
     */
    @Bindable
    protected ProfileViewModel mViewModel;
    /**
     * Each view field below is final and marked non-null, and the constructor assigns it once from
     * the parameter with the same name.
     */
    @NonNull
    public final View accountDivider1;
    @NonNull
    public final View accountDivider2;
    @NonNull
    public final TextView accountHeader;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout accountLayout;
    @NonNull
    public final TextView accountName;
    @NonNull
    public final TextView addressTitle;
    @NonNull
    public final androidx.cardview.widget.CardView avatar;
    @NonNull
    public final ImageView avatarDetail;
    @NonNull
    public final ImageView avatarEdit;
    @NonNull
    public final LinearLayout billingHistory;
    @NonNull
    public final TextView billingHistoryHeader;
    @NonNull
    public final TextView birthdayText;
    @NonNull
    public final TextView birthdayTitle;
    @NonNull
    public final ImageView creditRightIcon;
    @NonNull
    public final TextView creditTitle;
    @NonNull
    public final TextView familyName;
    @NonNull
    public final TextView familyNameText;
    @NonNull
    public final TextView firstName;
    @NonNull
    public final TextView idText;
    @NonNull
    public final TextView idTitle;
    @NonNull
    public final TextView languageHeader;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout languageLayout;
    @NonNull
    public final ImageView languageRightIcon;
    @NonNull
    public final TextView logout;
    @NonNull
    public final View nameDivider1;
    @NonNull
    public final View nameDivider2;
    @NonNull
    public final View nameDivider3;
    @NonNull
    public final TextView nameHeader;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout nameLayout;
    @NonNull
    public final ImageView nameRightIcon;
    @NonNull
    public final ImageView passwordRight;
    @NonNull
    public final TextView passwordText;
    @NonNull
    public final TextView passwordTitle;
    @NonNull
    public final TextView payHeader;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout payLayout;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView phoneTitle;
    @NonNull
    public final TextView selectLanguageName;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Callers must pass the views in exactly this parameter order, because each parameter is
     * assigned to the field with its name. _localFieldCount tells the parent how many observable
     * fields the subclass tracks.
     */
    protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View accountDivider1
        , View accountDivider2
        , TextView accountHeader
        , androidx.constraintlayout.widget.ConstraintLayout accountLayout
        , TextView accountName
        , TextView addressTitle
        , androidx.cardview.widget.CardView avatar
        , ImageView avatarDetail
        , ImageView avatarEdit
        , LinearLayout billingHistory
        , TextView billingHistoryHeader
        , TextView birthdayText
        , TextView birthdayTitle
        , ImageView creditRightIcon
        , TextView creditTitle
        , TextView familyName
        , TextView familyNameText
        , TextView firstName
        , TextView idText
        , TextView idTitle
        , TextView languageHeader
        , androidx.constraintlayout.widget.ConstraintLayout languageLayout
        , ImageView languageRightIcon
        , TextView logout
        , View nameDivider1
        , View nameDivider2
        , View nameDivider3
        , TextView nameHeader
        , androidx.constraintlayout.widget.ConstraintLayout nameLayout
        , ImageView nameRightIcon
        , ImageView passwordRight
        , TextView passwordText
        , TextView passwordTitle
        , TextView payHeader
        , androidx.constraintlayout.widget.ConstraintLayout payLayout
        , TextView phoneText
        , TextView phoneTitle
        , TextView selectLanguageName
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        // The parent must be constructed before any field is set. It receives the binding
        // component, the root view and the observable-field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.accountDivider1 = accountDivider1;
        this.accountDivider2 = accountDivider2;
        this.accountHeader = accountHeader;
        this.accountLayout = accountLayout;
        this.accountName = accountName;
        this.addressTitle = addressTitle;
        this.avatar = avatar;
        this.avatarDetail = avatarDetail;
        this.avatarEdit = avatarEdit;
        this.billingHistory = billingHistory;
        this.billingHistoryHeader = billingHistoryHeader;
        this.birthdayText = birthdayText;
        this.birthdayTitle = birthdayTitle;
        this.creditRightIcon = creditRightIcon;
        this.creditTitle = creditTitle;
        this.familyName = familyName;
        this.familyNameText = familyNameText;
        this.firstName = firstName;
        this.idText = idText;
        this.idTitle = idTitle;
        this.languageHeader = languageHeader;
        this.languageLayout = languageLayout;
        this.languageRightIcon = languageRightIcon;
        this.logout = logout;
        this.nameDivider1 = nameDivider1;
        this.nameDivider2 = nameDivider2;
        this.nameDivider3 = nameDivider3;
        this.nameHeader = nameHeader;
        this.nameLayout = nameLayout;
        this.nameRightIcon = nameRightIcon;
        this.passwordRight = passwordRight;
        this.passwordText = passwordText;
        this.passwordTitle = passwordTitle;
        this.payHeader = payHeader;
        this.payLayout = payLayout;
        this.phoneText = phoneText;
        this.phoneTitle = phoneTitle;
        this.selectLanguageName = selectLanguageName;
        this.toolbar = toolbar;
    }
    /**
     * Left to the concrete subclass. Because getFragment only reads mFragment, it reflects
     * whatever that setter stores.
     */
    public abstract void setFragment(@Nullable ProfileFragment fragment);
    @Nullable
    public ProfileFragment getFragment() {
        return mFragment;
    }
    /**
     * Also abstract. getViewModel below returns mViewModel, so the subclass setter decides when
     * that field changes.
     */
    public abstract void setViewModel(@Nullable ProfileViewModel viewModel);
    @Nullable
    public ProfileViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default DataBindingComponent from DataBindingUtil, which can be null if the app
        // never set one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root,
                                                 boolean attachToRoot) {
        // Lets the caller choose a parent view. When attachToRoot is false, the parent only
        // supplies layout parameters and the new view is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends in this call. inflateInternal inflates
        // R.layout.fragment_profile and returns the binding made for that layout.
        return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false for attachToRoot, so the inflated view comes back
        // unattached and without parent layout parameters.
        return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
    }
    public static FragmentProfileBinding bind(@NonNull View view) {
        // Meant for a view already inflated from fragment_profile, and binds it with the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view coming from R.layout.fragment_profile, because the base bind
        // picks the binding class by that layout ID.
        return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
    }
}
