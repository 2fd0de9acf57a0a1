// The app's own holder that its shrinker placed in androidx.core's package (it is no part of
// AndroidX): the LCP monitor config in force with its sampling check, and the page-loading
// sample rate and switch that the page-loading task sets when it runs.
package androidx.core;

import com.dalveren.luban.ccms.CcmsApmConfig;

import java.util.Random;

import kotlin.jvm.functions.Function1;

public final class a_2 {

    /** ShadowView's attributes: the shadow drawable, then whether the shadow shows. */
    public static final int[] a = com.beeasy.toppay.R.styleable.ShadowView;

    /** TintedImageView's attributes: the tint colour. */
    public static final int[] b = com.beeasy.toppay.R.styleable.TintedImageView;

    /** RotatingViewGroup's attributes: the rotation in degrees. */
    public static final int[] c = com.beeasy.toppay.R.styleable.RotatingViewGroup;

    /** The LCP monitor config in force, set when the LCP task initializes. */
    public static volatile CcmsApmConfig.LcpMonitor f;

    /** Page-loading sample rate (percent). */
    public static volatile int g;

    /** Whether page loading is switched on. */
    public static volatile boolean h;

    private a_2() {
    }

    /**
     * Whether an LCP feature is sampled in: the selector reads its rate (percent) from the config
     * in force; without a config or a numeric rate, defaultRate counts. 100 or more always passes,
     * 0 or less never does.
     */
    public static boolean h(int defaultRate, Function1<? super CcmsApmConfig.LcpMonitor, ?> selector) {
        CcmsApmConfig.LcpMonitor config = f;
        int rate = defaultRate;
        if (config != null) {
            Object value = selector.invoke(config);
            if (value instanceof Number) {
                rate = ((Number) value).intValue();
            }
        }
        return rate >= 100 || (rate > 0 && new Random().nextInt(100) < rate);
    }
}
