/*
 * Runnable scheduled by AccountExistRequest.retryCheck; it calls retryCheck again on its owner
 * with the same delay and one fewer retry.
 */
package com.dalveren.app.network.request.login;

public final class RetryLoginTask implements Runnable {
    public final long delayMillis;
    public final AccountExistRequest owner;
    public final int retryCount;

    public RetryLoginTask(AccountExistRequest owner, int retryCount, long delayMillis) {
        this.owner = owner;
        this.retryCount = retryCount;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        // Decrementing here makes the chain end: a task built with 3 calls retryCheck(2).
        this.owner.retryCheck(this.retryCount - 1, this.delayMillis);
    }
}
