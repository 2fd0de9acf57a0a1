// Stand-in for the BRI Brizzi card SDK (id.co.bri.sdk, shrunk names; not served): the callback of
// a card command (balance, history, balance update): the card's data, or the SDK's error.
package id.co.bri.sdk;

import id.co.bri.sdk.exception.BriSdkException;

public interface b_2 {
    void a(a_2 card);

    void b(BriSdkException error);
}
