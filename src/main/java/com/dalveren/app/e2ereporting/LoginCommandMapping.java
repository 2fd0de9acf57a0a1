/*
 * Maps protocol command keys to login type labels. Most keys are extended commands packed by
 * packCommandKey, and one is a plain command value. Several commands can share one label string.
 */
package com.dalveren.app.e2ereporting;

import com.dalveren.protocol.action.Command;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.ServerID;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class LoginCommandMapping {
    @NotNull
    public static final HashMap<Integer, String> loginTypeByCommand = new HashMap<>();

    static {
        // Stored under its plain command value, not packed like the other entries.
        loginTypeByCommand.put(
                Command.CMD_ACCOUNT_EXIST.getValue(), "signup");
        loginTypeByCommand.put(packCommandKey(
                CommandExt.CMD_SHOPEEPAY_TOKEN_LOGIN.getValue()),
                "auto_login");
        loginTypeByCommand.put(packCommandKey(
                CommandExt.CMD_SHOPEEPAY_AUTH_LOGIN.getValue()),
                "shopee_login");
        loginTypeByCommand.put(packCommandKey(
                CommandExt.CMD_SHOPEEPAY_VCODE_LOGIN.getValue()),
                "sms_login,signup");
        loginTypeByCommand.put(packCommandKey(
                CommandExt.CMD_SHOPEEPAY_REGISTER.getValue()),
                "sms_login,signup");
        loginTypeByCommand.put(packCommandKey(
                CommandExt.CMD_IVS_LOGIN.getValue()),
                "IVS");
    }

    /**
     * Puts CMD_LONG_CMD in bits 16 and up, the server ID in bits 8 to 15, and the extended command
     * in the low bits. An extended value above 255 would overlap the server ID bits.
     */
    public static int packCommandKey(int value) {
        return Command.CMD_LONG_CMD.getValue() << 16
                | ServerID.CORE_SERVER_EXT.getValue() << 8
                | value;
    }
}
