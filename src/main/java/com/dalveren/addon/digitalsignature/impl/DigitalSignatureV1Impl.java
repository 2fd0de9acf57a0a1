/*
 * Binds the first-version digital signature addon to a DigitalSignatureProviderImpl created at
 * construction.
 */
package com.dalveren.addon.digitalsignature.impl;

import com.dalveren.addon.digitalsignature.DigitalSignatureAddon;

public final class DigitalSignatureV1Impl extends DigitalSignatureAddon {
    public DigitalSignatureV1Impl() {
        super(new DigitalSignatureProviderImpl());
    }
}
