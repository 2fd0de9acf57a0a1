/*
 * Single no-argument callback, onRetry, carrying no data.
 */
package com.ixbevo.merge_common.services;

public interface RetryListener {
    void onRetry();
}
