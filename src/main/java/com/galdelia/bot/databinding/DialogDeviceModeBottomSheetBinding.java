/*
 * Declares typed view references for the dialog_device_mode_bottom_sheet layout and two bindable
 * variables, a DeviceModeViewModel and a DeviceModeBottomSheetDialog, together with static
 * factories that inflate or bind the layout. The shorter factory overloads fill in
 * DataBindingUtil.getDefaultComponent() and delegate. As a result, every inflate path ends in one
 * ViewDataBinding.inflateInternal call and every bind path in one ViewDataBinding.bind call. A
 * concrete subclass passes the views through the protected constructor and implements setViewModel
 * and setDialog, and the getters just return the stored fields.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdelia.bot.R;

public abstract class DialogDeviceModeBottomSheetBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView batteryIcon;
    /**
     * Typed as plain View, as are divider1, divider2, flightMode, highFrequency and modeContent,
     * so only View methods are available on them without a cast.
     */
    @NonNull
    public final android.view.View batteryMode;
    @NonNull
    public final android.widget.TextView batteryText1;
    @NonNull
    public final android.widget.TextView batteryText2;
    @NonNull
    public final android.view.View divider1;
    @NonNull
    public final android.view.View divider2;
    @NonNull
    public final android.widget.ImageView flightIcon;
    @NonNull
    public final android.view.View flightMode;
    @NonNull
    public final android.widget.TextView flightText1;
    @NonNull
    public final android.widget.TextView flightText2;
    @NonNull
    public final android.view.View highFrequency;
    @NonNull
    public final android.widget.ImageView highIcon;
    @NonNull
    public final android.widget.ImageView imgBot;
    @NonNull
    public final android.widget.TextView modeBattery;
    @NonNull
    public final android.view.View modeContent;
    @NonNull
    public final android.widget.TextView modeFlight;
    @NonNull
    public final android.widget.TextView modeHeader;
    @NonNull
    public final android.widget.TextView modeHigh;
    @NonNull
    public final android.widget.TextView modeHighText1;
    @NonNull
    public final android.widget.TextView modeHighText2;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout planContent;
    @NonNull
    public final android.widget.TextView planHeader;
    /**
     * A project view class rather than a platform widget; this class only holds the reference and
     * sets nothing on it.
     */
    @NonNull
    public final com.galdelia.bot.bot.SelectPlansView selectPlansView;
    @NonNull
    public final android.widget.TextView textMoreInfo;
    /**
     * Both variables are protected so the subclass setters can store them, and they stay null
     * until those setters run.
     */
    @Bindable
    protected com.galdelia.bot.bot.DeviceModeViewModel mViewModel;
    @Bindable
    protected com.galdelia.bot.bot.DeviceModeBottomSheetDialog mDialog;

    /**
     * The 24 view arguments are positional, so each must line up with the field of the same name.
     * _localFieldCount tells the superclass how many observable fields the subclass watches.
     */
    protected DialogDeviceModeBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView batteryIcon
        , android.view.View batteryMode
        , android.widget.TextView batteryText1
        , android.widget.TextView batteryText2
        , android.view.View divider1
        , android.view.View divider2
        , android.widget.ImageView flightIcon
        , android.view.View flightMode
        , android.widget.TextView flightText1
        , android.widget.TextView flightText2
        , android.view.View highFrequency
        , android.widget.ImageView highIcon
        , android.widget.ImageView imgBot
        , android.widget.TextView modeBattery
        , android.view.View modeContent
        , android.widget.TextView modeFlight
        , android.widget.TextView modeHeader
        , android.widget.TextView modeHigh
        , android.widget.TextView modeHighText1
        , android.widget.TextView modeHighText2
        , androidx.constraintlayout.widget.ConstraintLayout planContent
        , android.widget.TextView planHeader
        , com.galdelia.bot.bot.SelectPlansView selectPlansView
        , android.widget.TextView textMoreInfo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.batteryIcon = batteryIcon;
        this.batteryMode = batteryMode;
        this.batteryText1 = batteryText1;
        this.batteryText2 = batteryText2;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.flightIcon = flightIcon;
        this.flightMode = flightMode;
        this.flightText1 = flightText1;
        this.flightText2 = flightText2;
        this.highFrequency = highFrequency;
        this.highIcon = highIcon;
        this.imgBot = imgBot;
        this.modeBattery = modeBattery;
        this.modeContent = modeContent;
        this.modeFlight = modeFlight;
        this.modeHeader = modeHeader;
        this.modeHigh = modeHigh;
        this.modeHighText1 = modeHighText1;
        this.modeHighText2 = modeHighText2;
        this.planContent = planContent;
        this.planHeader = planHeader;
        this.selectPlansView = selectPlansView;
        this.textMoreInfo = textMoreInfo;
    }

    /**
     * Inflates the layout with the default binding component.
     * @return A new instance of the binding for the inflated view.
     */
    @NonNull
    public static DialogDeviceModeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component and no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout into the given parent view.
     * @return A new instance of the binding for the inflated view.
     */
    @NonNull
    public static DialogDeviceModeBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params for the root even when attachToParent is false.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    /**
     * Inflates the layout into the given parent view with the given binding component.
     * @return A new instance of the binding for the inflated view.
     */
    @NonNull
    public static DialogDeviceModeBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object _bindingComponent) {
        // The layout id fixes which layout is inflated, and the generic inflateInternal returns
        // the result already typed as this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_device_mode_bottom_sheet, parent, attachToParent, _bindingComponent);
    }

    @Deprecated
    @NonNull
    public static DialogDeviceModeBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // Equivalent to the four-argument form with a null parent and attachToParent false.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_device_mode_bottom_sheet, null, false,
                _bindingComponent);
    }

    //binding from the root view

    public static DialogDeviceModeBottomSheetBinding bind(@NonNull View root) {
        // Works on a view tree of this layout that already exists, binding it with the default
        // component.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogDeviceModeBottomSheetBinding bind(@NonNull View root, @Nullable Object _bindingComponent) {
        // The layout id lets ViewDataBinding.bind choose the binding class for root, and the cast
        // narrows the base-type result.
        return (DialogDeviceModeBottomSheetBinding)bind(_bindingComponent, root, R.layout.dialog_device_mode_bottom_sheet);
    }

    // getters and setters
    @Nullable
    public com.galdelia.bot.bot.DeviceModeViewModel getViewModel() {
        // Returns null until setViewModel has stored a value.
        return mViewModel;
    }
    /**
     * Abstract so the concrete binding decides how a new view model reaches the views; any value,
     * including null, is accepted.
     */
    public abstract void setViewModel(@Nullable com.galdelia.bot.bot.DeviceModeViewModel viewModel
);
    @Nullable
    public com.galdelia.bot.bot.DeviceModeBottomSheetDialog getDialog() {
        return mDialog;
    }
    /**
     * Abstract like setViewModel. The dialog is a separate variable, so either can be set without
     * the other.
     */
    public abstract void setDialog(@Nullable com.galdelia.bot.bot.DeviceModeBottomSheetDialog Dialog);
}
