/*
 * Declares the ten views of the message layout and two bindable variables, the MessageFragment and
 * the MessageViewModel. It also provides the static inflate and bind entry points for
 * R.layout.fragment_message. Subclasses implement both setters and write mFragment and mViewModel.
 * The getters only return those fields and give null until a setter runs. Overloads without a
 * component argument use DataBindingUtil's default component and forward to ViewDataBinding.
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
 * Holds the views of R.layout.fragment_message. The subclass fills them from its bindings array.
 */
public abstract class FragmentMessageBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout footer;

  @NonNull
  public final android.widget.TextView messageLength;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView messageList;

  @NonNull
  public final androidx.core.widget.ContentLoadingProgressBar progress;

  /**
   * This class registers no refresh listener on the SwipeRefreshLayout, so that is left to
   * callers.
   */
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout reload;

  @NonNull
  public final android.widget.ImageView talkRecord;

  @NonNull
  public final android.widget.EditText ttsEditText;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat ttsEditTextBox;

  @NonNull
  public final android.widget.ImageView ttsRecord;

  @NonNull
  public final android.widget.ImageView ttsSendButton;

  /**
   * Two separate bindable variables. Setting one leaves the other unchanged, and each has its own
   * abstract setter.
   */
  @Bindable
  protected com.galdelia.bot.message.MessageFragment mFragment;

  @Bindable
  protected com.galdelia.bot.message.MessageViewModel mViewModel;

  /**
   * The ten view parameters must line up with the fields they are assigned to. Swapping two of the
   * same type, such as the three ImageViews, would compile but wire the wrong view.
   */
  protected FragmentMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.constraintlayout.widget.ConstraintLayout footer
      , android.widget.TextView messageLength
      , androidx.recyclerview.widget.RecyclerView messageList
      , androidx.core.widget.ContentLoadingProgressBar progress
      , androidx.swiperefreshlayout.widget.SwipeRefreshLayout reload
      , android.widget.ImageView talkRecord
      , android.widget.EditText ttsEditText
      , androidx.appcompat.widget.LinearLayoutCompat ttsEditTextBox
      , android.widget.ImageView ttsRecord
      , android.widget.ImageView ttsSendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
    this.messageLength = messageLength;
    this.messageList = messageList;
    this.progress = progress;
    this.reload = reload;
    this.talkRecord = talkRecord;
    this.ttsEditText = ttsEditText;
    this.ttsEditTextBox = ttsEditTextBox;
    this.ttsRecord = ttsRecord;
    this.ttsSendButton = ttsSendButton;
  }

  public abstract void setFragment(@Nullable com.galdelia.bot.message.MessageFragment fragment);

  @Nullable
  public com.galdelia.bot.message.MessageFragment getFragment() {
    return mFragment;
  }

  /**
   * Abstract like setFragment, so the implementation decides which dirty bit and rebind a new view
   * model triggers.
   */
  public abstract void setViewModel(@Nullable com.galdelia.bot.message.MessageViewModel viewModel);

  @Nullable
  public com.galdelia.bot.message.MessageViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Passes the layout id so ViewDataBinding inflates this exact layout and returns its binding.
    // With attachToRoot true, the root is added to the given parent.
    return ViewDataBinding.<FragmentMessageBinding>inflateInternal(inflater, R.layout.fragment_message, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses a null parent and no attach, so no parent layout parameters are applied and the caller
    // adds the root view itself.
    return ViewDataBinding.<FragmentMessageBinding>inflateInternal(inflater, R.layout.fragment_message, null, false, component);
  }

  public static FragmentMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from fragment_message. The cast matches the declared return
    // type.
    return (FragmentMessageBinding)bind(component, view, R.layout.fragment_message);
  }
}
