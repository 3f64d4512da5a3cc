/*
 * Typed access to the views of the fragment_vison_camera layout: a Button and a CameraX
 * PreviewView. The static inflate overloads create the views from the layout id through
 * ViewDataBinding.inflateInternal. The bind overloads wrap an existing view tree through
 * ViewDataBinding.bind. In both cases the concrete subclass passes the located views to the
 * protected constructor. Overloads without a component argument substitute DataBindingUtil's
 * default component and forward to the deprecated ones.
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
 * Holds the views of R.layout.fragment_vison_camera. The subclass fills them from its bindings array.
 */
public abstract class FragmentVisonCameraBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button manualInputButton;

  @NonNull
  public final androidx.camera.view.PreviewView previewView;

  /**
   * The parameters come in field-name order, not layout order, so the subclass must pass each view
   * from its matching array slot.
   */
  protected FragmentVisonCameraBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.Button manualInputButton
      , androidx.camera.view.PreviewView previewView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.manualInputButton = manualInputButton;
    this.previewView = previewView;
  }

  @NonNull
  public static FragmentVisonCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVisonCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the returned binding's root is already a child of root; with false
    // the caller adds it later.
    return ViewDataBinding.<FragmentVisonCameraBinding>inflateInternal(inflater, R.layout.fragment_vison_camera, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVisonCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVisonCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentVisonCameraBinding>inflateInternal(inflater, R.layout.fragment_vison_camera, null, false, component);
  }

  public static FragmentVisonCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVisonCameraBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type; the view must come from this same layout for the cast to
    // hold.
    return (FragmentVisonCameraBinding)bind(component, view, R.layout.fragment_vison_camera);
  }
}
