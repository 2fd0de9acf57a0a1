package com.dalveren.app.ui.scanner;

import android.content.Context;
import android.view.View;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.thread.ThreadManager2;

import org.androidannotations.api.view.a_2;
import org.androidannotations.api.view.b_2;
import org.androidannotations.api.view.c;

public final class ScannerViewImpl extends ScannerView2 implements a_2, b_2 {

    public boolean inflated = false;
    public final c viewHelper = new c();

    public ScannerViewImpl(Context context) {
        super(context);
        // As in ScannerActivity_, c.b points at this view's helper only during c.b(this), then is
        // restored.
        c previousViewHelper = c.b;
        c.b = this.viewHelper;
        c.b(this);
        c.b = previousViewHelper;
    }

    @Override
    public final void onFinishInflate() {
        // The flag makes repeat calls skip inflation. ScannerActivity calls this by hand right
        // after construction.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.scanner_layout, this);
            viewHelper.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final <T extends View> T g(int id) {
        return this.findViewById(id);
    }

    @Override
    public final void p(a_2 scannerHost) {
        zBarScannerView = scannerHost.g(R.id.scan_control);
        // With code type 1, onScanResult returns codeFormatList.
        zBarScannerView.setCodeType(1);
        zBarScannerView.setListener(this);
        // Runs a task for this view 60 seconds after the views are bound
        ThreadManager2.getInstance().postDelayed(new LoginMultiMethodFlow(this), 60000);
    }
}
