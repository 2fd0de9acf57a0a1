// The app's own holder that its shrinker placed in androidx.core's package (it is no part of
// AndroidX): the custom dashboard's sample rate per event type and its switch, set when the custom
// dashboard task runs and read by every custom event and span; and a not-empty check for
// collections.
package androidx.core;

import java.util.Collection;
import java.util.Map;

public final class b_2 {

    /** Sample rate (percent) per event type. */
    public static volatile Map<Integer, Integer> g;

    /** Whether the custom dashboard is switched on. */
    public static volatile boolean h;

    /**
     * Whether the app is a debug or internal package, decided once by MmsPlayCheck from the package
     * name: -1 not decided yet, 0 a ".debug" or ".int" package, 1 any other.
     */
    public static volatile int i = -1;

    /**
     * Whether MmsPlayCheck hides its error code outside debug packages. Nothing in the app switches
     * that on, so the code is always returned.
     */
    public static boolean f() {
        return false;
    }

    /**
     * Whether a collection holds anything; null counts as empty (the CWS sections and cards check
     * their entries and tags with it).
     */
    public static boolean g(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
