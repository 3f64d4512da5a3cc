/*
 * Holds typed references to the views of the device-profile bottom sheet and the two bindable
 * variables, a dialog and a view model, that DialogDeviceProfileBottomSheetBindingImpl turns into
 * texts, enabled state and click handling. The static inflate and bind methods all end in
 * ViewDataBinding.inflateInternal or bind with R.layout.dialog_device_profile_bottom_sheet, using
 * DataBindingUtil's default component when none is passed. The constructor only stores views its
 * caller has already located, so each field is set once.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdelia.bot.R;
import com.galdelia.bot.bot.DeviceProfileBottomSheetDialog;
import com.galdelia.bot.bot.DeviceProfileViewModel;

public abstract class DialogDeviceProfileBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final CardView avatarImage;

  /**
   * DialogDeviceProfileBottomSheetBindingImpl fills this with the view model's bot id.
   */
  @NonNull
  public final TextView botId;

  @NonNull
  public final TextView botIdTitle;

  @NonNull
  public final TextView botInfoHeader;

  @NonNull
  public final CardView botInfoLayout;

  /**
   * DialogDeviceProfileBottomSheetBindingImpl fills this with the view model's owner email.
   */
  @NonNull
  public final TextView contractId;

  /**
   * Filled with the view model's owner name.
   */
  @NonNull
  public final TextView contractName;

  @NonNull
  public final TextView contractTitle;

  @NonNull
  public final View divider;

  /**
   * Clickable only while the view model's isOwner value is true; a tap calls the dialog's
   * onClickEditImage.
   */
  @NonNull
  public final ImageView editImage;

  /**
   * Shows the bot name, is enabled only while isOwner is true, and forwards taps to the dialog's
   * onClickBoTName.
   */
  @NonNull
  public final TextView watcher;

  @NonNull
  public final TextView watcherHeader;

  /**
   * Shows the same bot name as watcher, but has no click handling.
   */
  @NonNull
  public final TextView watcherName;

  @NonNull
  public final CardView watcherNameLayout;

  @NonNull
  public final TextView watcherTitle;

  /**
   * Written only through setDialog in DialogDeviceProfileBottomSheetBindingImpl, which also flags
   * the change and notifies id 2; protected so that class can assign it directly.
   */
  @Bindable
  protected DeviceProfileBottomSheetDialog mDialog;

  /**
   * Written through setViewModel, which flags a re-read of all five LiveData values.
   */
  @Bindable
  protected DeviceProfileViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots to reserve;
   * DialogDeviceProfileBottomSheetBindingImpl passes 5, one per LiveData it watches.
   */
  protected DialogDeviceProfileBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView avatar, CardView avatarImage, TextView botId,
      TextView botIdTitle, TextView botInfoHeader, CardView botInfoLayout, TextView contractId,
      TextView contractName, TextView contractTitle, View divider, ImageView editImage,
      TextView watcher, TextView watcherHeader, TextView watcherName, CardView watcherNameLayout,
      TextView watcherTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.avatarImage = avatarImage;
    this.botId = botId;
    this.botIdTitle = botIdTitle;
    this.botInfoHeader = botInfoHeader;
    this.botInfoLayout = botInfoLayout;
    this.contractId = contractId;
    this.contractName = contractName;
    this.contractTitle = contractTitle;
    this.divider = divider;
    this.editImage = editImage;
    this.watcher = watcher;
    this.watcherHeader = watcherHeader;
    this.watcherName = watcherName;
    this.watcherNameLayout = watcherNameLayout;
    this.watcherTitle = watcherTitle;
  }

  public abstract void setDialog(@Nullable DeviceProfileBottomSheetDialog Dialog);

  @Nullable
  public DeviceProfileBottomSheetDialog getDialog() {
    return mDialog;
  }

  public abstract void setViewModel(@Nullable DeviceProfileViewModel ViewModel);

  @Nullable
  public DeviceProfileViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogDeviceProfileBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the process-wide default component, which stays null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogDeviceProfileBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogDeviceProfileBottomSheetBinding bind(@NonNull View view) {
    // Binds an already inflated view; the library resolves the binding class from the layout id
    // given in the long form below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDeviceProfileBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding the library creates for it, cast
    // to this type.
    return ViewDataBinding.<DialogDeviceProfileBottomSheetBinding>inflateInternal(inflater, R.layout.dialog_device_profile_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogDeviceProfileBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<DialogDeviceProfileBottomSheetBinding>inflateInternal(inflater, R.layout.dialog_device_profile_bottom_sheet, null, false, component);
  }

  @NonNull
  @Deprecated
  public static DialogDeviceProfileBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds when the view was inflated from dialog_device_profile_bottom_sheet.
    return (DialogDeviceProfileBottomSheetBinding)bind(component, view, R.layout.dialog_device_profile_bottom_sheet);
  }
}
