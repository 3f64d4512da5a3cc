/*
 * Binds the device-mode bottom sheet layout to a dialog and a view model. The view model decides,
 * for each of three modes (performance, eco, flight), whether its row is enabled and whether its
 * icon shows the on or off drawable, and the dialog receives the row clicks. Setters store a
 * variable, set a dirty bit and request a rebind. executeBindings later takes and clears the bits
 * under the lock and updates only the views those bits cover. Click listeners are created once in
 * the constructor and call back into _internalCallbackOnClick with an id, which reads the current
 * dialog at the moment of the click.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdelia.bot.BR;
import com.galdelia.bot.R;

public class DialogDeviceModeBottomSheetBindingImpl extends DialogDeviceModeBottomSheetBinding implements com.galdelia.bot.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are used, so mapBindings gets null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 7 to 24 are found by id,
        // while slots 0 to 6 are found through binding tags, which is why mapBindings is asked for
        // 25 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_bot, 7);
        sViewsWithIds.put(R.id.mode_header, 8);
        sViewsWithIds.put(R.id.mode_content, 9);
        sViewsWithIds.put(R.id.mode_high, 10);
        sViewsWithIds.put(R.id.mode_high_text1, 11);
        sViewsWithIds.put(R.id.mode_high_text2, 12);
        sViewsWithIds.put(R.id.divider_1, 13);
        sViewsWithIds.put(R.id.mode_battery, 14);
        sViewsWithIds.put(R.id.battery_text1, 15);
        sViewsWithIds.put(R.id.battery_text2, 16);
        sViewsWithIds.put(R.id.divider_2, 17);
        sViewsWithIds.put(R.id.mode_flight, 18);
        sViewsWithIds.put(R.id.flight_text1, 19);
        sViewsWithIds.put(R.id.flight_text2, 20);
        sViewsWithIds.put(R.id.plan_content, 21);
        sViewsWithIds.put(R.id.plan_header, 22);
        sViewsWithIds.put(R.id.select_plans_view, 23);
        sViewsWithIds.put(R.id.text_more_info, 24);
    }
    // dirty flags: 0x1 dialog, 0x2 viewModel, 0x4 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    /**
     * Listener id 1 goes on highFrequency, id 2 (mCallback38) on batteryMode and id 3
     * (mCallback39) on flightMode, as set in executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback37;
    @Nullable
    private final android.view.View.OnClickListener mCallback38;

    /**
     * mapBindings walks the root view once and fills a 25-slot array, and the private constructor
     * then casts each slot to its view type.
     */
    public DialogDeviceModeBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private DialogDeviceModeBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base class's field order, not slot order. For example,
        // batteryIcon is slot 4 and highFrequency is slot 1. The 0 says no observable fields are
        // tracked, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[17]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (com.galdelia.bot.bot.SelectPlansView) bindings[23]
            , (android.widget.TextView) bindings[24]
            );
        // Clears the binding tags on the six tagged views and the root, now that their slots have
        // been resolved.
        this.batteryIcon.setTag(null);
        this.batteryMode.setTag(null);
        this.flightIcon.setTag(null);
        this.flightMode.setTag(null);
        this.highFrequency.setTag(null);
        this.highIcon.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback39 = new com.galdelia.bot.generated.callback.OnClickListener(this, 3);
        mCallback37 = new com.galdelia.bot.generated.callback.OnClickListener(this, 1);
        mCallback38 = new com.galdelia.bot.generated.callback.OnClickListener(this, 2);
        // Forces the first pass to be a full rebind, so the listeners get attached and the icons
        // get set even before any variable is supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone already enters both the view-model
                // block (mask 0x6) and the listener block (mask 0x4).
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any bit is set, including 0x1 from setDialog, even though
            // no view depends on that bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id other than dialog or viewModel, so the caller can tell that this
        // layout has no such variable.
        boolean variableSet = true;
        if (BR.dialog == variableId) {
            setDialog((com.galdelia.bot.bot.DeviceModeBottomSheetDialog) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.galdelia.bot.bot.DeviceModeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.galdelia.bot.bot.DeviceModeBottomSheetDialog Dialog) {
        // Bit 0x1 is in neither mask checked by executeBindings, so a new dialog updates no views.
        // Clicks still reach it because each callback reads mDialog when it fires.
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.dialog);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.galdelia.bot.bot.DeviceModeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 falls inside the 0x6 mask, so the next pass recomputes the icons and enabled
            // states but leaves the listeners alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed in one locked step, so a setter that runs afterwards sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy keeps the whole pass on one view model even if setViewModel runs
        // concurrently.
        com.galdelia.bot.bot.DeviceModeViewModel viewModel = mViewModel;
        // These defaults stand when the view model is null: every row is disabled and every icon
        // gets its off drawable.
        boolean viewModelCurrentModePerformance = false;
        boolean viewModelCurrentModeEco = false;
        boolean viewModelCurrentModeFlight = false;
        boolean viewModelModeChangeEnabledPerformance = false;
        boolean viewModelModeChangeEnabledEco = false;
        boolean viewModelModeChangeEnabledFlight = false;
        android.graphics.drawable.Drawable viewModelDrawableFlightIcon = null;
        android.graphics.drawable.Drawable viewModelDrawableBatteryIcon = null;
        android.graphics.drawable.Drawable viewModelDrawableHighFreqIcon = null;

        // Entered when the view model changed (0x2) or on a full rebind (0x4). A dialog-only
        // change (0x1) skips it.
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewModel != null) {
                viewModelModeChangeEnabledFlight = viewModel.isModeChangeEnabled(com.galdelia.bot.api.repository.DeviceModeRepository.BoTMode.FLIGHT);
                viewModelModeChangeEnabledPerformance = viewModel.isModeChangeEnabled(com.galdelia.bot.api.repository.DeviceModeRepository.BoTMode.PERFORMANCE);
                viewModelCurrentModePerformance = viewModel.isCurrentMode(com.galdelia.bot.api.repository.DeviceModeRepository.BoTMode.PERFORMANCE);
                viewModelModeChangeEnabledEco = viewModel.isModeChangeEnabled(com.galdelia.bot.api.repository.DeviceModeRepository.BoTMode.ECO);
                viewModelCurrentModeEco = viewModel.isCurrentMode(com.galdelia.bot.api.repository.DeviceModeRepository.BoTMode.ECO);
                viewModelCurrentModeFlight = viewModel.isCurrentMode(com.galdelia.bot.api.repository.DeviceModeRepository.BoTMode.FLIGHT);
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= viewModelCurrentModePerformance
                        ? 0x100L
                        : 0x80L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= viewModelCurrentModeEco
                        ? 0x40L
                        : 0x20L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= viewModelCurrentModeFlight
                        ? 0x10L
                        : 0x8L;
            }
                // Each drawable is chosen by a ternary and loaded with its own icon's context. For
                // example, if isCurrentMode(PERFORMANCE) is true, highIcon gets
                // icon_mode_faster_on; otherwise, or with no view model, it gets
                // icon_mode_faster_off.
                viewModelDrawableHighFreqIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(highIcon.getContext(), viewModelCurrentModePerformance
                            ? R.drawable.icon_mode_faster_on
                            : R.drawable.icon_mode_faster_off);
                viewModelDrawableBatteryIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(batteryIcon.getContext(), viewModelCurrentModeEco
                            ? R.drawable.icon_mode_eco_on
                            : R.drawable.icon_mode_eco_off);
                viewModelDrawableFlightIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(flightIcon.getContext(), viewModelCurrentModeFlight
                        ? R.drawable.icon_mode_airplain_on
                        : R.drawable.icon_mode_airplain_off);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The icons are applied as view backgrounds, and each mode row's enabled state follows
            // isModeChangeEnabled for its mode.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.batteryIcon, viewModelDrawableBatteryIcon);
            this.batteryMode.setEnabled(viewModelModeChangeEnabledEco);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.flightIcon, viewModelDrawableFlightIcon);
            this.flightMode.setEnabled(viewModelModeChangeEnabledFlight);
            this.highFrequency.setEnabled(viewModelModeChangeEnabledPerformance);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.highIcon, viewModelDrawableHighFreqIcon);
        }
        // The listener objects never change, so they are attached only on a full rebind, normally
        // the first pass after construction or invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            this.batteryMode.setOnClickListener(mCallback38);
            this.flightMode.setOnClickListener(mCallback39);
            this.highFrequency.setOnClickListener(mCallback37);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each listener in the constructor: 3 for flight, 1 for high
        // frequency and 2 for battery.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // dialog
                com.galdelia.bot.bot.DeviceModeBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                // A click before any dialog is set, or after it is cleared, does nothing.
                if (dialogJavaLangObjectNull) {


                    dialog.onClickFlight();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // dialog
                com.galdelia.bot.bot.DeviceModeBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                // Same null guard as the flight case; without it a tap before setDialog would
                // throw.
                if (dialogJavaLangObjectNull) {


                    dialog.onClickHighFrequency();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // dialog
                com.galdelia.bot.bot.DeviceModeBottomSheetDialog dialog = mDialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                // Same null guard for the battery row.
                if (dialogJavaLangObjectNull) {


                    dialog.onClickBattery();
                }
                break;
            }
        }
    }
}
