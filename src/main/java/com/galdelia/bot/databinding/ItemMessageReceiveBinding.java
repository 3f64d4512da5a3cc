/*
 * Typed access to the eight views of the item_message_receive layout, among them an ImageView
 * avatar, text views and a plain View named unreadState. The inflate and bind overloads pass this
 * layout id to ViewDataBinding, which builds the concrete binding. That binding passes the located
 * views to the protected constructor, and the public final fields then hold them for callers.
 * Overloads without a component use DataBindingUtil's default component and forward to the
 * deprecated overloads that take one.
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
 * Holds the views of R.layout.item_message_receive. The subclass fills them from its bindings array.
 */
public abstract class ItemMessageReceiveBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView avatar;

  @NonNull
  public final android.widget.TextView messageDetail;

  @NonNull
  public final android.widget.LinearLayout messageLayout;

  @NonNull
  public final android.widget.ImageView play;

  @NonNull
  public final android.widget.TextView playTime;

  /**
   * A ContentLoadingProgressBar rather than a plain ProgressBar, so callers use its show and hide
   * methods.
   */
  @NonNull
  public final androidx.core.widget.ContentLoadingProgressBar progress;

  @NonNull
  public final android.widget.TextView receiveTime;

  /**
   * Typed only as View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final android.view.View unreadState;

  /**
   * The eight views are taken in field-name order; the subclass must pass each one from the array
   * slot its id maps to.
   */
  protected ItemMessageReceiveBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView avatar
      , android.widget.TextView messageDetail
      , android.widget.LinearLayout messageLayout
      , android.widget.ImageView play
      , android.widget.TextView playTime
      , androidx.core.widget.ContentLoadingProgressBar progress
      , android.widget.TextView receiveTime
      , android.view.View unreadState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.messageDetail = messageDetail;
    this.messageLayout = messageLayout;
    this.play = play;
    this.playTime = playTime;
    this.progress = progress;
    this.receiveTime = receiveTime;
    this.unreadState = unreadState;
  }

  @NonNull
  public static ItemMessageReceiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageReceiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The component is passed as given to inflateInternal, along with this layout id.
    return ViewDataBinding.<ItemMessageReceiveBinding>inflateInternal(inflater, R.layout.item_message_receive, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageReceiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the message row gets its layout params only once it is added to
    // a parent.
    return ViewDataBinding.<ItemMessageReceiveBinding>inflateInternal(inflater, R.layout.item_message_receive, null, false, component);
  }

  public static ItemMessageReceiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageReceiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast needs a view inflated from item_message_receive.
    return (ItemMessageReceiveBinding)bind(component, view, R.layout.item_message_receive);
  }
}
