/*
 * Immutable pair of button settings for the order banner: a background drawable resource id and a
 * text colour int. Equality and the hash use both fields. The no-argument and one-argument
 * constructors both end in the same default drawable and colour.
 */
package com.dalveren.chat.sdk.stickybanner.model;

import android.graphics.Color;

import androidx.biometric.b0;

import com.beeasy.toppay.R;

import org.jetbrains.annotations.NotNull;

import unnamed.Invoker;

/**
 * Visual configuration for the Order Notification Banner buttons.
 */
public final class OrderBannerConfig {

    public final int buttonBackground;
    public final int buttonTextColor;

    public OrderBannerConfig(int buttonBackground, int buttonTextColor) {
        this.buttonBackground = buttonBackground;
        this.buttonTextColor = buttonTextColor;
    }

    public OrderBannerConfig() {
        // Goes through the one-argument constructor, so the 0 passed here never reaches a field.
        this(0);
    }

    @Override
    @NotNull
    public final String toString() {
        // The result reads OrderBannerConfig(buttonBackground=<id>, buttonTextColor=<colour>); the
        // colour and the closing ')' are handed to the final call, which returns the string.
        StringBuilder sb = Invoker.toStringBuilder("OrderBannerConfig(buttonBackground=");
        sb.append(this.buttonBackground);
        sb.append(", buttonTextColor=");
        return b0.b(sb, this.buttonTextColor, ')');
    }

    public OrderBannerConfig(int buttonBackground) {
        // The argument is not read: every call stores the banner action drawable and the ARGB int
        // that Color.parseColor gives for the hex string.
        this(R.drawable.chat_sdk_sticky_banner_btn_action, Color.parseColor("#EE4D2D"));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrderBannerConfig)) {
            return false;
        }
        OrderBannerConfig other = (OrderBannerConfig) o;
        if (this.buttonBackground != other.buttonBackground) {
            return false;
        }
        return this.buttonTextColor == other.buttonTextColor;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal configs hash alike; for example (2, 3)
        // gives 2 * 31 + 3 = 65.
        return (this.buttonBackground * 31) + this.buttonTextColor;
    }
}
