/*
 * Typed binding for the activity_bot_shared_people layout. It exposes the close button, device
 * photo and its card, the empty-list text, the share RecyclerView and the title as non-null fields
 * set once in the constructor. The static inflate and bind overloads resolve to ViewDataBinding
 * with that layout id. Those without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galdelia.bot.R;

public abstract class ActivityBotSharedPeopleBinding extends ViewDataBinding {
  /**
   * Each view field is final and never null once constructed.
   */
  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final ImageView devicePhoto;

  /**
   * A CardView that holds the devicePhoto image.
   */
  @NonNull
  public final CardView devicePhotoLayout;

  /**
   * A separate TextView from shareListView.
   */
  @NonNull
  public final TextView listTextEmpty;

  /**
   * A RecyclerView, so it needs an adapter and layout manager assigned elsewhere before it shows
   * rows.
   */
  @NonNull
  public final RecyclerView shareListView;

  @NonNull
  public final TextView titleBotSharedPeople;

  /**
   * A subclass passes each found view in this parameter order.
   */
  protected ActivityBotSharedPeopleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView buttonClose, ImageView devicePhoto,
      CardView devicePhotoLayout, TextView listTextEmpty, RecyclerView shareListView,
      TextView titleBotSharedPeople) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonClose = buttonClose;
    this.devicePhoto = devicePhoto;
    this.devicePhotoLayout = devicePhotoLayout;
    this.listTextEmpty = listTextEmpty;
    this.shareListView = shareListView;
    this.titleBotSharedPeople = titleBotSharedPeople;
  }

  @NonNull
  public static ActivityBotSharedPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root or only uses root for its
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBotSharedPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBotSharedPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_bot_shared_people and returns the binding tied to its root view.
    return ViewDataBinding.<ActivityBotSharedPeopleBinding>inflateInternal(inflater, R.layout.activity_bot_shared_people, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityBotSharedPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the view is returned unattached.
    return ViewDataBinding.<ActivityBotSharedPeopleBinding>inflateInternal(inflater, R.layout.activity_bot_shared_people, null, false, component);
  }

  public static ActivityBotSharedPeopleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBotSharedPeopleBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view, which must come from activity_bot_shared_people for the cast
    // to hold.
    return (ActivityBotSharedPeopleBinding)bind(component, view, R.layout.activity_bot_shared_people);
  }
}
