package com.dalveren.app.ui.scanner;

import text.LogHelper;

/**
 * The task ScannerViewImpl posts a minute after its views are bound. Nothing in the tree shows
 * what that task does, so it only logs that the scanner page is still open.
 */
public final class LoginMultiMethodFlow implements Runnable {
    public final ScannerView2 scannerView;

    public LoginMultiMethodFlow(ScannerView2 scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void run() {
        LogHelper.logInfo("ScannerView", "scanner still open after 60 s");
    }
}
