/*
 * Supplies the AbstractNfcKycReactAddon base with a new NfcKycAddonImpl, one per addon instance.
 */
package com.ixbevo.nfc.kyc.addon.impl;

import com.ixbevo.nfc.kyc.addon.AbstractNfcKycReactAddon;

@SuppressWarnings("unused")
public final class DefaultKycAddon extends AbstractNfcKycReactAddon {
    public DefaultKycAddon() {
        super(new NfcKycAddonImpl());
    }
}
