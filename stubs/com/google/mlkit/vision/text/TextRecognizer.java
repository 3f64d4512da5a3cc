// Stand-in for ML Kit's TextRecognizer (com.google.mlkit.vision.text): reads text in a frame.
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.interfaces.Detector;

public interface TextRecognizer extends Detector<Text> {
}
