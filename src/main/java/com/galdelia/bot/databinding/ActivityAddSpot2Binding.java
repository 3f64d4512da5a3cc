/*
 * Typed binding for the activity_add_spot_2 layout, exposing its single FrameLayout as a field.
 * Every inflate and bind overload ends in ViewDataBinding with that layout id. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). ActivityAddSpot2BindingImpl
 * supplies the view lookups the constructor receives.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdelia.bot.R;

public abstract class ActivityAddSpot2Binding extends ViewDataBinding {
  /**
   * Set once in the constructor and never null.
   */
  @NonNull
  public final FrameLayout container;

  protected ActivityAddSpot2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  @NonNull
  public static ActivityAddSpot2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root or only uses root for its
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAddSpot2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddSpot2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_add_spot_2 and returns the binding tied to its root view.
    return ViewDataBinding.<ActivityAddSpot2Binding>inflateInternal(inflater, R.layout.activity_add_spot_2, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityAddSpot2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the view is returned unattached.
    return ViewDataBinding.<ActivityAddSpot2Binding>inflateInternal(inflater, R.layout.activity_add_spot_2, null, false, component);
  }

  public static ActivityAddSpot2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddSpot2Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view, which must come from activity_add_spot_2 for the cast to
    // hold.
    return (ActivityAddSpot2Binding)bind(component, view, R.layout.activity_add_spot_2);
  }
}
