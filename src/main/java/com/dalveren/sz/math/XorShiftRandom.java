/*
 * Random subclass whose overridden draw methods all call nextLong, which advances two 64-bit state
 * words, and take their bits from it. setSeed fills both words from one seed, and the constructor
 * seeds from a new java.util.Random.
 */
package com.dalveren.sz.math;

import java.util.Random;

// xorshift128+ generator.
public final class XorShiftRandom extends Random {
    /**
     * Public and shared by every draw; if both are set to zero, nextLong returns zero forever.
     */
    public long state0;
    public long state1;

    public XorShiftRandom() {
        setSeed(new Random().nextLong());
    }

    @Override
    public final void nextBytes(byte[] bArr) {
        // Example: a 10-byte array takes one long for indices 9 down to 2 and a second for 1 and
        // 0; an empty array draws nothing.
        int length = bArr.length;
        while (length != 0) {
            int i2 = 8;
            if (length < 8) {
                i2 = length;
            }
            long nextLong = nextLong();
            // Fill from the end, lowest byte first.
            while (i2-- != 0) {
                length--;
                bArr[length] = (byte) ((int) nextLong);
                nextLong >>= 8;
            }
        }
    }

    @Override
    public final int nextInt() {
        return (int) nextLong();
    }

    @Override
    public final long nextLong() {
        long j = this.state0;
        long j2 = this.state1;
        this.state0 = j2;
        j ^= j << 23;
        this.state1 = (j >>> 17) ^ (j ^ j2) ^ (j2 >>> 26);
        return this.state1 + j2;
    }

    // Derives both state words by scrambling the seed with the MurmurHash3 finalizer.
    @Override
    public final void setSeed(long j) {
        // The finalizer maps zero to zero, which would leave both state words zero.
        if (j == 0) {
            j = Long.MIN_VALUE;
        }
        j = (j ^ (j >>> 33)) * -49064778989728563L;
        j = (j ^ (j >>> 33)) * -4265267296055464877L;
        j ^= j >>> 33;
        this.state0 = j;
        j = (j ^ (j >>> 33)) * -49064778989728563L;
        j = (j ^ (j >>> 33)) * -4265267296055464877L;
        j ^= j >>> 33;
        this.state1 = j;
    }

    @Override
    public final int nextInt(int i) {
        return (int) nextLong(i);
    }

    public final long nextLong(long j) {
        if (j > 0) {
            long j2;
            long nextLong;
            do {
                // Shifting keeps 63 non-negative bits; the loop retries when j2 falls in the final
                // partial block of size j, where (j-1)+j2-r overflows, so every remainder is
                // equally likely.
                j2 = nextLong() >>> 1;
                nextLong = j2 % j;
            } while ((((j - 1) + j2) - nextLong) < 0);
            return nextLong;
        }
        StringBuilder stringBuilder = new StringBuilder("n must be positive");
        throw new IllegalArgumentException(stringBuilder.toString());
    }

    @Override
    public final int next(int i) {
        return (int) (nextLong() & ((1L << i) - 1L));
    }

    @Override
    public final boolean nextBoolean() {
        return (nextLong() & 1) != 0;
    }

    @Override
    public final double nextDouble() {
        return ((double) (nextLong() >>> 11)) * 1.1102230246251565E-16d;
    }

    @Override
    public final float nextFloat() {
        return ((float) (nextLong() >>> 40)) * 5.9604645E-8f;
    }
}
