package com.dalveren.app.network.http.data.otp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result of sending a code: the channel it went out on, the channels the user may switch to
 * (shown and hidden), the preferred one, whether the channel confirmation is skipped, and the
 * OTP session state. Every field is boxed, so an absent key reads as null.
 */
public final class SendVcodeResponseData {
    @SerializedName("delivery_channel")
    private final Integer deliveryChannel;
    @SerializedName("available_channels")
    private final List<Integer> availableChannels;
    @SerializedName("preferred_channel")
    private final Integer preferredChannel;
    @SerializedName("hidden_available_channels")
    private final List<Integer> hiddenAvailableChannels;
    @SerializedName("skip_channel_confirmation")
    private final Boolean skipChannelConfirmation;
    @SerializedName("session_info")
    private final OtpSessionInfo sessionInfo;

    public SendVcodeResponseData(Integer deliveryChannel, List<Integer> availableChannels, Integer preferredChannel, List<Integer> hiddenAvailableChannels, Boolean skipChannelConfirmation, OtpSessionInfo sessionInfo) {
        this.deliveryChannel = deliveryChannel;
        this.availableChannels = availableChannels;
        this.preferredChannel = preferredChannel;
        this.hiddenAvailableChannels = hiddenAvailableChannels;
        this.skipChannelConfirmation = skipChannelConfirmation;
        this.sessionInfo = sessionInfo;
    }

    public final Integer getDeliveryChannel() {
        return deliveryChannel;
    }

    public final List<Integer> getAvailableChannels() {
        return availableChannels;
    }

    public final Integer getPreferredChannel() {
        return preferredChannel;
    }

    public final List<Integer> getHiddenAvailableChannels() {
        return hiddenAvailableChannels;
    }

    public final Boolean getSkipChannelConfirmation() {
        return skipChannelConfirmation;
    }

    public final OtpSessionInfo getSessionInfo() {
        return sessionInfo;
    }
}
