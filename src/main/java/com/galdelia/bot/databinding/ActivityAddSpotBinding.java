/*
 * Typed binding for the activity_add_spot layout. It exposes the toolbar, title, map containers,
 * description text and the clear, cancel and OK buttons as non-null fields set once in the
 * constructor. The static inflate and bind overloads resolve to ViewDataBinding with that layout
 * id, and those without a component argument pass DataBindingUtil.getDefaultComponent().
 * ActivityAddSpotBindingImpl finds each view and passes it to the constructor.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.galdelia.bot.R;

public abstract class ActivityAddSpotBinding extends ViewDataBinding {
  /**
   * Each view field is final and never null once constructed.
   */
  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonClearSpot;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button buttonOk;

  /**
   * map is a LinearLayout, unlike the separate mapOnDialog fragment container.
   */
  @NonNull
  public final LinearLayout map;

  /**
   * A container view that can host a fragment, kept separate from the map LinearLayout.
   */
  @NonNull
  public final FragmentContainerView mapOnDialog;

  @NonNull
  public final TextView textNotifyDescription;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Parameters arrive in field-name order, which differs from the slot order the subclass uses to
   * find the views.
   */
  protected ActivityAddSpotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonCancel, Button buttonClearSpot, LinearLayout buttonLayout, Button buttonOk,
      LinearLayout map, FragmentContainerView mapOnDialog, TextView textNotifyDescription,
      Toolbar toolbar, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonClearSpot = buttonClearSpot;
    this.buttonLayout = buttonLayout;
    this.buttonOk = buttonOk;
    this.map = map;
    this.mapOnDialog = mapOnDialog;
    this.textNotifyDescription = textNotifyDescription;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static ActivityAddSpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root or only uses root for its
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAddSpotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddSpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_add_spot and returns the binding tied to its root view.
    return ViewDataBinding.<ActivityAddSpotBinding>inflateInternal(inflater, R.layout.activity_add_spot, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityAddSpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the view is returned unattached.
    return ViewDataBinding.<ActivityAddSpotBinding>inflateInternal(inflater, R.layout.activity_add_spot, null, false, component);
  }

  public static ActivityAddSpotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddSpotBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view, which must come from activity_add_spot for the cast to hold.
    return (ActivityAddSpotBinding)bind(component, view, R.layout.activity_add_spot);
  }
}
