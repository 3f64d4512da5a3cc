/*
 * Typed access to the one TextView, date, of the item_message_date layout. The inflate overloads
 * build the views, and the bind overloads attach to a view tree that already exists. Both paths
 * pass this layout id to ViewDataBinding, which creates the concrete subclass. That subclass hands
 * the located TextView to the protected constructor. Calls without a component fall back to
 * DataBindingUtil's default component through the deprecated overloads.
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
 * Holds the views of R.layout.item_message_date. The subclass fills them from its bindings array.
 */
public abstract class ItemMessageDateBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView date;

  /**
   * date comes from the subclass's array slot 1; the observable field count is 0 there.
   */
  protected ItemMessageDateBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView date) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
  }

  @NonNull
  public static ItemMessageDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to root as part of this call.
    return ViewDataBinding.<ItemMessageDateBinding>inflateInternal(inflater, R.layout.item_message_date, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemMessageDateBinding>inflateInternal(inflater, R.layout.item_message_date, null, false, component);
  }

  public static ItemMessageDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageDateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes a view from item_message_date; another layout's tree would not produce this
    // type.
    return (ItemMessageDateBinding)bind(component, view, R.layout.item_message_date);
  }
}
