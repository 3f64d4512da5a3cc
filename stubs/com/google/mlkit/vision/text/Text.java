// Stand-in for ML Kit's Text (com.google.mlkit.vision.text): the text read from a frame.
package com.google.mlkit.vision.text;

public class Text {
    private final String text;

    public Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
