/*
 * Typed access to the nine views of the item_card layout: two CardViews, each with its own
 * contents, and the text, icon and layout views on the front card. Every inflate and bind overload
 * routes through ViewDataBinding using this layout id. The concrete subclass then locates the
 * views and passes all nine to the protected constructor, which stores them in final fields.
 * Overloads lacking a component argument use DataBindingUtil's default component and forward to
 * the deprecated overloads. Callers reach the views through the public fields afterwards.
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
 * Holds the views of R.layout.item_card. The subclass fills them from its bindings array.
 */
public abstract class ItemCardBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView buttonCardSettingFront;

  @NonNull
  public final androidx.cardview.widget.CardView cardViewBack;

  @NonNull
  public final androidx.cardview.widget.CardView cardViewFront;

  @NonNull
  public final android.widget.ImageView cardviewFrontUserIcon;

  @NonNull
  public final android.widget.LinearLayout frontInfoLayout;

  @NonNull
  public final android.widget.ImageView imageBatteryFront;

  @NonNull
  public final android.widget.LinearLayout settingFrontLayout;

  @NonNull
  public final android.widget.TextView textLocationFront;

  @NonNull
  public final android.widget.TextView textUsernameFront;

  /**
   * Parameters are ordered by field name, not by position in the layout, so the subclass must
   * match each argument to the right array slot; a mismatch shows up as a ClassCastException
   * there.
   */
  protected ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView buttonCardSettingFront
      , androidx.cardview.widget.CardView cardViewBack
      , androidx.cardview.widget.CardView cardViewFront
      , android.widget.ImageView cardviewFrontUserIcon
      , android.widget.LinearLayout frontInfoLayout
      , android.widget.ImageView imageBatteryFront
      , android.widget.LinearLayout settingFrontLayout
      , android.widget.TextView textLocationFront
      , android.widget.TextView textUsernameFront) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is assigned once here and is final; callers change the views' contents, never
    // which view a field refers to.
    this.buttonCardSettingFront = buttonCardSettingFront;
    this.cardViewBack = cardViewBack;
    this.cardViewFront = cardViewFront;
    this.cardviewFrontUserIcon = cardviewFrontUserIcon;
    this.frontInfoLayout = frontInfoLayout;
    this.imageBatteryFront = imageBatteryFront;
    this.settingFrontLayout = settingFrontLayout;
    this.textLocationFront = textLocationFront;
    this.textUsernameFront = textUsernameFront;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component is passed through unchanged to inflateInternal; a null value is accepted by the
   * annotation.
   */
  @Deprecated
  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardBinding>inflateInternal(inflater, R.layout.item_card, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the card root's layout params take effect only when it is
    // added to a parent such as a list.
    return ViewDataBinding.<ItemCardBinding>inflateInternal(inflater, R.layout.item_card, null, false, component);
  }

  public static ItemCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from item_card.
    return (ItemCardBinding)bind(component, view, R.layout.item_card);
  }
}
