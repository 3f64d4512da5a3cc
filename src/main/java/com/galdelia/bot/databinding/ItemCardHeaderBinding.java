/*
 * Typed access to the single TextView of the item_card_header layout. The inflate overloads build
 * the view tree from the layout id, and the bind overloads wrap a tree that already exists. All of
 * them go through ViewDataBinding, whose concrete subclass passes the found textTitle to the
 * protected constructor. Overloads with no component argument use DataBindingUtil's default
 * component and forward to the deprecated versions that take one explicitly.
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
 * Holds the views of R.layout.item_card_header. The subclass fills them from its bindings array.
 */
public abstract class ItemCardHeaderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView textTitle;

  /**
   * The subclass supplies textTitle from array slot 1 and 0 for the observable field count.
   */
  protected ItemCardHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textTitle = textTitle;
  }

  @NonNull
  public static ItemCardHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCardHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false but root non-null, the root view takes its layout params from root
    // without being added to it.
    return ViewDataBinding.<ItemCardHeaderBinding>inflateInternal(inflater, R.layout.item_card_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCardHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemCardHeaderBinding>inflateInternal(inflater, R.layout.item_card_header, null, false, component);
  }

  public static ItemCardHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast to this type; the view must have been inflated from item_card_header.
    return (ItemCardHeaderBinding)bind(component, view, R.layout.item_card_header);
  }
}
