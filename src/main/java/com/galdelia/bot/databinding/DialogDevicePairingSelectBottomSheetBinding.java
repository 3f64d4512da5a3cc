/*
 * Holds the views of the device-pairing select bottom sheet layout and one bindable dialog
 * variable, and provides static entry points that inflate that layout or bind an existing view to
 * it. The concrete subclass fills the final view fields through the constructor and implements
 * setDialog. The overloads without a component delegate to the deprecated ones, passing
 * DataBindingUtil's default component.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdelia.bot.pairing.DevicePairingSelectBottomSheetDialog;

public abstract class DialogDevicePairingSelectBottomSheetBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView botImage;
    @NonNull
    public final LinearLayout buyDevice;
    @NonNull
    public final View divider1;
    @NonNull
    public final ImageView hello;
    @NonNull
    public final LinearLayout pairingDevice;
    @NonNull
    public final TextView startBot;
    // variables
    @Bindable
    protected DevicePairingSelectBottomSheetDialog mDialog;

    // getters
    @Nullable
    public DevicePairingSelectBottomSheetDialog getDialog() {
        // Returns the dialog last passed to setDialog, or null if none has been set.
        return mDialog;
    }

    /**
     * The subclass resolves the views from the layout and passes them in. _localFieldCount is the
     * number of observable fields the base class tracks.
     */
    protected DialogDevicePairingSelectBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView botImage
        , LinearLayout buyDevice
        , View divider1
        , ImageView hello
        , LinearLayout pairingDevice
        , TextView startBot
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.botImage = botImage;
        this.buyDevice = buyDevice;
        this.divider1 = divider1;
        this.hello = hello;
        this.pairingDevice = pairingDevice;
        this.startBot = startBot;
    }
    // variable setters
    public abstract void setDialog(@Nullable DevicePairingSelectBottomSheetDialog Dialog);

    /**
     * Uses the default binding component. With attachToRoot false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static DialogDevicePairingSelectBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogDevicePairingSelectBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach the returned root view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogDevicePairingSelectBottomSheetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogDevicePairingSelectBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the pairing-select layout and returns its binding, passing through the
        // component that the non-deprecated overloads fill in.
        return ViewDataBinding.<DialogDevicePairingSelectBottomSheetBinding>inflateInternal(inflater, com.galdelia.bot.R.layout.dialog_device_pairing_select_bottom_sheet, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static DialogDevicePairingSelectBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogDevicePairingSelectBottomSheetBinding>inflateInternal(inflater, com.galdelia.bot.R.layout.dialog_device_pairing_select_bottom_sheet, null, false, component);
    }
    @Deprecated
    public static DialogDevicePairingSelectBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast depends on view being the root of the pairing-select layout; otherwise a
        // binding of another type, or none, may come back.
        return (DialogDevicePairingSelectBottomSheetBinding)bind(component, view, com.galdelia.bot.R.layout.dialog_device_pairing_select_bottom_sheet);
    }
}
