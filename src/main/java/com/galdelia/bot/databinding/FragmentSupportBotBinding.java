/*
 * Declares the binding type for the support-bot layout: it exposes that layout's ProgressBar and
 * WebView, and offers static helpers that either inflate the layout or bind a view that is already
 * inflated, using the default DataBindingComponent unless one is given.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdelia.bot.R;

public abstract class FragmentSupportBotBinding extends ViewDataBinding {

   @NonNull
   public final ProgressBar progress;
   @NonNull
   public final WebView webview;

   /**
    * The views arrive already cast by the concrete subclass. _localFieldCount is the number of
    * observable fields that subclass watches.
    */
   protected FragmentSupportBotBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progress, WebView
      webview
   ) {
      super(_bindingComponent, _root, _localFieldCount);
      this.progress = progress;
      this.webview = webview;
   }

   public static FragmentSupportBotBinding bind(@NonNull View view){
      // Uses DataBindingUtil's default component. The deprecated two-argument overload it calls
      // does the actual lookup.
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static FragmentSupportBotBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup root, boolean attachToRoot){
      // root supplies layout parameters and, when attachToRoot is true, becomes the parent of the
      // inflated view.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static FragmentSupportBotBinding inflate(@NonNull LayoutInflater inflater){
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static FragmentSupportBotBinding bind(@NonNull View view,
       @Nullable Object component){
      // Asks the library for the binding of this view under fragment_support_bot and casts the
      // result to this type.
      return (FragmentSupportBotBinding)bind(component, view, R.layout.fragment_support_bot);
   }

   @Deprecated
   @NonNull
   public static FragmentSupportBotBinding inflate(@NonNull LayoutInflater inflater, @Nullable
       ViewGroup root, boolean attachToRoot, @Nullable Object component){
      return (FragmentSupportBotBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_support_bot, root,
      attachToRoot, component);
   }

   @Deprecated
   @NonNull
   public static FragmentSupportBotBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable Object component){
      // Inflates with a null root and attachToRoot false, so the returned view has no parent until
      // the caller adds it somewhere.
      return (FragmentSupportBotBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_support_bot, null,
      false, component);
   }
}
