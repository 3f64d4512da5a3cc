/*
 * Declares the six views of the item_message_send layout as public final fields. It also supplies
 * static factories that either inflate that layout or attach to an existing view of it. Each
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.item_message_send, and
 * each bind overload ends in ViewDataBinding.bind. Overloads that take no component pass
 * DataBindingUtil.getDefaultComponent().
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
 * Holds the views of R.layout.item_message_send. The subclass fills them from its bindings array.
 */
public abstract class ItemMessageSendBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView messageDetail;

  @NonNull
  public final android.widget.LinearLayout messageLayout;

  @NonNull
  public final android.widget.ImageView play;

  @NonNull
  public final androidx.core.widget.ContentLoadingProgressBar progress;

  @NonNull
  public final android.widget.TextView time;

  @NonNull
  public final android.view.View unreadState;

  /**
   * Views arrive in the same order as the fields and are stored once. _localFieldCount tells
   * ViewDataBinding how many observable fields it must track.
   */
  protected ItemMessageSendBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView messageDetail
      , android.widget.LinearLayout messageLayout
      , android.widget.ImageView play
      , androidx.core.widget.ContentLoadingProgressBar progress
      , android.widget.TextView time
      , android.view.View unreadState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageDetail = messageDetail;
    this.messageLayout = messageLayout;
    this.play = play;
    this.progress = progress;
    this.time = time;
    this.unreadState = unreadState;
  }

  @NonNull
  public static ItemMessageSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the new view is not added to
    // it.
    return ViewDataBinding.<ItemMessageSendBinding>inflateInternal(inflater, R.layout.item_message_send, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false mean the returned view has no parent until the caller adds it.
    return ViewDataBinding.<ItemMessageSendBinding>inflateInternal(inflater, R.layout.item_message_send, null, false, component);
  }

  public static ItemMessageSendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageSendBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id, not the view, selects which binding class is built, so view must be the root
    // of an item_message_send layout.
    return (ItemMessageSendBinding)bind(component, view, R.layout.item_message_send);
  }
}
