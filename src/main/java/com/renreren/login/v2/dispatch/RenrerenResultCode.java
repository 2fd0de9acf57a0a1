/*
 * Names three result codes, 104 to 106, for a cancelled action, a failed link and a successful
 * link.
 */
package com.renreren.login.v2.dispatch;

public enum RenrerenResultCode {
    RENREREN_ACTION_CANCEL(104),
    RENREREN_LINK_FAILS(105),
    RENREREN_LINK_SUCCESS(106);
    
    private final int value;

    private RenrerenResultCode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
