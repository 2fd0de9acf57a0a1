/*
 * Biometrics login variant: it supplies only its command id, and decoding and result handling are
 * inherited unchanged.
 */
package com.dalveren.app.network.processors.spp.v2;

import com.dalveren.protocol.action.CommandExt;

public final class BiometricsLoginProcessor extends PinBioLoginProcessor {
    @Override
    public final int getCommandId() {
        return CommandExt.CMD_SHOPEEPAY_SPP_BIOMETRICS_LOGIN.getValue();
    }
}
