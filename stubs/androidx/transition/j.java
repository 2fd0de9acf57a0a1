// Stand-in for the short-named base class `androidx.transition.j` that the app's copy of GaiaX's
// expression analyser (com.alibaba.gaiax.analyze) uses as the base of its values (StringValue,
// LongValue ... and the library's g, d, e, a_2); it is not part of the served androidx.transition
// AAR.
package androidx.transition;

public abstract class j {

    /** The Java value that this analyser value holds; null for the null value. */
    public abstract Object d();
}
