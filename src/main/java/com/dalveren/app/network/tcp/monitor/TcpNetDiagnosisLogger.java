/*
 * Sends diagnosis results and failures to the shared TCP logger as reports, with a different
 * prefix for each kind and no headers.
 */
package com.dalveren.app.network.tcp.monitor;

import com.dalveren.arch.network.factory.TcpLogger;
import com.dalveren.shopeenetwork.common.HttpEngine;

public final class TcpNetDiagnosisLogger extends TcpNetDiagnosisListener {

    @Override
    public void onDiagnosisResult(String msg) {
        // The shared logger may be unset; in that case the message is dropped.
        HttpEngine logger = TcpLogger.logger;
        if (logger != null) {
            logger.report("TCP netDiagnosis re:" + msg, null);
        }
    }

    @Override
    public void onFailed(String msg) {
        HttpEngine logger = TcpLogger.logger;
        if (logger != null) {
            logger.report("TCP netDiagnosis onFailed:" + msg, null);
        }
    }

}
