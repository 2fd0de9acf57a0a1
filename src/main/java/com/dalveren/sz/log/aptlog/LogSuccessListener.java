/*
 * Success callback passed with every AptLogger record; it does nothing when SpLogger reports
 * success.
 */
package com.dalveren.sz.log.aptlog;

import com.dalveren.splogger.SpLogger;

public final class LogSuccessListener implements SpLogger.SuccessCallback {
    @Override // com.dalveren.splogger.SpLogger.SuccessCallback
    public final void onSuccess() {
    }
}
