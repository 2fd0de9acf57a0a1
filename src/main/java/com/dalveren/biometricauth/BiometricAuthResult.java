/*
 * Hierarchy of outcomes for one biometric authentication, where every concrete kind exposes a
 * shared INSTANCE singleton. FingerprintState subtypes report help progress. SuccessState and
 * FailureState report a match or a rejected attempt. Each BiometricError subtype fixes its own
 * numeric code and message. FingerprintAuthCallback picks one of these for each platform event,
 * and AuthErrorRunnable later passes a BiometricError's code and message to AuthCallback.onError.
 */
package com.dalveren.biometricauth;

import org.jetbrains.annotations.NotNull;

public abstract class BiometricAuthResult
{

/**
 * Help states reported while authenticating.
 */
public abstract static class FingerprintState extends BiometricAuthResult
{

    /**
     * Sent for help code 1 by FingerprintAuthCallback.onAuthenticationHelp.
     */
    public static final class AcquiredState extends FingerprintState
    {
        @NotNull
        public static final AcquiredState INSTANCE = new AcquiredState();
    }

    /**
     * Sent for help code 2.
     */
    public static final class ResetState extends FingerprintState
    {
        @NotNull
        public static final ResetState INSTANCE = new ResetState();
    }

    /**
     * Sent for help code 3.
     */
    public static final class PartialState extends FingerprintState
    {
        @NotNull
        public static final PartialState INSTANCE = new PartialState();
    }

    /**
     * Sent for help code 4.
     */
    public static final class RetryableState extends FingerprintState
    {
        @NotNull
        public static final RetryableState INSTANCE = new RetryableState();
    }

    /**
     * Sent for help code 5.
     */
    public static final class LockedState extends FingerprintState
    {
        @NotNull
        public static final LockedState INSTANCE = new LockedState();
    }

    /**
     * Fallback for any help code outside 1 to 5, for example 0 or 6.
     */
    public static final class FailedState extends FingerprintState
    {
        @NotNull
        public static final FailedState INSTANCE = new FailedState();
    }

}

/**
 * Sent by onAuthenticationSucceeded; it carries nothing from the platform result.
 */
public static final class SuccessState extends BiometricAuthResult
{
    @NotNull
    public static final SuccessState INSTANCE = new SuccessState();
}

/**
 * Sent by onAuthenticationFailed for a rejected attempt; unlike BiometricError, it has no code or
 * message.
 */
public static final class FailureState extends BiometricAuthResult
{
    @NotNull
    public static final FailureState INSTANCE = new FailureState();
}

/**
 * Authentication error with its code and message.
 */
public abstract static class BiometricError extends BiometricAuthResult
{
    /**
     * Fixed per subclass by its constructor; AuthErrorRunnable passes it, together with errorCode,
     * to AuthCallback.onError.
     */
    @NotNull
    public final String errorMessage;

    /**
     * For each subclass FingerprintAuthCallback maps directly, this equals the code it was mapped
     * from; UnknownError uses -1 and NegativeButtonError uses 13.
     */
    public final int errorCode;

    public BiometricError(String errorMessage, int errorCode)
    {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Unknown authentication error.
     */
    public static final class UnknownError extends BiometricError {
        @NotNull
        public static final UnknownError INSTANCE = new UnknownError();

        public UnknownError() {
            // -1 marks a code FingerprintAuthCallback does not map, such as 6, 8 or 13.
            super("Unknown error.", -1);
        }
    }

    public static final class HardwareUnavailableError extends BiometricError
    {
        @NotNull
        public static final HardwareUnavailableError INSTANCE = new HardwareUnavailableError();

        public HardwareUnavailableError()
        {
            super("The hardware is unavailable.", 1);
        }
    }

    public static final class SensorProcessingError extends BiometricError
    {
        @NotNull
        public static final SensorProcessingError INSTANCE = new SensorProcessingError();

        public SensorProcessingError()
        {
            super("Sensor was unable to process the current image.", 2);
        }
    }

    public static final class TimeoutError extends BiometricError
    {
        @NotNull
        public static final TimeoutError INSTANCE = new TimeoutError();

        public TimeoutError()
        {
            super("Auth request has been running too long.", 3);
        }
    }

    public static final class InsufficientStorageError extends BiometricError
    {
        @NotNull
        public static final InsufficientStorageError INSTANCE = new InsufficientStorageError();

        public InsufficientStorageError()
        {
            super("Not enough storage remaining to complete the operation.", 4);
        }
    }

    public static final class CancelledError extends BiometricError
    {
        @NotNull
        public static final CancelledError INSTANCE = new CancelledError();

        public CancelledError()
        {
            super("Auth request was cancelled.", 5);
        }
    }

    public static final class RemoveBiometricIdError extends BiometricError
    {
        @NotNull
        public static final RemoveBiometricIdError INSTANCE = new RemoveBiometricIdError();

        public RemoveBiometricIdError()
        {
            super("Unable to remove biometric id.", 6);
        }
    }

    public static final class LockoutError extends BiometricError
    {
        @NotNull
        public static final LockoutError INSTANCE = new LockoutError();

        public LockoutError()
        {
            super("Locked out due to too many (usually 5) failed attempts. Usually lasts for 30 seconds.", 7);
        }
    }

    public static final class PermanentLockoutError extends BiometricError
    {
        @NotNull
        public static final PermanentLockoutError INSTANCE = new PermanentLockoutError();

        public PermanentLockoutError()
        {
            // Code 9; no subclass here uses 8.
            super("Locked out due to too many lockouts. Lasts until user unlocks with strong authentication like PIN/Pattern/Password.", 9);
        }
    }

    public static final class UserCancelledError extends BiometricError
    {
        @NotNull
        public static final UserCancelledError INSTANCE = new UserCancelledError();

        public UserCancelledError()
        {
            // Same text as CancelledError, so only the code, 10 versus 5, tells them apart.
            super("Auth request was cancelled.", 10);
        }
    }

    public static final class NotEnrolledError extends BiometricError
    {
        @NotNull
        public static final NotEnrolledError INSTANCE = new NotEnrolledError();

        public NotEnrolledError()
        {
            super("No biometrics enrolled in the device.", 11);
        }
    }

    public static final class NoHardwareError extends BiometricError
    {
        @NotNull
        public static final NoHardwareError INSTANCE = new NoHardwareError();

        public NoHardwareError()
        {
            super("The device does not have a biometric sensor.", 12);
        }
    }

    public static final class NegativeButtonError extends BiometricError
    {
        @NotNull
        public static final NegativeButtonError INSTANCE = new NegativeButtonError();

        public NegativeButtonError()
        {
            // Code 13 comes from FingerprintAuthCallback when code 5 or 10 arrives while the
            // helper's cancelled flag is set, so it does not echo the platform code.
            super("Auth request was cancelled by pressing fallback btn.", 13);
        }
    }

}
}
