/*
 * Holds typed references to the five views of the spot-editing dialog layout: cancel and OK
 * buttons, a fragment container, a discrete seek bar and a text field. It declares no bindable
 * variables, so callers read and write these views directly. The static methods inflate or bind
 * R.layout.dialog_edit_spot, the short forms passing DataBindingUtil's default component to the
 * deprecated long forms.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.galdelia.bot.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public abstract class DialogEditSpotBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  /**
   * Only the container is referenced; the fragment inside it is managed through a FragmentManager,
   * not through this binding.
   */
  @NonNull
  public final FragmentContainerView mapOnDialog;

  /**
   * DiscreteSeekBar comes from the org.adw.library.widgets.discreteseekbar library, not the
   * platform SeekBar.
   */
  @NonNull
  public final DiscreteSeekBar seekbar;

  @NonNull
  public final EditText textSpotName;

  /**
   * The views are stored exactly as the caller located them; each field is final and set only
   * here.
   */
  protected DialogEditSpotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonCancel, Button buttonOk, FragmentContainerView mapOnDialog,
      DiscreteSeekBar seekbar, EditText textSpotName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.mapOnDialog = mapOnDialog;
    this.seekbar = seekbar;
    this.textSpotName = textSpotName;
  }

  @NonNull
  public static DialogEditSpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which stays null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogEditSpotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogEditSpotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEditSpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dialog_edit_spot and returns the binding the library
    // creates for it.
    return ViewDataBinding.<DialogEditSpotBinding>inflateInternal(inflater, R.layout.dialog_edit_spot, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogEditSpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false creates the view detached, with no layout params from a
    // parent.
    return ViewDataBinding.<DialogEditSpotBinding>inflateInternal(inflater, R.layout.dialog_edit_spot, null, false, component);
  }

  @NonNull
  @Deprecated
  public static DialogEditSpotBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when the view was inflated from dialog_edit_spot.
    return (DialogEditSpotBinding)bind(component, view, R.layout.dialog_edit_spot);
  }
}
