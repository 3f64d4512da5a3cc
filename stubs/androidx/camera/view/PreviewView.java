// Stand-in for CameraX's PreviewView (androidx.camera.view): a plain view holding the controller
// whose camera it previews.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    private CameraController controller;

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraController getController() {
        return controller;
    }

    /**
     * Only stores it; CameraX also attaches the controller's preview here.
     */
    public void setController(CameraController controller) {
        this.controller = controller;
    }
}
