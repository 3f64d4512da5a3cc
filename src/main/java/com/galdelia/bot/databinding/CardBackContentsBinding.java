/*
 * Declares the four views of the card back layout and the static ways to get a binding for it,
 * either by inflating the layout or by binding to an existing view. Each shorter overload fills in
 * DataBindingUtil's default component. It then forwards to the overload taking a component, which
 * calls ViewDataBinding's inflateInternal or bind with R.layout.card_back_contents.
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
 * Holds the views of R.layout.card_back_contents. The subclass fills them from its bindings array.
 */
public abstract class CardBackContentsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout backInfoLayout;

  @NonNull
  public final android.widget.ImageView backPhotoIcon;

  @NonNull
  public final android.widget.TextView buttonCardSettingBack;

  @NonNull
  public final android.widget.TextView textUsernameBack;

  /**
   * Only a subclass can build this, passing views it has already resolved. The fields are final,
   * so they are fixed once the constructor returns.
   */
  protected CardBackContentsBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.LinearLayout backInfoLayout
      , android.widget.ImageView backPhotoIcon
      , android.widget.TextView buttonCardSettingBack
      , android.widget.TextView textUsernameBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backInfoLayout = backInfoLayout;
    this.backPhotoIcon = backPhotoIcon;
    this.buttonCardSettingBack = buttonCardSettingBack;
    this.textUsernameBack = textUsernameBack;
  }

  @NonNull
  public static CardBackContentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardBackContentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardBackContentsBinding>inflateInternal(inflater, R.layout.card_back_contents, root, attachToRoot, component);
  }

  @NonNull
  public static CardBackContentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardBackContentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned binding's
    // root view to a hierarchy itself.
    return ViewDataBinding.<CardBackContentsBinding>inflateInternal(inflater, R.layout.card_back_contents, null, false, component);
  }

  public static CardBackContentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardBackContentsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from card_back_contents. The layout id tells
    // ViewDataBinding which layout the view should hold.
    return (CardBackContentsBinding)bind(component, view, R.layout.card_back_contents);
  }
}
