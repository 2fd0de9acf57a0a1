/*
 * PIN login variant that supplies only its command id; decoding and result handling are inherited.
 */
package com.dalveren.app.network.processors.spp.v2;

import com.dalveren.protocol.action.CommandExt;

public final class PinLoginProcessor extends PinBioLoginProcessor {
    @Override
    public final int getCommandId() {
        return CommandExt.CMD_SHOPEEPAY_SPP_PIN_LOGIN.getValue();
    }
}
