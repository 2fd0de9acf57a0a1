// Stand-in for CameraX core's use-case attach state, under the short name the app's runnables use (CameraX
// is served by no registry here): a record by use-case id, with its attached flag and its session config.
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class a2 {
    /** Use-case id to its record. */
    public final Map<String, a_2> a = new LinkedHashMap<>();

    /** The session configs of the attached use cases. */
    public Collection<s1> b() {
        List<s1> configs = new ArrayList<>();
        for (a_2 record : a.values()) {
            if (record.b) {
                configs.add(record.a);
            }
        }
        return configs;
    }

    /** Updates the config of a use case that has a record; others are left out. */
    public void d(String id, s1 config) {
        a_2 record = a.get(id);
        if (record != null) {
            record.a = config;
        }
    }

    /** One use case's record. */
    public static final class a_2 {
        public s1 a;
        /** Attached to the camera. */
        public boolean b;

        public a_2(s1 config) {
            this.a = config;
        }
    }
}
