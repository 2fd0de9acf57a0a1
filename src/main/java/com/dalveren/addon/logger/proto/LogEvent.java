/*
 * Gson-mapped event holding one integer from the JSON key source.
 */
package com.dalveren.addon.logger.proto;

import com.google.gson.annotations.SerializedName;

public final class LogEvent {
    @SerializedName("source")
    private int source;

    public final int getSource() {
        return source;
    }
}
