/*
 * Typed access to the two views of the fragment_support_center layout, a ProgressBar and a
 * WebView. Every static inflate and bind overload ends in ViewDataBinding's inflateInternal or
 * bind with this layout id, and the library then builds the concrete subclass. That subclass
 * passes the found views up to the protected constructor, which stores them in the final fields.
 * Overloads without a component argument fetch DataBindingUtil's default component and delegate to
 * the deprecated overloads that take one, so both routes produce the same kind of object.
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
 * Holds the views of R.layout.fragment_support_center. The subclass fills them from its bindings array.
 */
public abstract class FragmentSupportCenterBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ProgressBar progress;

  @NonNull
  public final android.webkit.WebView webview;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the views must
   * already be located in the inflated tree before this runs.
   */
  protected FragmentSupportCenterBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ProgressBar progress
      , android.webkit.WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
    this.webview = webview;
  }

  @NonNull
  public static FragmentSupportCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root and attachToRoot follow LayoutInflater rules: a non-null parent supplies the layout
    // params for the root view, and attachToRoot true also adds it to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSupportCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSupportCenterBinding>inflateInternal(inflater, R.layout.fragment_support_center, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSupportCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSupportCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached and has no parent layout
    // params until the caller adds it somewhere.
    return ViewDataBinding.<FragmentSupportCenterBinding>inflateInternal(inflater, R.layout.fragment_support_center, null, false, component);
  }

  public static FragmentSupportCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSupportCenterBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSupportCenterBinding)bind(component, view, R.layout.fragment_support_center);
  }
}
