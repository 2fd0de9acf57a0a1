/*
 * Forwards payment flow results to a Kotlin function taking a code, a message and data, and draws
 * its message listener from an RNSppAlipayModule73. A success arrives as code 0, an empty message
 * and the wrapped success string. A failure arrives as the parsed numeric code or null, the
 * message and null data.
 */
package com.dalveren.addons.sppalipay.bridge.react;

import com.dalveren.addons.sppalipay.proto.SPPAlipayLaunchMPMFlowResponseData;
import com.ixbevo.sppalipay.proto.AlipayCallback;
import com.ixbevo.sppalipay.proto.MessageListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class ReactPayModuleCallback73 implements AlipayCallback {
    public final Function3<Integer, String, SPPAlipayLaunchMPMFlowResponseData, Unit> callback;
    public final RNSppAlipayModule73 module;


    public ReactPayModuleCallback73(
            Function3<? super Integer, ? super String, ? super SPPAlipayLaunchMPMFlowResponseData, Unit> callback,
            RNSppAlipayModule73 module) {
        // The unchecked cast only drops wildcards; invoke always passes an Integer, a String and a
        // response-data object.
        this.callback = (Function3<Integer, String, SPPAlipayLaunchMPMFlowResponseData, Unit>) callback;
        this.module = module;
    }

    @Override
    public MessageListener getMessageListener() {
        // Asked for on each call, so module must be non-null and the current emit callback is
        // returned.
        return module.getEmitCallback();
    }

    @Override
    public void onSuccess(String code) {
        callback.invoke(0, "", new SPPAlipayLaunchMPMFlowResponseData(code));
    }

    @Override
    public void onFailure(String code, String msg) {
        Integer intCode = null;
        if (code != null) {
            // "500" parses to 500; text such as "fail" parses to null, and a null code stays null.
            intCode = StringsKt.toIntOrNull(code);
        }
        callback.invoke(intCode, msg, null);
    }
}
