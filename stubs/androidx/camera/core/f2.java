// Stand-in for CameraX core's shrunk SettableImageProxyBundle (core.f2; CameraX is served by no
// registry here): the images of one capture, by capture id, matched through the tag key; c() adds one.
package androidx.camera.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class f2 {
    public final List<Integer> captureIds;
    public final String tagKey;
    public final Map<Integer, e1> images = new LinkedHashMap<>();

    public f2(List<Integer> captureIds, String tagKey) {
        this.captureIds = captureIds;
        this.tagKey = tagKey;
    }

    /** Adds an image under the capture id that its tag bundle holds for the tag key. */
    public void c(e1 image) {
        if (!(image instanceof e2) || ((e2) image).info == null) {
            return;
        }
        Object id = ((e2) image).info.a().a(tagKey);
        if (id instanceof Integer && captureIds.contains(id)) {
            images.put((Integer) id, image);
        }
    }
}
