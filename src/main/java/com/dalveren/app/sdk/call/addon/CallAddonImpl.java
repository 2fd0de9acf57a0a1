/*
 * Implements CallModule by forwarding to the CallInterventionHandler returned by a_2.d(), looked
 * up again on each call. startCall hands control to that handler's hangUp. getCallInfo reports
 * that handler's call state. When the handler is null, startCall does nothing and getCallInfo
 * falls back to a NONE status.
 */
package com.dalveren.app.sdk.call.addon;

import android.app.Activity;

import com.dalveren.addons.call.CallModule;
import com.dalveren.app.sdk.chat.interv.CallInterventionHandler;
import com.dalveren.plugins.callinterface.constants.CallState;
import com.dalveren.plugins.callinterface.sdk.data.InAppCallStatusData;
import com.dalveren.plugins.callinterface.sdk.data.StartOrShowOngoingCallRequest;
import com.dalveren.plugins.callinterface.sdk.provider.listener.CallSdkListener;

import org.jetbrains.annotations.NotNull;

public final class CallAddonImpl implements CallModule {
    @Override
    public void startCall(Activity activity, StartOrShowOngoingCallRequest request, CallSdkListener listener) {
        // None of activity, request or listener is passed on; the only effect is hangUp on the
        // handler, and only when one is present.
        final CallInterventionHandler interventionHandler = androidx.drawerlayout.a_2.d();
        if (interventionHandler != null) {
            interventionHandler.hangUp();
        }
    }

    @NotNull
    @Override
    public InAppCallStatusData getCallInfo() {
        final CallInterventionHandler interventionHandler = androidx.drawerlayout.a_2.d();
        InAppCallStatusData result = null;

        if (interventionHandler != null) {
            result = interventionHandler.getCallState();
        }

        // A null handler and a null state both fall back to a fresh InAppCallStatusData built from
        // CallState.NONE's value, so the method always returns a non-null result as its annotation
        // requires.
        return result != null ? result : new InAppCallStatusData(CallState.NONE.getValue());
    }
}
