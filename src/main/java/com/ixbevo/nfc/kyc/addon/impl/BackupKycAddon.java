/*
 * Supplies the AbstractNfcKycAddon base with a new NfcKycAddonImpl, one per addon instance.
 */
package com.ixbevo.nfc.kyc.addon.impl;

import com.ixbevo.nfc.kyc.addon.AbstractNfcKycAddon;

@SuppressWarnings("unused")
public final class BackupKycAddon extends AbstractNfcKycAddon {
    public BackupKycAddon() {
        super(new NfcKycAddonImpl());
    }
}
