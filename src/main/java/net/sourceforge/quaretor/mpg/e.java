/*
 * The constructor loads the five static arrays a through e of d into locals and never reads its
 * a_2 parameter.
 */
package net.sourceforge.quaretor.mpg;

public final class e {
    public e(final a_2 floatTable) {
        d.a_2[] tag = d.a;
        final d.a_2[] isSceneMonitor = d.b;
        final d.a_2[] third = d.c;
        final d.a_2[] fourth = d.d;
        final d.a_2[] fifth = d.e;
    }
}
