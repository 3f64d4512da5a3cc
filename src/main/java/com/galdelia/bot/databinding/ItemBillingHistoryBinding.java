/*
 * Typed access to the two TextViews of the item_billing_history layout, price and textDate. The
 * inflate overloads create the views from the layout id, and the bind overloads wrap a view tree
 * that already exists. Both paths go through ViewDataBinding, which builds the concrete subclass;
 * that subclass hands the located views to the protected constructor. The overloads without a
 * component argument pass DataBindingUtil's default component on to the deprecated ones.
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
 * Holds the views of R.layout.item_billing_history. The subclass fills them from its bindings array.
 */
public abstract class ItemBillingHistoryBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView price;

  @NonNull
  public final android.widget.TextView textDate;

  /**
   * The argument order is price then textDate; the subclass supplies them from the array slots its
   * id map assigns.
   */
  protected ItemBillingHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView price
      , android.widget.TextView textDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.price = price;
    this.textDate = textDate;
  }

  @NonNull
  public static ItemBillingHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBillingHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBillingHistoryBinding>inflateInternal(inflater, R.layout.item_billing_history, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBillingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBillingHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false: the item's root gets no parent layout params until it is attached.
    return ViewDataBinding.<ItemBillingHistoryBinding>inflateInternal(inflater, R.layout.item_billing_history, null, false, component);
  }

  public static ItemBillingHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBillingHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast to this type; a view tree from another layout would not yield this binding.
    return (ItemBillingHistoryBinding)bind(component, view, R.layout.item_billing_history);
  }
}
