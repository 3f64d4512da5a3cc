// Stand-in for CameraX's ImageProxy (androidx.camera.core): one camera frame.
package androidx.camera.core;

import android.graphics.Bitmap;

public interface ImageProxy {
    Bitmap toBitmap();
}
