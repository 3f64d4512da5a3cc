/*
 * Exposes the twelve views of the onboarding layout, among them a ViewPager2, three indicator
 * views and five text views used as buttons. It also carries one bindable variable, the
 * OnBoardingActivity. Callers inflate or bind through the static factories, then call setActivity
 * so clicks on the button views reach that activity. The subclass implements setActivity and reads
 * mActivity when each click arrives. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() before delegating to ViewDataBinding.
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
 * Holds the views of R.layout.activity_on_boarding. The subclass fills them from its bindings array.
 */
public abstract class ActivityOnBoardingBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView back;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  @NonNull
  public final android.widget.TextView createAccount;

  @NonNull
  public final android.view.View indicator1;

  @NonNull
  public final android.view.View indicator2;

  @NonNull
  public final android.view.View indicator3;

  @NonNull
  public final android.widget.LinearLayout indicatorLayout;

  @NonNull
  public final android.widget.TextView nextButton;

  @NonNull
  public final android.widget.TextView onboardingMessage;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 onboardingPager;

  @NonNull
  public final android.widget.TextView sample;

  @NonNull
  public final android.widget.TextView toLogin;

  /**
   * Stays null until setActivity is called. While it is null, the subclass turns every button
   * click into a no-op.
   */
  @Bindable
  protected com.galdelia.bot.onboarding.OnBoardingActivity mActivity;

  /**
   * Parameters are in alphabetical order of the view names. The subclass feeds each one from a
   * fixed slot of its bindings array, so reordering here must be matched there.
   */
  protected ActivityOnBoardingBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView back
      , androidx.constraintlayout.widget.ConstraintLayout container
      , android.widget.TextView createAccount
      , android.view.View indicator1
      , android.view.View indicator2
      , android.view.View indicator3
      , android.widget.LinearLayout indicatorLayout
      , android.widget.TextView nextButton
      , android.widget.TextView onboardingMessage
      , androidx.viewpager2.widget.ViewPager2 onboardingPager
      , android.widget.TextView sample
      , android.widget.TextView toLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.container = container;
    this.createAccount = createAccount;
    this.indicator1 = indicator1;
    this.indicator2 = indicator2;
    this.indicator3 = indicator3;
    this.indicatorLayout = indicatorLayout;
    this.nextButton = nextButton;
    this.onboardingMessage = onboardingMessage;
    this.onboardingPager = onboardingPager;
    this.sample = sample;
    this.toLogin = toLogin;
  }

  /**
   * Implemented by the subclass: it stores the activity, marks bit 0x1 dirty, notifies observers
   * and requests a rebind. Passing null leaves the listeners attached but makes their clicks do
   * nothing.
   */
  public abstract void setActivity(@Nullable com.galdelia.bot.onboarding.OnBoardingActivity activity);

  @Nullable
  public com.galdelia.bot.onboarding.OnBoardingActivity getActivity() {
    // Returns the last value given to setActivity, or null before the first call.
    return mActivity;
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A parent with attachToRoot false supplies layout params without adding the root to that
    // parent.
    return ViewDataBinding.<ActivityOnBoardingBinding>inflateInternal(inflater, R.layout.activity_on_boarding, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root is returned detached.
    return ViewDataBinding.<ActivityOnBoardingBinding>inflateInternal(inflater, R.layout.activity_on_boarding, null, false, component);
  }

  public static ActivityOnBoardingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOnBoardingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from R.layout.activity_on_boarding.
    return (ActivityOnBoardingBinding)bind(component, view, R.layout.activity_on_boarding);
  }
}
