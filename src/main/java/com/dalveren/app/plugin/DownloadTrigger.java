/*
 * Maps the integer codes 0, 1 and 2 to download triggers, and resolves a possibly null code back
 * to a trigger, falling back to INSTALL_TIME for null or unknown codes.
 */
package com.dalveren.app.plugin;

import org.jetbrains.annotations.NotNull;

public enum DownloadTrigger {

    INSTALL_TIME(0), ON_HOME_RENDERED(1), ON_DEMAND(2);

    private final int value;

    DownloadTrigger(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {

        @NotNull
        public static DownloadTrigger fromValue(Integer num) {
            DownloadTrigger type = null;
            // The null check must come first because the comparison below unboxes num.
            if (num == null) {
                return INSTALL_TIME;
            }

            DownloadTrigger[] triggers = values();
            int length = triggers.length;

            // Linear scan over values(); for example 2 yields ON_DEMAND, while 7 matches nothing
            // and ends as INSTALL_TIME.
            for (int i = 0; i < length; ++i) {
                DownloadTrigger it = triggers[i];
                if (it.getValue() == num) {
                    type = it;
                    break;
                }
            }

            if (type == null) {
                type = INSTALL_TIME;
            }

            return type;
        }
    }
}
