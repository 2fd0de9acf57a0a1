/*
 * Small math and key-path helpers: adding PointF values, clamping floats, a floor-style modulo
 * used when wrapping path positions, and collecting key-path matches.
 */
package com.airbnb.lottie.utils;

import android.graphics.PointF;

import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.KeyPath;

import java.util.ArrayList;

public final class f {
    public static PointF a;

    public static PointF a(final PointF pointF, final PointF pointF2) {
        return new PointF(pointF.x + pointF2.x, pointF.y + pointF2.y);
    }

    public static float b(final float n, final float n2, final float n3) {
        // Returns n clamped to [n2, n3], so b(5, 0, 3) gives 3. If n2 is greater than n3, the
        // result is always n2.
        return Math.max(n2, Math.min(n3, n));
    }

    /**
     * Floor modulo on truncated ints: the result takes the divisor's sign. For c(-3, 5): the
     * quotient is 0, the signs differ, and the remainder -3 is nonzero, so the quotient becomes -1
     * and the result is -3 - 5 * -1 = 2. Fractions are dropped first, and a divisor that truncates
     * to 0 throws ArithmeticException.
     */
    public static int c(final float n, final float n2) {
        final int n3 = (int)n;
        final int n4 = (int)n2;
        final int n5 = n3 / n4;
        int i = 1;
        // A negative XOR means the operands have opposite signs, which is the only case where
        // truncating division must be rounded down.
        if ((n3 ^ n4) >= 0) {
            i = 0;
        }
        final int n6 = n3 % n4;
        int n7 = n5;
        if (i != 0) {
            int n8 = n5;
            if (n6 != 0) {
                n8 = n5 - 1;
            }
            n7 = n8;
        }
        return n3 - n4 * n7;
    }

    public static void d(final KeyPath searchKeyPath, final int n, final ArrayList<KeyPath> list, final KeyPath keyPath, final KeyPathElementContent keyPathElementContent) {
        // Adds a match only when the search path fully resolves this element's name at depth n.
        // The element's name is appended to the current path, and the path is then resolved to the
        // element.
        if (searchKeyPath.fullyResolvesTo(keyPathElementContent.getName(), n)) {
            final String name = keyPathElementContent.getName();
            keyPath.getClass();
            final KeyPath withKey = keyPath.addKey(name);
            final KeyPath resolved = withKey.resolve(keyPathElementContent);
            list.add(resolved);
        }
    }

    static {
        f.a = new PointF();
    }
}
