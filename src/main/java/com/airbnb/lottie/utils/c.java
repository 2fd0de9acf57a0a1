/*
 * Adds each string passed to b to the shared collection b_2.a, skipping strings already present,
 * so repeats are recorded once.
 */
package com.airbnb.lottie.utils;

public final class c {
    public static b_2 a;

    public static void b(final String s) {
        c.a.getClass();
        if (!b_2.a.contains(s)) {
            b_2.a.add(s);
        }
    }

    public static void a() {
        c.a.getClass();
    }

    static {
        c.a = new b_2();
    }
}
