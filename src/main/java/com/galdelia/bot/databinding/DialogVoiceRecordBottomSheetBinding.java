/*
 * Typed holder for the voice-record bottom sheet layout. It keeps 24 view references as final
 * fields, along with two bindable variables: a view model and the dialog. The getters read the
 * protected variable fields directly. The setters are abstract, so the concrete subclass decides
 * how a new value is stored and when the views are refreshed. Static inflate and bind methods work
 * as in the street-view binding: the short overloads add DataBindingUtil's default component, then
 * call ViewDataBinding with R.layout.dialog_voice_record_bottom_sheet.
 */
package com.galdelia.bot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.galdelia.bot.R;
import com.galdelia.bot.message.VoiceRecordBottomSheetDialog;
import com.galdelia.bot.message.VoiceRecordBottomSheetViewModel;

public abstract class DialogVoiceRecordBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView bellCheck;

  @NonNull
  public final LinearLayout bellLayout;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView femaleVoiceTone;

  @NonNull
  public final TextView listen;

  @NonNull
  public final ImageView listenImage;

  @NonNull
  public final TextView maleVoiceTone;

  @NonNull
  public final TextView neutralVoiceTone;

  @NonNull
  public final ImageView offCheck;

  @NonNull
  public final LinearLayout offLayout;

  @NonNull
  public final ContentLoadingProgressBar progress;

  @NonNull
  public final TextView reRecord;

  @NonNull
  public final TextView receiveSoundTitle;

  @NonNull
  public final TextView receiveVoiceToneTitle;

  @NonNull
  public final ImageView recordUpload;

  @NonNull
  public final ImageView upload;

  @NonNull
  public final TextView uploadErrorText;

  @NonNull
  public final ConstraintLayout uploadLayout;

  @NonNull
  public final ImageView voiceCheck;

  @NonNull
  public final LinearLayout voiceLayout;

  @NonNull
  public final ConstraintLayout voiceToneLayout;

  @Bindable
  protected VoiceRecordBottomSheetViewModel mViewModel;

  @Bindable
  protected VoiceRecordBottomSheetDialog mDialog;

  /**
   * Views must be passed in the same order the fields are declared. Many parameters share a type,
   * so a mix-up such as swapping bellCheck and listenImage, both ImageView, would still compile
   * but point each field at the wrong view.
   */
  protected DialogVoiceRecordBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, ImageView bellCheck, LinearLayout bellLayout,
      Space bottomSpace, View divider1, View divider2, TextView femaleVoiceTone, TextView listen,
      ImageView listenImage, TextView maleVoiceTone, TextView neutralVoiceTone, ImageView offCheck,
      LinearLayout offLayout, ContentLoadingProgressBar progress, TextView reRecord,
      TextView receiveSoundTitle, TextView receiveVoiceToneTitle, ImageView recordUpload,
      ImageView upload, TextView uploadErrorText, ConstraintLayout uploadLayout,
      ImageView voiceCheck, LinearLayout voiceLayout, ConstraintLayout voiceToneLayout) {
    // The local field count tells the base class how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.bellCheck = bellCheck;
    this.bellLayout = bellLayout;
    this.bottomSpace = bottomSpace;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.femaleVoiceTone = femaleVoiceTone;
    this.listen = listen;
    this.listenImage = listenImage;
    this.maleVoiceTone = maleVoiceTone;
    this.neutralVoiceTone = neutralVoiceTone;
    this.offCheck = offCheck;
    this.offLayout = offLayout;
    this.progress = progress;
    this.reRecord = reRecord;
    this.receiveSoundTitle = receiveSoundTitle;
    this.receiveVoiceToneTitle = receiveVoiceToneTitle;
    this.recordUpload = recordUpload;
    this.upload = upload;
    this.uploadErrorText = uploadErrorText;
    this.uploadLayout = uploadLayout;
    this.voiceCheck = voiceCheck;
    this.voiceLayout = voiceLayout;
    this.voiceToneLayout = voiceToneLayout;
  }

  /**
   * Returns null before setViewModel is called, or after it has been called with null.
   */
  @Nullable
  public VoiceRecordBottomSheetViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Returns null until a dialog has been set.
   */
  @Nullable
  public VoiceRecordBottomSheetDialog getDialog() {
    return mDialog;
  }

  /**
   * Declared here so callers can set the view model through this type. Storing the value and
   * refreshing the views are left to the subclass.
   */
  public abstract void setViewModel(@Nullable VoiceRecordBottomSheetViewModel viewModel);

  /**
   * Abstract for the same reason as setViewModel; the subclass decides what a null dialog does.
   */
  public abstract void setDialog(@Nullable VoiceRecordBottomSheetDialog dialog);

  @NonNull
  public static DialogVoiceRecordBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root; root still supplies layout
    // params when it is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogVoiceRecordBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent by passing null and false through the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogVoiceRecordBottomSheetBinding bind(@NonNull View view) {
    // Binds a view that was inflated elsewhere rather than creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogVoiceRecordBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the return type, so no cast is needed.
    return ViewDataBinding.<DialogVoiceRecordBottomSheetBinding>inflateInternal(inflater, R.layout.dialog_voice_record_bottom_sheet, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogVoiceRecordBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form, with root null and attachToRoot false.
    return ViewDataBinding.<DialogVoiceRecordBottomSheetBinding>inflateInternal(inflater, R.layout.dialog_voice_record_bottom_sheet, null, false, component);
  }

  @Deprecated
  @NonNull
  public static DialogVoiceRecordBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns ViewDataBinding, so the result is cast to this type.
    return (DialogVoiceRecordBottomSheetBinding)bind(component, view, R.layout.dialog_voice_record_bottom_sheet);
  }
}
