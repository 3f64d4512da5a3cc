// Stand-in for CameraX's CameraController (androidx.camera.view). There is no camera here: the
// host hands frames in through analyzeFrame, and while the camera runs each goes to the analyzer.
package androidx.camera.view;

import android.graphics.Bitmap;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;

import java.util.concurrent.Executor;

public abstract class CameraController {
    public static final int COORDINATE_SYSTEM_VIEW_REFERENCED = 1;

    private CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    private Executor analysisExecutor;
    private ImageAnalysis.Analyzer analyzer;

    public CameraSelector getCameraSelector() {
        return cameraSelector;
    }

    /**
     * Only stores the selector; CameraX's controller also restarts the camera with it.
     */
    public void setCameraSelector(CameraSelector cameraSelector) {
        this.cameraSelector = cameraSelector;
    }

    public void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        analysisExecutor = executor;
        this.analyzer = analyzer;
    }

    public void clearImageAnalysisAnalyzer() {
        analysisExecutor = null;
        analyzer = null;
    }

    /** Whether the camera is open, so that frames flow. */
    abstract boolean isCameraRunning();

    /**
     * Not in CameraX: the host's way to show the camera a frame. It reaches the analyzer, on the
     * analyzer's executor, only while the camera runs and an analyzer is set.
     */
    public void analyzeFrame(Bitmap frame) {
        ImageAnalysis.Analyzer target = analyzer;
        if (target == null || !isCameraRunning()) return;
        analysisExecutor.execute(() -> target.analyze(() -> frame));
    }
}
