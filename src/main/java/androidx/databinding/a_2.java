// The app's own holder that its shrinker placed in androidx.databinding's package (it is no part of
// data binding): the map views' tracksViewChanges fix switch, written from the multi-context config
// when a React context is made.
package androidx.databinding;

public final class a_2 {

    /** Whether the map views' tracksViewChanges fix is on (the config's default is on). */
    public static volatile boolean a = true;

    private a_2() {
    }
}
