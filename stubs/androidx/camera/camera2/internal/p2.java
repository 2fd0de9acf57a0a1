// Stand-in for CameraX camera2's shrunk ProcessingCaptureSession (camera2.internal.p2; CameraX is
// served by no registry here): only the surfaces its session processors hold (o), from which a
// surface is dropped once it has ended.
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.l0;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class p2 {
    public static final List<l0> o = new CopyOnWriteArrayList<>();

    private p2() {
    }
}
