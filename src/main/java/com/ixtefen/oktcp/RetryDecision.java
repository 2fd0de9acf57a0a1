package com.ixtefen.oktcp;

/**
 * What {@link OkTcpHandler#getRetryDecision} answers after a connection failure: whether to
 * reconnect and after how many milliseconds.
 */
public final class RetryDecision {
    public static final RetryDecision NO_RETRY = new RetryDecision(false, 0L);

    public final boolean shouldRetry;
    public final long delayMs;

    private RetryDecision(boolean shouldRetry, long delayMs) {
        this.shouldRetry = shouldRetry;
        this.delayMs = delayMs;
    }

    /** Reconnect after delayMs milliseconds. */
    public static RetryDecision retryIn(long delayMs) {
        return new RetryDecision(true, delayMs);
    }
}
