/*
 * Typed holder for the street-view dialog layout, exposing its close button, progress bar, back
 * overlay, title text and WebView as final fields. The short static overloads supply
 * DataBindingUtil's default component and then delegate to the deprecated ones. Those deprecated
 * overloads call ViewDataBinding with R.layout.dialog_street_view. Because the class is abstract,
 * the object returned is always a subclass that supplied the views.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdelia.bot.R;

public abstract class DialogStreetViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final View overlayBackButton;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final WebView webView;

  /**
   * Subclasses pass in views they have already looked up. The fields are final, so each one refers
   * to the same view for the binding's whole life.
   */
  protected DialogStreetViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton closeButton, ProgressBar loadingProgress, View overlayBackButton,
      AppCompatTextView titleTextView, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.loadingProgress = loadingProgress;
    this.overlayBackButton = overlayBackButton;
    this.titleTextView = titleTextView;
    this.webView = webView;
  }

  @NonNull
  public static DialogStreetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, root supplies layout params, and the view is added to it only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogStreetViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which is the same as calling the three-argument form with null and
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogStreetViewBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogStreetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the return type, so callers need no cast.
    return ViewDataBinding.<DialogStreetViewBinding>inflateInternal(inflater, R.layout.dialog_street_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogStreetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form, with root null and attachToRoot false.
    return ViewDataBinding.<DialogStreetViewBinding>inflateInternal(inflater, R.layout.dialog_street_view, null, false, component);
  }

  @Deprecated
  @NonNull
  public static DialogStreetViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call returns ViewDataBinding, hence the explicit cast to this type.
    return (DialogStreetViewBinding)bind(component, view, R.layout.dialog_street_view);
  }
}
