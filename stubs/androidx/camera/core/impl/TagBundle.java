// Stand-in for CameraX core's TagBundle (CameraX is served by no registry here): the tags of a
// capture request by key; b() lists the keys, a(key) gives a tag.
package androidx.camera.core.impl;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TagBundle {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public TagBundle(Map<String, Object> tags) {
        this.tags.putAll(tags);
    }

    public Set<String> b() {
        return tags.keySet();
    }

    public Object a(String key) {
        return tags.get(key);
    }
}
