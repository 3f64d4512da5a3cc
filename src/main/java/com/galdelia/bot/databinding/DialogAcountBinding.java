/*
 * Declares the six views of the dialog_acount layout, plus one bindable variable holding an
 * AccountDialogFragment. It also provides the static ways to inflate or bind that layout. A
 * subclass's setDialog stores the variable in mDialog, and getDialog only returns that field. The
 * short inflate and bind overloads supply DataBindingUtil's default component and forward to the
 * overloads that call ViewDataBinding with R.layout.dialog_acount.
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
 * Holds the views of R.layout.dialog_acount. The subclass fills them from its bindings array.
 */
public abstract class DialogAcountBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView botIcon;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout content;

  @NonNull
  public final android.widget.TextView createAccount;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView header;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView onboardingMessage;

  @NonNull
  public final android.widget.TextView toLogin;

  /**
   * Stays null until a subclass's setDialog stores a value, so getDialog can return null.
   */
  @Bindable
  protected com.galdelia.bot.login.AccountDialogFragment mDialog;

  /**
   * Only stores views the subclass has already resolved. _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected DialogAcountBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView botIcon
      , androidx.constraintlayout.widget.ConstraintLayout content
      , android.widget.TextView createAccount
      , androidx.appcompat.widget.AppCompatImageView header
      , androidx.appcompat.widget.AppCompatTextView onboardingMessage
      , android.widget.TextView toLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.botIcon = botIcon;
    this.content = content;
    this.createAccount = createAccount;
    this.header = header;
    this.onboardingMessage = onboardingMessage;
    this.toLogin = toLogin;
  }

  /**
   * Subclasses supply the setter. This class holds only the field and its getter.
   */
  public abstract void setDialog(@Nullable com.galdelia.bot.login.AccountDialogFragment dialog);

  @Nullable
  public com.galdelia.bot.login.AccountDialogFragment getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogAcountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAcountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAcountBinding>inflateInternal(inflater, R.layout.dialog_acount, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAcountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAcountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the returned root view stays detached until
    // the caller adds it.
    return ViewDataBinding.<DialogAcountBinding>inflateInternal(inflater, R.layout.dialog_acount, null, false, component);
  }

  public static DialogAcountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAcountBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout rather than creating a new one.
    return (DialogAcountBinding)bind(component, view, R.layout.dialog_acount);
  }
}
