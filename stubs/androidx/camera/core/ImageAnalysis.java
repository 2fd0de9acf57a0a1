// Stand-in for CameraX core's ImageAnalysis (CameraX is served by no registry here): its analyzer interface
// and the coordinate system an analyzer asks for. No camera runs here, so no frame reaches an analyzer.
package androidx.camera.core;

import android.graphics.Matrix;
import android.util.Size;

public final class ImageAnalysis {
    /** Frames in the camera's own coordinates. */
    public static final int COORDINATE_SYSTEM_ORIGINAL = 0;

    private ImageAnalysis() {
    }

    public interface Analyzer {
        void analyze(ImageProxy image);

        default Size getTargetResolutionOverride() {
            return null;
        }

        default int getTargetCoordinateSystem() {
            return COORDINATE_SYSTEM_ORIGINAL;
        }

        default void updateTransform(Matrix matrix) {
        }
    }
}
