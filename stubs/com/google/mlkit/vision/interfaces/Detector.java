// Stand-in for ML Kit's Detector (com.google.mlkit.vision.interfaces): finds things in a frame.
package com.google.mlkit.vision.interfaces;

import android.graphics.Bitmap;

import java.io.Closeable;

/**
 * Takes a Bitmap and answers directly, whereas ML Kit's Detector takes an InputImage and returns a
 * Task.
 */
public interface Detector<T> extends Closeable {
    /** What the detector finds in the frame. */
    T process(Bitmap frame);

    @Override
    void close();
}
