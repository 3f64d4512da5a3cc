// Stand-in for CameraX's ImageAnalysis (androidx.camera.core): only its Analyzer, which is handed
// each camera frame.
package androidx.camera.core;

import androidx.annotation.NonNull;

public final class ImageAnalysis {
    /**
     * This stub has no Builder, so unlike CameraX no ImageAnalysis can be made.
     */
    private ImageAnalysis() {}

    public interface Analyzer {
        void analyze(@NonNull ImageProxy image);
    }
}
