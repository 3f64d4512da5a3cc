// Stand-in for CameraX's MlKitAnalyzer (androidx.camera.mlkit.vision): runs every ML Kit detector
// on a frame and hands their results together to the consumer, on the consumer's executor.
package androidx.camera.mlkit.vision;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.util.Consumer;

import com.google.mlkit.vision.interfaces.Detector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class MlKitAnalyzer implements ImageAnalysis.Analyzer {
    private final List<Detector<?>> detectors;
    private final Executor executor;
    private final Consumer<Result> consumer;

    /**
     * targetCoordinateSystem is ignored here, while CameraX's analyzer uses it to map detector
     * results into the chosen coordinate system.
     */
    public MlKitAnalyzer(List<Detector<?>> detectors, int targetCoordinateSystem, Executor executor,
                         Consumer<Result> consumer) {
        this.detectors = detectors;
        this.executor = executor;
        this.consumer = consumer;
    }

    @Override
    public void analyze(@NonNull ImageProxy image) {
        Bitmap frame = image.toBitmap();
        Map<Detector<?>, Object> values = new HashMap<>();
        for (Detector<?> detector : detectors) {
            values.put(detector, detector.process(frame));
        }
        executor.execute(() -> consumer.accept(new Result(values)));
    }

    public static final class Result {
        private final Map<Detector<?>, Object> values;

        Result(Map<Detector<?>, Object> values) {
            this.values = values;
        }

        @Nullable
        @SuppressWarnings("unchecked")
        public <T> T getValue(@NonNull Detector<T> detector) {
            return (T) values.get(detector);
        }
    }
}
