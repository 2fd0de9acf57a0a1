// Stand-in for the BRI Brizzi card SDK's front (shrunk into androidx.transition.u; not served):
// the shared session (e) with the NFC adapter (a), the SDK session (b), the user name (c) and the
// context (d), and the card commands. The card's keys and the bank's server are the SDK's own and
// are not here: each command reports the SDK's error "05" (no session with the bank).
package androidx.transition;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

import id.co.bri.sdk.b_2;
import id.co.bri.sdk.exception.BriSdkException;

public class u {
    public static u e;

    public NfcAdapter a;
    public id.co.bri.sdk.d b;
    public String c;
    public Context d;

    /** Updates the card's balance with the pending top-up of the reference number. */
    public void b(Intent intent, String reffNumber, b_2 callback) {
        fail(callback, "update balance");
    }

    /** Reads the card's balance. */
    public void c(Intent intent, b_2 callback) {
        fail(callback, "get balance");
    }

    /** Reads the card's transaction history. */
    public void d(Intent intent, b_2 callback) {
        fail(callback, "get history");
    }

    private void fail(b_2 callback, String command) {
        if (callback != null) {
            callback.b(new BriSdkException("05", command + ": no Brizzi SDK session with the bank"));
        }
    }
}
