// Stand-in for CameraX's target config under its shrunk name (androidx.camera.core.internal.g,
// CameraX is served by no registry here): the options a use case was configured with; t is the
// target-name option, b(option, valueIfMissing) reads one.
package androidx.camera.core.internal;

import java.util.HashMap;
import java.util.Map;

public class g {
    public static final String t = "camerax.core.target.name";

    public final Map<String, String> options = new HashMap<>();

    public String b(String option, String valueIfMissing) {
        String value = options.get(option);
        return value != null ? value : valueIfMissing;
    }
}
