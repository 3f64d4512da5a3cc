/*
 * Declares the three views of the item_no_login_view layout as public final fields. It offers
 * static factories to inflate that layout or to bind an existing view of it. All inflate overloads
 * end in ViewDataBinding.inflateInternal and both bind overloads end in ViewDataBinding.bind. When
 * no component is given, DataBindingUtil.getDefaultComponent() is filled in.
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
 * Holds the views of R.layout.item_no_login_view. The subclass fills them from its bindings array.
 */
public abstract class ItemNoLoginViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView noDeviceImage;

  @NonNull
  public final android.widget.TextView noDeviceText;

  @NonNull
  public final androidx.cardview.widget.CardView noLoginImageCard;

  /**
   * Stores each view once. A subclass passes the views in field order, after the count of
   * observable fields that ViewDataBinding should track.
   */
  protected ItemNoLoginViewBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView noDeviceImage
      , android.widget.TextView noDeviceText
      , androidx.cardview.widget.CardView noLoginImageCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noDeviceImage = noDeviceImage;
    this.noDeviceText = noDeviceText;
    this.noLoginImageCard = noLoginImageCard;
  }

  @NonNull
  public static ItemNoLoginViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemNoLoginViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout parameters and the view is returned
    // unattached.
    return ViewDataBinding.<ItemNoLoginViewBinding>inflateInternal(inflater, R.layout.item_no_login_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNoLoginViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemNoLoginViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root's layout parameters from the layout are not applied and
    // the view has no parent.
    return ViewDataBinding.<ItemNoLoginViewBinding>inflateInternal(inflater, R.layout.item_no_login_view, null, false, component);
  }

  public static ItemNoLoginViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNoLoginViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding class is created, so view must be the root of an
    // item_no_login_view layout.
    return (ItemNoLoginViewBinding)bind(component, view, R.layout.item_no_login_view);
  }
}
