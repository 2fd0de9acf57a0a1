/*
 * Outcomes for a retry decision. Delay carries a wait in milliseconds, while Finished and NoDelay
 * carry no data. NoDelay also offers a shared INSTANCE.
 */
package com.dalveren.shopeenetwork.common.tcp;

import androidx.biometric.b0;

import org.jetbrains.annotations.NotNull;

public abstract class RetryDelay {

    public static final class Delay extends RetryDelay {
        public final int delayMillis;

        public Delay(int delayMillis) {
            this.delayMillis = delayMillis;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Delay)) {
                return false;
            } else {
                Delay delay = (Delay) other;
                // Two Delays are equal when their millisecond values match, which fits hashCode
                // returning that same value.
                return delayMillis == delay.delayMillis;
            }
        }

        @Override
        public final int hashCode() {
            return delayMillis;
        }

        @Override
        public final @NotNull String toString() {
            return b0.b(new StringBuilder("In(delayMillis="), delayMillis, ')');
        }
    }

    /**
     * Finished does not override equals, so each instance is equal only to itself.
     */
    public static final class Finished extends RetryDelay {
    }

    public static final class NoDelay extends RetryDelay {
        @NotNull
        public static final NoDelay INSTANCE = new NoDelay();
    }
}
