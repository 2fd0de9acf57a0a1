/*
 * Diagnosis callback base that ignores start and success (both final) and, by default, failure,
 * leaving subclasses to handle the result message.
 */
package com.dalveren.app.network.tcp.monitor;

import com.dalveren.app.network.diagnosis.DiagnosisCallback;

public abstract class TcpNetDiagnosisListener implements DiagnosisCallback {
    @Override
    public final void onStart() {
    }

    public abstract void onDiagnosisResult(String msg);

    @Override
    public void onFailed(String msg) {
    }

    @Override
    public final void onSuccess() {
    }
}
