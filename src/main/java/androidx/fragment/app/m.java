package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared helper that the shrinker placed in this package (not AndroidX's): e() makes the
 * new, empty, growable list that a field starts with; a() the registered message service.
 */
public final class m {
    private m() {
    }

    /** The registered message service (SessionStore), or null while none is registered. */
    public static com.ixbevo.merge_common.services.SessionStore a() {
        return com.dalveren.core.servicerouter.ServiceRouter.getInstance()
                .getService(com.ixbevo.merge_common.services.SessionStore.class);
    }

    public static <T> List<T> e() {
        return new ArrayList<>();
    }
}
