package com.ixbevo.tcp.protocol;

import com.google.protobuf.Internal;

/**
 * The device's operating system in ClientIdentifier.device_os; only getNumber goes on the wire.
 */
public enum RequestShopeepayTokenLoginClientDeviceOS implements Internal.EnumLite {
    OS_ANDROID(1);

    private final int value;

    RequestShopeepayTokenLoginClientDeviceOS(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }
}
