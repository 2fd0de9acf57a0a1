/*
 * Keeps a static lookup from extended command numbers to readable names, filled once in the static
 * initializer, and turns a number into a name for logging, with a fallback text when a number has
 * no entry.
 */
package com.dalveren.app.network.request.extended;

import app.text.SpanTextHelper;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class ExtCommand {
    @NotNull
    public static final HashMap<Integer, String> commandNames;

    static {
        HashMap<Integer, String> hashMap = new HashMap<>();
        commandNames = hashMap;
        // Each putFour call gets the map plus four number and name pairs; the last three entries,
        // 21, 33 and 34, are put directly.
        SpanTextHelper.putFour(1, hashMap, "CMD_APPLE_LOGIN", 2, "CMD_GOOGLE_LOGIN", 3, "CMD_CLIENT_STATS", 4, "CMD_CHECK_WHATS_APP_AVAILABILTY");
        SpanTextHelper.putFour(5, hashMap, "CMD_CHECK_CAPTCHA_V2", 6, "CMD_CART_GET_COUNT", 7, "CMD_GET_SNAPSHOT_BATCH", 8, "CMD_ACTION_GET_CONTENT_V2");
        SpanTextHelper.putFour(9, hashMap, "CMD_TOB_TOKEN_LOGIN", 10, "CMD_TOB_LOGOUT", 11, "CMD_LKPP_LOGIN", 12, "CMD_IVS_LOGIN");
        SpanTextHelper.putFour(13, hashMap, "CMD_BIZ_CHAT_RECV", 14, "CMD_SHOPEEPAY_VCODE_LOGIN", 15, "CMD_SHOPEEPAY_TOKEN_LOGIN", 16, "CMD_SHOPEEPAY_LOGOUT");
        SpanTextHelper.putFour(17, hashMap, "CMD_TOKEN_LOGIN", 18, "CMD_WHATSAPP_LOGIN", 19, "CMD_BIOMETRICS_LOGIN", 20, "CMD_SHOPEEPAY_REGISTER");
        hashMap.put(21, "CMD_SHOPEEPAY_AUTH_LOGIN");
        hashMap.put(33, "CMD_SHOPEEPAY_SPP_PIN_LOGIN");
        hashMap.put(34, "CMD_SHOPEEPAY_SPP_BIOMETRICS_LOGIN");
    }

    @NotNull
    public static String getCommandName(int command) {
        String name = commandNames.get(Integer.valueOf(command));
        // If 40 has no entry, the result is "ExtCommand 40 Not supported!" rather than null, which
        // keeps the @NotNull contract.
        return name == null ? "ExtCommand " + command + " Not supported!" : name;
    }
}
