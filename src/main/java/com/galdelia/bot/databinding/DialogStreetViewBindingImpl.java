/*
 * Binds the street-view dialog layout, taking the root ConstraintLayout and five id-tagged views
 * from one lookup pass over the tree. The constructor feeds these views to the superclass fields
 * and schedules a first rebind. A single dirty bit, guarded by the binding's own lock, records
 * whether a rebind is pending. No variables or observable fields are bound, so a rebind only
 * resets that bit.
 */
package com.galdelia.bot.databinding;

import androidx.databinding.ViewDataBinding;

import com.galdelia.bot.R;

public class DialogStreetViewBindingImpl extends DialogStreetViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // view id -> index in the bindings array
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The ids map to slots 1 to 5 and the root takes slot 0, giving the 6 slots requested from
        // mapBindings below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.web_view, 1);
        sViewsWithIds.put(R.id.loading_progress, 2);
        sViewsWithIds.put(R.id.title_text_view, 3);
        sViewsWithIds.put(R.id.overlay_back_button, 4);
        sViewsWithIds.put(R.id.close_button, 5);
    }
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogStreetViewBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // sIncludes is null, so mapBindings resolves only the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogStreetViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slots are read in the superclass parameter order: 5 close button, 2 progress, 4 back
        // overlay, 3 title, 1 WebView. Swapping two slots would fail with a ClassCastException at
        // construction.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (android.widget.ProgressBar) bindings[2]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.webkit.WebView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting value with 0x1 and queues the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, so any invalidation marks everything for a rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read is locked like every write, since reads of a long field are not guaranteed
            // to be atomic.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // The value is never stored, whatever id is passed.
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
            // No expressions are evaluated, so clearing the flag is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    // all bits set: everything starts out dirty
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
