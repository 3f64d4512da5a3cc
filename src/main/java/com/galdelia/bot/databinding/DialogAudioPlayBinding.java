/*
 * Holds typed references to the views of the dialog_audio_play layout and a bindable
 * AudioPlayDialog variable, and offers static factories that inflate or bind that layout. The
 * shorter overloads fill in DataBindingUtil.getDefaultComponent() and delegate to the longer ones.
 * Those all end in ViewDataBinding.inflateInternal or bind with R.layout.dialog_audio_play.
 * DialogAudioPlayBindingImpl supplies the views through the protected constructor and implements
 * setDialog.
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

public abstract class DialogAudioPlayBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView avatar;
    @NonNull
    public final android.view.View divider1;
    @NonNull
    public final android.view.View divider2;
    @NonNull
    public final android.widget.ImageView photo;
    @NonNull
    public final android.widget.ImageView playPhone;
    @NonNull
    public final android.widget.ImageView playSpeaker;
    @NonNull
    public final android.widget.LinearLayout smartPhone;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView soundAnimation;
    @NonNull
    public final android.widget.LinearLayout speaker;
    @NonNull
    public final android.widget.TextView time;
    /**
     * Protected so the subclass setter can assign it. It stays null until setDialog runs, and
     * getDialog returns it unchanged.
     */
    @Bindable
    protected com.galdelia.bot.message.AudioPlayDialog mDialog;

    /**
     * _localFieldCount is the number of observable fields the subclass watches, which is 0 for
     * DialogAudioPlayBindingImpl. Each view argument is stored once in the matching final field.
     */
    protected DialogAudioPlayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView avatar
        , android.view.View divider1
        , android.view.View divider2
        , android.widget.ImageView photo
        , android.widget.ImageView playPhone
        , android.widget.ImageView playSpeaker
        , android.widget.LinearLayout smartPhone
        , com.airbnb.lottie.LottieAnimationView soundAnimation
        , android.widget.LinearLayout speaker
        , android.widget.TextView time
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.photo = photo;
        this.playPhone = playPhone;
        this.playSpeaker = playSpeaker;
        this.smartPhone = smartPhone;
        this.soundAnimation = soundAnimation;
        this.speaker = speaker;
        this.time = time;
    }

    /**
     * Inflates the layout with the default binding component.
     * @return A new instance of the binding for the inflated view.
     */
    @NonNull
    public static DialogAudioPlayBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component, so every inflate path funnels into the same
        // inflateInternal call.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout into the given parent view.
     * @return A new instance of the binding for the inflated view.
     */
    @NonNull
    public static DialogAudioPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Even when attachToParent is false, parent supplies the layout params for the inflated
        // root.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    /**
     * Inflates the layout into the given parent view with the given binding component.
     * @return A new instance of the binding for the inflated view.
     */
    @NonNull
    public static DialogAudioPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object _bindingComponent) {
        // inflateInternal is generic, so the result takes this method's return type without an
        // explicit cast.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_audio_play, parent, attachToParent, _bindingComponent);
    }

    @Deprecated
    @NonNull
    public static DialogAudioPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // With no parent and attachToParent false, the root comes back unattached and without
        // parent layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_audio_play, null, false,
                _bindingComponent);
    }

    //binding from the root view

    public static DialogAudioPlayBinding bind(@NonNull View root) {
        // Works on a dialog_audio_play view tree that already exists, binding it with the default
        // component.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogAudioPlayBinding bind(@NonNull View root, @Nullable Object _bindingComponent) {
        // The layout id tells ViewDataBinding.bind which binding class to build for root; the cast
        // narrows its base-type result.
        return (DialogAudioPlayBinding)bind(_bindingComponent, root, R.layout.dialog_audio_play);
    }

    // getters and setters
    @Nullable
    public com.galdelia.bot.message.AudioPlayDialog getDialog() {
        return mDialog;
    }
    /**
     * DialogAudioPlayBindingImpl stores the dialog, sets dirty bit 0x1, notifies property 2 and
     * requests a rebind.
     */
    public abstract void setDialog(@Nullable com.galdelia.bot.message.AudioPlayDialog Dialog);
}
