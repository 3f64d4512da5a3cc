/*
 * Declares the views of the location guide layout (a video view, a notice text, a next button and
 * a don't-show-again text) plus one bindable variable holding the LocationGuideFragment.
 * Subclasses implement setFragment and store into mFragment, and getFragment only returns it. The
 * static inflate and bind overloads supply DataBindingUtil's default component when none is given.
 * They forward to ViewDataBinding with R.layout.fragment_location_guide.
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
 * Holds the views of R.layout.fragment_location_guide. The subclass fills them from its bindings array.
 */
public abstract class FragmentLocationGuideBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView buttonDontShow;

  /**
   * Only exposed here. This class starts no playback.
   */
  @NonNull
  public final android.widget.VideoView guide;

  @NonNull
  public final android.widget.Button next;

  @NonNull
  public final android.widget.TextView noticeMessage;

  /**
   * The implementation reads this when a click arrives, so whichever fragment is stored at that
   * moment receives it. It is null until setFragment is called.
   */
  @Bindable
  protected com.galdelia.bot.geofence.LocationGuideFragment mFragment;

  protected FragmentLocationGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView buttonDontShow
      , android.widget.VideoView guide
      , android.widget.Button next
      , android.widget.TextView noticeMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonDontShow = buttonDontShow;
    this.guide = guide;
    this.next = next;
    this.noticeMessage = noticeMessage;
  }

  /**
   * Abstract so the implementation can also record a dirty bit and request a rebind, as
   * FragmentLocationGuideBindingImpl does.
   */
  public abstract void setFragment(@Nullable com.galdelia.bot.geofence.LocationGuideFragment fragment);

  @Nullable
  public com.galdelia.bot.geofence.LocationGuideFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentLocationGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLocationGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLocationGuideBinding>inflateInternal(inflater, R.layout.fragment_location_guide, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLocationGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLocationGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, so the caller attaches the returned root.
    return ViewDataBinding.<FragmentLocationGuideBinding>inflateInternal(inflater, R.layout.fragment_location_guide, null, false, component);
  }

  public static FragmentLocationGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLocationGuideBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLocationGuideBinding)bind(component, view, R.layout.fragment_location_guide);
  }
}
