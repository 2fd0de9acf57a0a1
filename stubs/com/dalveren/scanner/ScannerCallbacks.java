// Stand-in for the maker's ZBar code scanner module (com.dalveren.scanner, not in the tree or served): the callbacks
// of a scanner view.
package com.dalveren.scanner;

import java.util.List;

public final class ScannerCallbacks {
    private ScannerCallbacks() {
    }

    /** Told the codes found in one frame: the QR codes first, the bar codes second. */
    public interface ResultListener {
        void onScanResult(List<String> qrCodes, List<String> barCodes);
    }
}
