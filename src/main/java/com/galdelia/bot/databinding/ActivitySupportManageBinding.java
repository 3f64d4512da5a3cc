/*
 * Exposes the fragment frame, the TabLayout and the toolbar of the support management layout, plus
 * one bindable variable holding the SupportManageActivity. Callers create the binding through the
 * static factories and then hand it the activity through setActivity, which a subclass implements.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent() to their
 * deprecated twins. Those twins delegate to ViewDataBinding, so the concrete subclass resolves the
 * views before the binding is returned.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdelia.bot.R;

/**
 * Holds the views of R.layout.activity_support_manage. The subclass fills them from its bindings array.
 */
public abstract class ActivitySupportManageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout fragmentContainer;

  @NonNull
  public final com.google.android.material.tabs.TabLayout supportTabs;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * Backs getActivity. Nothing in this class assigns it, so it stays null until a subclass's
   * setActivity stores a value.
   */
  @Bindable
  protected com.galdelia.bot.support.SupportManageActivity mActivity;

  /**
   * Views arrive in alphabetical parameter order, and a subclass supplies each from its own
   * bindings slot.
   */
  protected ActivitySupportManageBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.FrameLayout fragmentContainer
      , com.google.android.material.tabs.TabLayout supportTabs
      , androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.supportTabs = supportTabs;
    this.toolbar = toolbar;
  }

  /**
   * Declared without a body, so every concrete binding must decide how storing the activity
   * triggers a rebind.
   */
  public abstract void setActivity(@Nullable com.galdelia.bot.support.SupportManageActivity activity);

  @Nullable
  public com.galdelia.bot.support.SupportManageActivity getActivity() {
    // Returns null before any activity has been set.
    return mActivity;
  }

  @NonNull
  public static ActivitySupportManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySupportManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A parent with attachToRoot false gives the root that parent's layout params without
    // attaching it.
    return ViewDataBinding.<ActivitySupportManageBinding>inflateInternal(inflater, R.layout.activity_support_manage, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySupportManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySupportManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, leaving the root detached for the caller to place.
    return ViewDataBinding.<ActivitySupportManageBinding>inflateInternal(inflater, R.layout.activity_support_manage, null, false, component);
  }

  public static ActivitySupportManageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySupportManageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from R.layout.activity_support_manage.
    return (ActivitySupportManageBinding)bind(component, view, R.layout.activity_support_manage);
  }
}
