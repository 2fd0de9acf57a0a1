package com.dalveren.app.ui.scanner;

import com.dalveren.app.activity.ActivityComponent;

/**
 * ScannerComponent implements this. Views reach it through Supplier.get().
 */
public interface ScannerInjector extends ActivityComponent {

    void injectView(ScannerView2 scannerView2);
}
