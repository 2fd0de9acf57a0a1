/*
 * Value with two flags: b records whether a value was given and c holds it, and the no-arg form
 * leaves both false. equals and hashCode use both flags, and toBundle writes the constant 3 plus
 * the two flags.
 */
package com.google.android.exoplayer2;

import android.os.Bundle;

import java.util.Arrays;

public final class z1 extends r1 {
    public final boolean b;
    public final boolean c;

    static {
        new androidx.appcompat.ExceptionForwarder();
    }

    public z1() {
        this.b = false;
        this.c = false;
    }

    public z1(boolean value) {
        this.b = true;
        this.c = value;
    }

    public static String a(int i) {
        // Keys are base-36 strings, so 0, 1 and 2 give "0", "1" and "2", and 10 would give "a".
        return Integer.toString(i, 36);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof z1)) {
            return false;
        }
        z1 other = (z1) obj;
        return this.c == other.c && this.b == other.b;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.b), Boolean.valueOf(this.c)});
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(a(0), 3);
        bundle.putBoolean(a(1), this.b);
        bundle.putBoolean(a(2), this.c);
        return bundle;
    }
}
