// Stand-in for CameraX core's shrunk OptionsBundle (core.impl.l1; CameraX is served by no registry
// here): a config's options, each value kept under its option and ordered by the option's id; y(config)
// copies another bundle's options.
package androidx.camera.core.impl;

import java.util.Map;
import java.util.TreeMap;

public class l1 implements j0 {
    protected final TreeMap<j0.a_2, Object> options = new TreeMap<>((x, z) -> x.b().compareTo(z.b()));

    /** A bundle holding the given config's options (an empty one for any other config). */
    public static l1 y(j0 config) {
        l1 bundle = new l1();
        if (config instanceof l1) {
            bundle.options.putAll(((l1) config).options);
        }
        return bundle;
    }

    /** The options and their values, in the order of their ids. */
    public Map<j0.a_2, Object> options() {
        return options;
    }
}
