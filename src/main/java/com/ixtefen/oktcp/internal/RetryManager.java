/*
 * Holds the retry state shared by OkTcpClient.connect(), FailureNotifyTask and RetryTask: active
 * blocks retries, retryScheduled records a pending RetryTask, and the handler decides whether to
 * retry and how long to wait.
 */
package com.ixtefen.oktcp.internal;

import com.ixtefen.oktcp.OkTcpClient;
import com.ixtefen.oktcp.OkTcpHandler;

import java.util.concurrent.ScheduledExecutorService;

public final class RetryManager {
    public OkTcpClient client;
    public final ScheduledExecutorService executor;
    public boolean retryScheduled;
    public boolean active;
    public OkTcpHandler handler;

    public RetryManager(
            OkTcpClient client,
            OkTcpHandler handler,
            ScheduledExecutorService executor) {
        this.client = client;
        this.handler = handler;
        this.executor = executor;
        this.retryScheduled = false;
        this.active = false;
    }
}
