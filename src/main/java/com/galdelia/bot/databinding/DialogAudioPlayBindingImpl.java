/*
 * Binds the dialog_audio_play layout to an AudioPlayDialog so that the smartPhone and speaker rows
 * forward taps to it. The constructor collects 11 view slots and passes ten of them to
 * DialogAudioPlayBinding. It then creates callbacks numbered 1 and 2 and invalidates, and
 * executeBindings attaches callback 1 to smartPhone and callback 2 to speaker. A tap lands in
 * _internalCallbackOnClick, which calls onClickPhone or onClickSpeaker on whatever mDialog holds
 * then. mDirtyFlags, read and written under this object's lock, records pending rebind work.
 */
package com.galdelia.bot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.galdelia.bot.R;

public class DialogAudioPlayBindingImpl extends DialogAudioPlayBinding implements com.galdelia.bot.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Covers slots 3 to 10 of the bindings array. Slot 0 is the root, and slots 1 and 2 hold
        // smartPhone and speaker, the views found by their layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 3);
        sViewsWithIds.put(R.id.photo, 4);
        sViewsWithIds.put(R.id.sound_animation, 5);
        sViewsWithIds.put(R.id.time, 6);
        sViewsWithIds.put(R.id.divider1, 7);
        sViewsWithIds.put(R.id.play_phone, 8);
        sViewsWithIds.put(R.id.divider2, 9);
        sViewsWithIds.put(R.id.play_speaker, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback42;
    @Nullable
    private final android.view.View.OnClickListener mCallback41;
    // dirty flags
    private long mDirtyFlags = -1L;

    public DialogAudioPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogAudioPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.smartPhone.setTag(null);
        this.speaker.setTag(null);
        setRootTag(root);
        // listeners
        mCallback42 = new com.galdelia.bot.generated.callback.OnClickListener(this, 2);
        mCallback41 = new com.galdelia.bot.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x2, the only bit executeBindings acts on, so the listeners are attached on the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including 0x1 from setDialog, even though that bit changes no
            // view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of "dialog"
        if (2 == variableId) {
            setDialog((com.galdelia.bot.message.AudioPlayDialog) variable);
        }
        else {
            // Any id other than 2 returns false, which tells the caller this layout has no such
            // variable.
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.galdelia.bot.message.AudioPlayDialog Dialog) {
        // Only the click callbacks read mDialog, so setting it needs no view update; a null dialog
        // turns taps into no-ops.
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swaps the flags out under the lock so a change arriving during this pass sets a new
            // bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after construction the flags are 0x2 and both listeners are set. A later
        // setDialog leaves 0x1, so this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
                this.smartPhone.setOnClickListener(mCallback41);
                this.speaker.setOnClickListener(mCallback42);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Copied to a local so a setDialog(null) on another thread cannot null the field
                // between the check and the call.
                com.galdelia.bot.message.AudioPlayDialog dialog = mDialog;
                if (dialog != null) {
                    dialog.onClickPhone();
                }
                break;
            }
            case 2: {
                com.galdelia.bot.message.AudioPlayDialog dialog = mDialog;
                if (dialog != null) {
                    dialog.onClickSpeaker();
                }
                break;
            }
        }
    }
}
