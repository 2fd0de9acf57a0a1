/*
 * Callback handed the typed result of a successful split operation.
 */
package com.dalveren.core.dynamicdelivery.globalsplitinstall.tasks;

public interface SplitSuccessListener<TResult> {
    void onSuccess(TResult result);
}
