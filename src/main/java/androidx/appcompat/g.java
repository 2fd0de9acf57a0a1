package androidx.appcompat;

/**
 * The app's own holder class that its shrinker placed in androidx.appcompat's package (it is no part
 * of AppCompat). Its other members are written by the parts whose code uses them.
 */
public final class g {
    /**
     * Reset to 0 at start-up beside a_2.y (the remote drawable bundle's version): the local
     * drawable bundle's loaded version, 0 until one is loaded.
     */
    public static volatile int J;
}
