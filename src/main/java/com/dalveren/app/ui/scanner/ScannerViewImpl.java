/*
 * Binds ScannerView2 to its layout through its own view notifier. The constructor registers this
 * view as a listener on that notifier. onFinishInflate inflates scanner_layout into the view once
 * and fires the notifier. onViewChanged then looks up scan_control, sets code type 1 and makes
 * this view the result listener. ScannerActivity calls onFinishInflate straight after
 * construction, so the scanner is bound before the page is shown.
 */
package com.dalveren.app.ui.scanner;

import android.content.Context;
import android.view.View;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.thread.ThreadManager2;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScannerViewImpl extends ScannerView2 implements HasViews, OnViewChangedListener {

    /**
     * Guard so that repeated onFinishInflate calls inflate and notify only the first time.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public ScannerViewImpl(Context context) {
        super(context);
        // As in ScannerActivity_, the current notifier is this view's helper only during registerOnViewChangedListener(this), then is
        // restored.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.scanner_layout, this);
            viewHelper.notifyViewChanged(this);
        }
        // The superclass method runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews scannerHost) {
        zBarScannerView = scannerHost.internalFindViewById(R.id.scan_control);
        // Code type 1 makes onScanResult read codeFormatList.
        zBarScannerView.setCodeType(1);
        zBarScannerView.setListener(this);
        // Runs a task for this view 60 seconds after the views are bound
        ThreadManager2.getInstance().postDelayed(new LoginMultiMethodFlow(this), 60000);
    }
}
