// Stand-in for a CameraX use-case config under its shrunk name (androidx.camera.core.impl.b2;
// CameraX is served by no registry here): the options it was configured with; q is one option's
// key, b(option, valueIfMissing) reads one.
package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;

public class b2 {
    public static final String q = "camerax.core.useCase.targetFrameRateOrRotation";

    public final Map<Object, Object> options = new HashMap<>();

    public Object b(Object option, Object valueIfMissing) {
        Object value = options.get(option);
        return value != null ? value : valueIfMissing;
    }
}
