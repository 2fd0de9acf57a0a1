/*
 * Case-index table for ProtocolType used by the receiver code, in the reverse order of the core
 * table: magic-command maps to 1 and legacy maps to 2.
 */
package com.ixbevo.tcp.core.receiver;

import com.ixbevo.tcp.ProtocolType;

/**
 * Switch indexes for {@link ProtocolType}.
 */
public final class ReceiverTypeMapping {
    public static final int[] $SwitchMap$com$shopeepay$tcp$ProtocolType = new int[ProtocolType.values().length];

    static {
        $SwitchMap$com$shopeepay$tcp$ProtocolType[ProtocolType.TYPE_MAGIC_COMMAND.ordinal()] = 1;
        $SwitchMap$com$shopeepay$tcp$ProtocolType[ProtocolType.TYPE_LEGACY.ordinal()] = 2;
    }

    public ReceiverTypeMapping() {
    }
}
