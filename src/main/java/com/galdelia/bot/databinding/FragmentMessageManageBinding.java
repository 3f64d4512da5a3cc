/*
 * Declares the binding for the fragment_message_manage layout, exposing its TabLayout and
 * ViewPager2 as public final fields. The shorter inflate and bind overloads pass DataBindingUtil's
 * default component to the deprecated ones. Those overloads hand the layout id to ViewDataBinding,
 * either to inflate the layout or to wrap a view already inflated from it.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.galdelia.bot.R;

public abstract class FragmentMessageManageBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout messageTabs;

  @NonNull
  public final ViewPager2 pager;

  /**
   * _localFieldCount is passed through to ViewDataBinding as the number of observable slots the
   * concrete subclass uses.
   */
  protected FragmentMessageManageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TabLayout messageTabs, ViewPager2 pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageTabs = messageTabs;
    this.pager = pager;
  }

  @NonNull
  public static FragmentMessageManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMessageManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessageManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root; with false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentMessageManageBinding>inflateInternal(inflater, R.layout.fragment_message_manage, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMessageManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMessageManageBinding>inflateInternal(inflater, R.layout.fragment_message_manage, null, false, component);
  }

  public static FragmentMessageManageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessageManageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of fragment_message_manage; the layout id tells
    // ViewDataBinding which binding to build for it.
    return (FragmentMessageManageBinding)bind(component, view, R.layout.fragment_message_manage);
  }
}
