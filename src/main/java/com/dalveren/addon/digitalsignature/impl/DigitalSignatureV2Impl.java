/*
 * Same wiring as the V1 class, but hands a fresh DigitalSignatureProviderImpl to
 * DigitalSignatureAddonV2.
 */
package com.dalveren.addon.digitalsignature.impl;

import com.dalveren.addon.digitalsignature.DigitalSignatureAddonV2;

public final class DigitalSignatureV2Impl extends DigitalSignatureAddonV2 {
    public DigitalSignatureV2Impl() {
        super(new DigitalSignatureProviderImpl());
    }
}
