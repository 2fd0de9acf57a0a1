/*
 * Gson model for the OTP method picker: a phone string plus a list of channels, each holding a
 * channel id and a selected flag mapped from the isSelected JSON key.
 */
package com.dalveren.app.ui.auth2.otp.spp.verify;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class VerifyChannelData {
    @NotNull
    @SerializedName("channels")
    private List<VerifyChannel> channels = CollectionsKt.emptyList();
    @NotNull
    @SerializedName("phone")
    private String phone = "";

    public static final class VerifyChannel {
        @SerializedName("channelId")
        private int channelId;
        @SerializedName("isSelected")
        private boolean selected;

        public VerifyChannel() {
            // -1 stays as the id when the JSON carries no channelId.
            this.channelId = -1;
        }

        public final int getChannelId() {
            return this.channelId;
        }

        public final boolean isSelected() {
            return this.selected;
        }

        public final void setChannelId(int i2) {
            this.channelId = i2;
        }

        public final void setSelected(boolean z) {
            this.selected = z;
        }
    }

    @NotNull
    public final List<VerifyChannel> getChannels() {
        return this.channels;
    }

    @NotNull
    public final String getPhone() {
        return this.phone;
    }

    public final void setChannels(@NotNull List<VerifyChannel> arrayList) {
        this.channels = arrayList;
    }

    public final void setPhone(@NotNull String str) {
        this.phone = str;
    }
}
