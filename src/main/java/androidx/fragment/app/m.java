package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared helper that the shrinker placed in this package (not AndroidX's): e() makes the
 * new, empty, growable list that a field starts with.
 */
public final class m {
    private m() {
    }

    public static <T> List<T> e() {
        return new ArrayList<>();
    }
}
