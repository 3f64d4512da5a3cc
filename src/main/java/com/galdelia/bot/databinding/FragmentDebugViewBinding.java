/*
 * Declares the debug view layout's three buttons, edit layout and mail EditText, along with a
 * bindable DebugViewModel. Static factories either inflate R.layout.fragment_debug_view or bind a
 * view already inflated from it into this type. setViewModel is abstract, so storing the value and
 * updating views falls to a subclass, while getViewModel returns the protected field. The
 * overloads without a component argument use DataBindingUtil's default component, and those that
 * take one are deprecated.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdelia.bot.R;
import com.galdelia.bot.debug.DebugViewModel;

public abstract class FragmentDebugViewBinding extends ViewDataBinding {
  @NonNull
  public final Button clear;

  @NonNull
  public final Button close;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final EditText mailEdit;

  @NonNull
  public final Button save;

  @Bindable
  protected DebugViewModel mViewModel;

  /**
   * Stores each view once in the given argument order. _localFieldCount tells the base class how
   * many observable slots to reserve.
   */
  protected FragmentDebugViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button clear, Button close, LinearLayout editLayout, EditText mailEdit, Button save) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clear = clear;
    this.close = close;
    this.editLayout = editLayout;
    this.mailEdit = mailEdit;
    this.save = save;
  }

  public abstract void setViewModel(@Nullable DebugViewModel viewModel);

  @Nullable
  public DebugViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component, and attachToRoot has the usual LayoutInflater meaning.
   */
  @NonNull
  public static FragmentDebugViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDebugViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDebugViewBinding>inflateInternal(inflater, R.layout.fragment_debug_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the root view.
   */
  @NonNull
  public static FragmentDebugViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDebugViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDebugViewBinding>inflateInternal(inflater, R.layout.fragment_debug_view, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_debug_view, using the default component.
   */
  public static FragmentDebugViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDebugViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDebugViewBinding)bind(component, view, R.layout.fragment_debug_view);
  }
}
