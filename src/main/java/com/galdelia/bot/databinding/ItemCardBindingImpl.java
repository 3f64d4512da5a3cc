/*
 * Builds the card item binding from an inflated root. mapBindings walks the tree into a ten-slot
 * array: slot 0 for the root ConstraintLayout, and slots 1 to 9 for the ids in sViewsWithIds. The
 * private constructor takes those slots out of order to match the superclass's parameter list. No
 * variables or observable fields are declared. As a result, the dirty flags only track the single
 * pending binding pass that invalidateAll schedules and executeBindings clears.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemCardBindingImpl extends ItemCardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the order ids are registered, from 1 for cardView_front to 9 for
        // setting_front_layout.
        sViewsWithIds.put(com.galdelia.bot.R.id.cardView_front, 1);
        sViewsWithIds.put(com.galdelia.bot.R.id.front_info_layout, 2);
        sViewsWithIds.put(com.galdelia.bot.R.id.cardview_front_user_icon, 3);
        sViewsWithIds.put(com.galdelia.bot.R.id.text_username_front, 4);
        sViewsWithIds.put(com.galdelia.bot.R.id.text_location_front, 5);
        sViewsWithIds.put(com.galdelia.bot.R.id.image_battery_front, 6);
        sViewsWithIds.put(com.galdelia.bot.R.id.button_card_setting_front, 7);
        sViewsWithIds.put(com.galdelia.bot.R.id.cardView_back, 8);
        sViewsWithIds.put(com.galdelia.bot.R.id.setting_front_layout, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the nine mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are remapped to parameter order; cardViewFront is the third parameter and
        // receives bindings[1] because cardView_front was registered as 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices because nothing here is bound to data; any non-zero value
                // means pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The card layout declares no variables, so every call reports that the id was not
        // handled.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable field is registered and no change can trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
