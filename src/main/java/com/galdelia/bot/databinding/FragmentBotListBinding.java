/*
 * Declares the bot list layout's view fields and its two bindable variables, a BoTFragment and a
 * BoTViewModel, plus static factories that return an instance. An instance comes either from
 * inflating R.layout.fragment_bot_list or from binding a view already inflated from it. The
 * setters are abstract, so a subclass stores the values and updates the views, while the getters
 * here just return the protected fields. Every factory names the same layout, so this type and
 * that layout must stay in step.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdelia.bot.R;
import com.galdelia.bot.bot.BoTFragment;
import com.galdelia.bot.bot.BoTViewModel;

public abstract class FragmentBotListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addBot;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView profile;

  @NonNull
  public final ImageView support;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @Bindable
  protected BoTFragment mFragment;

  @Bindable
  protected BoTViewModel mViewModel;

  /**
   * Stores each view once in the given argument order. _localFieldCount tells the base class how
   * many observable slots the subclass uses.
   */
  protected FragmentBotListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addBot, RelativeLayout footer, RecyclerView list, ImageView profile,
      ImageView support, SwipeRefreshLayout swiperefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBot = addBot;
    this.footer = footer;
    this.list = list;
    this.profile = profile;
    this.support = support;
    this.swiperefresh = swiperefresh;
  }

  public abstract void setFragment(@Nullable BoTFragment fragment);

  @Nullable
  public BoTFragment getFragment() {
    return mFragment;
  }

  public abstract void setViewModel(@Nullable BoTViewModel viewModel);

  @Nullable
  public BoTViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses DataBindingUtil's default component, and attachToRoot has the usual LayoutInflater
   * meaning.
   */
  @NonNull
  public static FragmentBotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBotListBinding>inflateInternal(inflater, R.layout.fragment_bot_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view to a
   * container.
   */
  @NonNull
  public static FragmentBotListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBotListBinding>inflateInternal(inflater, R.layout.fragment_bot_list, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_bot_list, using the default component.
   */
  public static FragmentBotListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBotListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBotListBinding)bind(component, view, R.layout.fragment_bot_list);
  }
}
