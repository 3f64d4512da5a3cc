/*
 * Declares the views of the device pairing request layout (a title, a bot id field, a next button
 * and a progress bar) and the static methods that inflate that layout or bind to an existing view
 * of it. There are no bindable variables, so callers reach the views through the public final
 * fields. Each overload without a component argument passes DataBindingUtil's default component to
 * the one that takes it.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdelia.bot.R;

/**
 * Holds the views of R.layout.fragment_device_pairing_request. The subclass fills them from its bindings array.
 */
public abstract class FragmentDevicePairingRequestBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button buttonNext;

  @NonNull
  public final android.widget.EditText editBotId;

  /**
   * A ContentLoadingProgressBar, so show and hide calls are subject to its own delay and minimum
   * display time.
   */
  @NonNull
  public final androidx.core.widget.ContentLoadingProgressBar progress;

  @NonNull
  public final android.widget.TextView textTitle;

  /**
   * Called only by a subclass with views it already resolved. Each field is final and set exactly
   * once here.
   */
  protected FragmentDevicePairingRequestBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.Button buttonNext
      , android.widget.EditText editBotId
      , androidx.core.widget.ContentLoadingProgressBar progress
      , android.widget.TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonNext = buttonNext;
    this.editBotId = editBotId;
    this.progress = progress;
    this.textTitle = textTitle;
  }

  @NonNull
  public static FragmentDevicePairingRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDevicePairingRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated root is added to the given parent. With a null root
    // nothing is attached.
    return ViewDataBinding.<FragmentDevicePairingRequestBinding>inflateInternal(inflater, R.layout.fragment_device_pairing_request, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDevicePairingRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDevicePairingRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, so the caller must add the returned root view itself.
    return ViewDataBinding.<FragmentDevicePairingRequestBinding>inflateInternal(inflater, R.layout.fragment_device_pairing_request, null, false, component);
  }

  public static FragmentDevicePairingRequestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDevicePairingRequestBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDevicePairingRequestBinding)bind(component, view, R.layout.fragment_device_pairing_request);
  }
}
