/*
 * Adapts payment flow results to a Kotlin function that takes a code, a message and data. Success
 * becomes (0, "", data wrapping the success string). Failure becomes (the parsed code or null, the
 * message, null). This class offers no message listener.
 */
package com.dalveren.addons.sppalipay.bridge.react;

import com.dalveren.addons.sppalipay.proto.SPPAlipayLaunchMPMFlowResponseData;
import com.ixbevo.sppalipay.proto.AlipayCallback;
import com.ixbevo.sppalipay.proto.MessageListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class ReactPayCallback implements AlipayCallback {

    public final Function3<Integer, String, SPPAlipayLaunchMPMFlowResponseData, Unit> callback;

    public ReactPayCallback(
            Function3<? super Integer, ? super String, ? super SPPAlipayLaunchMPMFlowResponseData, Unit> callback) {
        // The cast drops the contravariant wildcards; it is sound because the function only ever
        // receives an Integer, a String and response data.
        this.callback = (Function3<Integer, String, SPPAlipayLaunchMPMFlowResponseData, Unit>) callback;
    }

    @Override
    public MessageListener getMessageListener() {
        // Returning null means no message listener is attached for this callback.
        return null;
    }

    @Override
    public void onSuccess(String code) {
        callback.invoke(0, "", new SPPAlipayLaunchMPMFlowResponseData(code));
    }

    @Override
    public void onFailure(String code, String msg) {
        Integer intCode = null;
        if (code != null) {
            // A code of "1001" gives 1001, while "E12" or "" gives null; a null code never reaches
            // the parser and also yields null.
            intCode = StringsKt.toIntOrNull(code);
        }
        callback.invoke(intCode, msg, null);
    }
}
