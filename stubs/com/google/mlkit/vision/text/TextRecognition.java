// Stand-in for ML Kit's TextRecognition (com.google.mlkit.vision.text): there is no recognition
// model here, so its recognizer finds no text in any frame.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public final class TextRecognition {
    private TextRecognition() {}

    /**
     * The options are ignored here, whereas ML Kit picks the recognizer's script model from them.
     */
    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer() {
            @Override
            public Text process(Bitmap frame) {
                return new Text("");
            }

            @Override
            public void close() {
            }
        };
    }
}
