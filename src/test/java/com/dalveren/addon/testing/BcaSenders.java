package com.dalveren.addon.testing;

import android.app.Activity;

import com.dalveren.android.nfc.bcaflazz.NfcApduSender;
import com.dalveren.nfc.NfcCardReader;
import com.dalveren.nfc.NfcTagManager;

/** The one APDU sender the NFC bridges' registry (NfcProvider) builds for every BCA bridge, over the page's activity. */
public final class BcaSenders {
    private BcaSenders() {
    }

    public static NfcApduSender of(Activity activity) {
        return new NfcApduSender(() -> activity,
                new NfcCardReader(null, new NfcTagManager(activity), null, false));
    }
}
