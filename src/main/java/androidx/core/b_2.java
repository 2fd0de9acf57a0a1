// The app's own holder that its shrinker placed in androidx.core's package (it is no part of
// AndroidX): the custom dashboard's sample rate per event type and its switch, set when the custom
// dashboard task runs and read by every custom event and span.
package androidx.core;

import java.util.Map;

public final class b_2 {

    /** Sample rate (percent) per event type. */
    public static volatile Map<Integer, Integer> g;

    /** Whether the custom dashboard is switched on. */
    public static volatile boolean h;
}
