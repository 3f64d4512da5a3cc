/*
 * Binds the edit-spot dialog layout by looking up its views once and keeping them for later use.
 * The constructor collects the root plus five id-tagged views into a six-slot array, hands them to
 * the superclass, and then schedules a first rebind. One dirty bit, guarded by the binding's own
 * lock, tracks whether a rebind is pending, and a rebind only clears it.
 */
package com.galdelia.bot.databinding;

import androidx.databinding.ViewDataBinding;

import com.galdelia.bot.R;

public class DialogEditSpotBindingImpl extends DialogEditSpotBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // view id -> index in the bindings array
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 holds the root, which has no entry here, so the ids take slots 1 to 5; that is
        // why mapBindings is asked for 6 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.map_on_dialog, 1);
        sViewsWithIds.put(R.id.text_spot_name, 2);
        sViewsWithIds.put(R.id.seekbar, 3);
        sViewsWithIds.put(R.id.button_cancel, 4);
        sViewsWithIds.put(R.id.button_ok, 5);
    }
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogEditSpotBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // mapBindings walks the view tree from root and fills each slot of a 6-element array using
        // sViewsWithIds; sIncludes is null, so no included layouts are handled.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogEditSpotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slots are read in the superclass parameter order, not index order: 4 cancel, 5 ok, 1 map
        // container, 3 seekbar, 2 name text. A local field count of 0 means no observable fields
        // are tracked.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (androidx.fragment.app.FragmentContainerView) bindings[1]
            , (org.adw.library.widgets.discreteseekbar.DiscreteSeekBar) bindings[3]
            , (android.widget.EditText) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared first, and setRootTag then attaches this binding to the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, and setting it marks the whole layout for a rebind;
                // requestRebind then schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read takes the same lock as every writer, because a plain long field is not
            // guaranteed to be read atomically.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a rebind only clears the flag, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // all bits set: everything starts out dirty
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
