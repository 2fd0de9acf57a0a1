package com.dalveren.app.authentication;

/**
 * The ShopeePay verify dialog that the auth flow shows under the tag "spp_verify_pp"; the flow's
 * error paths read whether it is enabled before they dismiss it.
 */
public final class SppVerifyDialog {
    /** On unless something turns the verify dialog off. */
    public static volatile boolean enabled = true;

    private SppVerifyDialog() {
    }
}
