/*
 * The outcome of a biometric action. Success carries an optional result code and Failure carries
 * an error code. Each subclass sets isSuccess, so callers can branch on it without instanceof.
 */
package com.dalveren.app.ui.auth2.biometric;

public abstract class BiometricResult {
    public final boolean isSuccess;

    public BiometricResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public static final class Success extends BiometricResult {
        /** The code a success was reported with; 0 when none was given. */
        public final int resultCode;

        public Success() {
            // Delegates with 0, so both constructors set isSuccess to true.
            this(0);
        }

        public Success(int resultCode) {
            super(true);
            this.resultCode = resultCode;
        }
    }

    public static final class Failure extends BiometricResult {
        public final int errorCode;

        public Failure(int errorCode) {
            super(false);
            this.errorCode = errorCode;
        }
    }
}
