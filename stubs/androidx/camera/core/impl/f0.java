// Stand-in for CameraX core's shrunk CaptureConfig (core.impl.f0; CameraX is served by no registry
// here): one capture request, its template, its options, whether it uses the repeating surface and
// the capture callbacks told of its end. Its builder (a_2): c, the template; e, the repeating-surface
// flag; c(config) adds options; b(callback) adds a callback; d() builds the request.
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class f0 {
    public final int template;
    public final l1 options;
    public final boolean useRepeatingSurface;
    public final List<g> callbacks;

    f0(int template, l1 options, boolean useRepeatingSurface, List<g> callbacks) {
        this.template = template;
        this.options = options;
        this.useRepeatingSurface = useRepeatingSurface;
        this.callbacks = Collections.unmodifiableList(callbacks);
    }

    /** The builder of a capture request. */
    public static class a_2 {
        public int c = -1;
        public boolean e;
        private final h1 options = h1.z();
        private final List<g> callbacks = new ArrayList<>();

        /** Adds the config's options to the request (later values replace earlier ones). */
        public void c(j0 config) {
            options.options.putAll(l1.y(config).options);
        }

        /** Adds a capture callback, told of the request's end. */
        public void b(g callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        public f0 d() {
            return new f0(c, l1.y(options), e, new ArrayList<>(callbacks));
        }
    }
}
