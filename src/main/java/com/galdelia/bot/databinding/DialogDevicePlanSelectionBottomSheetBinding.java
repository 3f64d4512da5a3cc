/*
 * Holds the views of the device plan selection bottom sheet and two bindable variables, a dialog
 * and a view model, and offers static inflate and bind entry points for that layout. A concrete
 * subclass passes the resolved views to the constructor and implements both setters. The short
 * overloads fill in DataBindingUtil's default component and delegate to the deprecated ones that
 * take an explicit component.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdelia.bot.bot.SelectPlansView;
import com.galdelia.bot.pairing.DevicePlanSelectionBottomSheetDialog;
import com.galdelia.bot.pairing.DevicePlanSelectionViewModel;

/**
 * Subclasses must implement both setDialog and setViewModel, since setVariable dispatches to them.
 */
public abstract class DialogDevicePlanSelectionBottomSheetBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrier1;
    @NonNull
    public final android.widget.Button btnApply;
    @NonNull
    public final TextView description;
    @NonNull
    public final android.widget.ImageView imgBot;
    @NonNull
    public final androidx.core.widget.NestedScrollView nestedScroll;
    @NonNull
    public final SelectPlansView selectPlansView;
    @NonNull
    public final TextView textMoreInfo;
    @NonNull
    public final TextView title;
    // variables
    @Bindable
    protected DevicePlanSelectionBottomSheetDialog mDialog;
    /**
     * Stays null until setViewModel runs, so code reading it through getViewModel must allow for
     * null.
     */
    @Bindable
    protected DevicePlanSelectionViewModel mViewModel;

    // getters
    @Nullable
    public DevicePlanSelectionBottomSheetDialog getDialog() {
        return mDialog;
    }
    @Nullable
    public DevicePlanSelectionViewModel getViewModel() {
        // Returns the last view model set, or null.
        return mViewModel;
    }

    /**
     * Every view field is final and assigned once here, so a binding cannot be repointed to other
     * views after it is built.
     */
    protected DialogDevicePlanSelectionBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier barrier1
        , android.widget.Button btnApply
        , TextView description
        , android.widget.ImageView imgBot
        , androidx.core.widget.NestedScrollView nestedScroll
        , SelectPlansView selectPlansView
        , TextView textMoreInfo
        , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier1 = barrier1;
        this.btnApply = btnApply;
        this.description = description;
        this.imgBot = imgBot;
        this.nestedScroll = nestedScroll;
        this.selectPlansView = selectPlansView;
        this.textMoreInfo = textMoreInfo;
        this.title = title;
    }
    // variable setters
    public abstract void setDialog(@Nullable DevicePlanSelectionBottomSheetDialog Dialog);
    /**
     * Implementations store the view model and request a rebind.
     */
    public abstract void setViewModel(@Nullable DevicePlanSelectionViewModel ViewModel);

    @NonNull
    public static DialogDevicePlanSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters, and the caller adds the
        // returned root view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogDevicePlanSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogDevicePlanSelectionBottomSheetBinding bind(@NonNull View view) {
        // view must be the root of the plan selection layout for the binding lookup to yield this
        // type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogDevicePlanSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the plan selection layout and returns its binding, passing through the
        // component that the non-deprecated overloads supply.
        return ViewDataBinding.<DialogDevicePlanSelectionBottomSheetBinding>inflateInternal(inflater, com.galdelia.bot.R.layout.dialog_device_plan_selection_bottom_sheet, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static DialogDevicePlanSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogDevicePlanSelectionBottomSheetBinding>inflateInternal(inflater, com.galdelia.bot.R.layout.dialog_device_plan_selection_bottom_sheet, null, false, component);
    }
    @Deprecated
    public static DialogDevicePlanSelectionBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the bound layout is the plan selection layout named here.
        return (DialogDevicePlanSelectionBottomSheetBinding)bind(component, view, com.galdelia.bot.R.layout.dialog_device_plan_selection_bottom_sheet);
    }
}
