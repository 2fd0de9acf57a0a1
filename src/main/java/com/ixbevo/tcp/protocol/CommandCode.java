/*
 * Protobuf enum of two command codes, numbered 1 and 2. Lookup and reflection work as in the other
 * generated enums: forNumber does the mapping, and the descriptor is the first enum type of
 * another generated file descriptor.
 */
package com.ixbevo.tcp.protocol;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;

public enum CommandCode
        implements Internal.EnumLite {
    CMD_SHOPEEPAY_TOKEN_LOGIN(1),
    CMD_SESSION_HEARTBEAT(2);

    public static final int CMD_SHOPEEPAY_TOKEN_LOGIN_VALUE = 1;
    public static final int CMD_SESSION_HEARTBEAT_VALUE = 2;
    private final int value;
    private static final Internal.EnumLiteMap<CommandCode> internalValueMap = new Internal.EnumLiteMap<CommandCode>() {

        @Override
        public CommandCode findValueByNumber(int n) {
            return CommandCode.forNumber(n);
        }
    };
    private static final CommandCode[] VALUES = CommandCode.values();

    @Override
    public final int getNumber() {
        return this.value;
    }

    @Deprecated
    public static CommandCode valueOf(int value) {
        return CommandCode.forNumber(value);
    }

    public static CommandCode forNumber(int value) {
        switch (value) {
            case 1: {
                return CMD_SHOPEEPAY_TOKEN_LOGIN;
            }
            case 2: {
                return CMD_SESSION_HEARTBEAT;
            }
        }
        // Zero, negatives and any number other than 1 or 2 return null.
        return null;
    }

    public static Internal.EnumLiteMap<CommandCode> internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Here numbers start at 1 but ordinals start at 0: CMD_SESSION_HEARTBEAT has number 2 and
     * ordinal 1. This lookup therefore must use ordinal() and not getNumber().
     */
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        return CommandCode.getDescriptor().getValues().get(this.ordinal());
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return CommandCode.getDescriptor();
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
        return Shopeepay.getDescriptor().getEnumTypes().get(0);
    }

    public static CommandCode valueOf(Descriptors.EnumValueDescriptor valueDescriptor) {
        if (valueDescriptor.getType() != CommandCode.getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        // The index is the descriptor position, which matches VALUES only while the declarations
        // follow the descriptor's order.
        return VALUES[valueDescriptor.getIndex()];
    }

    private CommandCode(int n) {
        this.value = n;
    }
}
