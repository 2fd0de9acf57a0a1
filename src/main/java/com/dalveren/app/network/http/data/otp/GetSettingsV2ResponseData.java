/*
 * Immutable Gson model for OTP settings: whether login or a captcha is needed, the captcha scene,
 * the masked phone, the channel choices (preferred, available, hidden), a cooldown, a seed, a flow
 * name and session info. Every field is a boxed or reference type, so a key missing from the JSON
 * reads back as null rather than false or 0. The getters return the stored lists themselves, so
 * changing a returned list changes this object.
 */
package com.dalveren.app.network.http.data.otp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class GetSettingsV2ResponseData {
    @SerializedName("available_channels")
    private final List<Integer> availableChannels;
    @SerializedName("captcha_scene")
    private final String captchaScene;
    @SerializedName("flow_name")
    private final String flowName;
    @SerializedName("hidden_available_channels")
    private final List<Integer> hiddenAvailableChannels;
    @SerializedName("masked_phone")
    private final String maskedPhone;
    @SerializedName("need_captcha")
    private final Boolean needCaptcha;
    @SerializedName("need_login")
    private final Boolean needLogin;
    @SerializedName("preferred_channel")
    private final Integer preferredChannel;
    @SerializedName("seed")
    private final String seed;
    /**
     * Null when the key is missing, so unboxing this to int without a check throws
     * NullPointerException.
     */
    @SerializedName("select_channel_cooldown_second")
    private final Integer selectChannelCooldownSecond;
    @SerializedName("session_info")
    private final OtpSessionInfo sessionInfo;
    @SerializedName("skip_channel_confirmation")
    private final Boolean skipChannelConfirmation;

    /**
     * The twelve arguments come in an order that differs from the field declarations, and several
     * neighbours share a type, so a swap compiles without error. needLogin comes before
     * needCaptcha, captchaScene before maskedPhone, and availableChannels before
     * hiddenAvailableChannels.
     */
    public GetSettingsV2ResponseData(Boolean needLogin, Boolean needCaptcha, String captchaScene, String maskedPhone, Integer preferredChannel, List<Integer> availableChannels, List<Integer> hiddenAvailableChannels, Boolean skipChannelConfirmation, Integer selectChannelCooldownSecond, String seed, String flowName, OtpSessionInfo sessionInfo) {
        this.needLogin = needLogin;
        this.needCaptcha = needCaptcha;
        this.captchaScene = captchaScene;
        this.maskedPhone = maskedPhone;
        this.preferredChannel = preferredChannel;
        this.availableChannels = availableChannels;
        this.hiddenAvailableChannels = hiddenAvailableChannels;
        this.skipChannelConfirmation = skipChannelConfirmation;
        this.selectChannelCooldownSecond = selectChannelCooldownSecond;
        this.seed = seed;
        this.flowName = flowName;
        this.sessionInfo = sessionInfo;
    }

    public final List<Integer> getAvailableChannels() {
        return this.availableChannels;
    }

    public final String getCaptchaScene() {
        return this.captchaScene;
    }

    public final String getFlowName() {
        return this.flowName;
    }

    public final List<Integer> getHiddenAvailableChannels() {
        return this.hiddenAvailableChannels;
    }

    public final String getMaskedPhone() {
        return this.maskedPhone;
    }

    public final Boolean getNeedCaptcha() {
        return this.needCaptcha;
    }

    public final Boolean getNeedLogin() {
        return this.needLogin;
    }

    public final Integer getPreferredChannel() {
        return this.preferredChannel;
    }

    public final String getSeed() {
        return this.seed;
    }

    public final Integer getSelectChannelCooldownSecond() {
        return this.selectChannelCooldownSecond;
    }

    public final OtpSessionInfo getSessionInfo() {
        return this.sessionInfo;
    }

    public final Boolean getSkipChannelConfirmation() {
        return this.skipChannelConfirmation;
    }
}
