// Stand-in for DiscreteSeekBar (org.adw.library.widgets.discreteseekbar): a plain SeekBar with
// min, max and progress, a track colour, a progress listener, and a numeric transformer whose text
// for the current value (the bubble text) becomes the view's content description.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    public abstract static class NumericTransformer {
        public abstract int transform(int value);

        public String transformToString(int value) {
            return String.valueOf(value);
        }

        public boolean useStringTransform() {
            return false;
        }
    }

    private OnProgressChangeListener listener;
    private NumericTransformer transformer;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library's DiscreteSeekBar extends View, not SeekBar, so it has no
        // setOnSeekBarChangeListener; here a later call to it replaces this listener and stops the
        // forwarding below.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showValue(progress);
                if (listener != null) listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setNumericTransformer(NumericTransformer transformer) {
        this.transformer = transformer;
        showValue(getProgress());
    }

    public void setTrackColor(ColorStateList color) {
        setProgressBackgroundTintList(color);
    }

    /**
     * No bubble is drawn here; the text the library would show in it only becomes the content
     * description.
     */
    private void showValue(int value) {
        if (transformer == null) {
            setContentDescription(String.valueOf(value));
        } else {
            setContentDescription(transformer.useStringTransform()
                    ? transformer.transformToString(value) : String.valueOf(transformer.transform(value)));
        }
    }
}
