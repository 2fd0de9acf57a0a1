/*
 * Constructing an instance creates one i and one constraintlayout i, keeping neither.
 */
package net.sourceforge.quaretor.mpg;

public final class b_2 {
    public b_2() {
        new i();
        new androidx.constraintlayout.widget.i();
    }
}
