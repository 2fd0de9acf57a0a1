/*
 * Completion callback that reports either success or the exception behind a failure.
 */
package com.dalveren.addon.pfbmanager;

public interface PfbCallback {

    void onSuccess();

    void onError(Exception exception);
}
