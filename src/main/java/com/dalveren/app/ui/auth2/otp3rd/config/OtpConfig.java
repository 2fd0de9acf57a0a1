/*
 * Plain configuration type with two nested subclasses, each exposing one shared INSTANCE;
 * VerifyOtpView creates a fresh base instance instead.
 */
package com.dalveren.app.ui.auth2.otp3rd.config;

import org.jetbrains.annotations.NotNull;

public class OtpConfig {
    public static final class OtpConfigAlternate extends OtpConfig {
        @NotNull
        public static final OtpConfigAlternate INSTANCE = new OtpConfigAlternate();
    }

    public static final class OtpConfigDefault extends OtpConfig {
        @NotNull
        public static final OtpConfigDefault INSTANCE = new OtpConfigDefault();
    }
}
