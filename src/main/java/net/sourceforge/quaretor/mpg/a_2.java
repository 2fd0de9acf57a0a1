/*
 * Constructing an instance allocates a 27-by-64 float array, kept only in a local.
 */
package net.sourceforge.quaretor.mpg;

import java.lang.reflect.Array;

public final class a_2 {
    public a_2() {
        final float[][] array = (float[][]) Array.newInstance(Float.TYPE, 27, 64);
    }
}
