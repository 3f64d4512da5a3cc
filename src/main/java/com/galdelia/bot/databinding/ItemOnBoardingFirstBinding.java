/*
 * Gives typed access, through static factories, to the item_on_boarding_first layout, which
 * exposes no views as fields. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.item_on_boarding_first, and both bind overloads end in ViewDataBinding.bind. Overloads
 * without a component pass DataBindingUtil.getDefaultComponent().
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
 * Holds the views of R.layout.item_on_boarding_first. The subclass fills them from its bindings array.
 */
public abstract class ItemOnBoardingFirstBinding extends ViewDataBinding {
  /**
   * Takes no view arguments, so the binding offers only the root view held by ViewDataBinding.
   */
  protected ItemOnBoardingFirstBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemOnBoardingFirstBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemOnBoardingFirstBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the view comes back
    // unattached.
    return ViewDataBinding.<ItemOnBoardingFirstBinding>inflateInternal(inflater, R.layout.item_on_boarding_first, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOnBoardingFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemOnBoardingFirstBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses a null parent and no attach, so the caller must add the returned view itself.
    return ViewDataBinding.<ItemOnBoardingFirstBinding>inflateInternal(inflater, R.layout.item_on_boarding_first, null, false, component);
  }

  public static ItemOnBoardingFirstBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOnBoardingFirstBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, so view must be the root of an item_on_boarding_first
    // layout.
    return (ItemOnBoardingFirstBinding)bind(component, view, R.layout.item_on_boarding_first);
  }
}
