// Stand-in for the BRI Brizzi card SDK (id.co.bri.sdk, shrunk names; not served): the callback of
// a reversal request: the server's answer, or the SDK's error.
package id.co.bri.sdk;

import id.co.bri.sdk.exception.BriSdkException;

public interface c {
    void a(String response);

    void b(BriSdkException error);
}
