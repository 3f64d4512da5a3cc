/*
 * Exposes the single message text view of the logged-in onboarding layout. Static factories
 * inflate R.layout.activity_onboarding_logined or bind to a view already inflated from it. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() to their
 * deprecated twins. Those twins delegate to ViewDataBinding, so the concrete subclass resolves the
 * view before the binding is returned.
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
 * Holds the views of R.layout.activity_onboarding_logined. The subclass fills them from its bindings array.
 */
public abstract class ActivityOnboardingLoginedBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView onboardingMessage;

  /**
   * _localFieldCount is how many observable fields the superclass tracks; the subclass passes 0.
   */
  protected ActivityOnboardingLoginedBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView onboardingMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.onboardingMessage = onboardingMessage;
  }

  @NonNull
  public static ActivityOnboardingLoginedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOnboardingLoginedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A parent with attachToRoot false gives the root that parent's layout params without
    // attaching it.
    return ViewDataBinding.<ActivityOnboardingLoginedBinding>inflateInternal(inflater, R.layout.activity_onboarding_logined, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOnboardingLoginedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOnboardingLoginedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<ActivityOnboardingLoginedBinding>inflateInternal(inflater, R.layout.activity_onboarding_logined, null, false, component);
  }

  public static ActivityOnboardingLoginedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOnboardingLoginedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from R.layout.activity_onboarding_logined.
    return (ActivityOnboardingLoginedBinding)bind(component, view, R.layout.activity_onboarding_logined);
  }
}
