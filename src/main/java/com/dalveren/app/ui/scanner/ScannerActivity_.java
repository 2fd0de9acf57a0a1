package com.dalveren.app.ui.scanner;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class ScannerActivity_ extends ScannerActivity implements org.androidannotations.api.view.HasViews {
    public static final int NO_RESULT;
    public final org.androidannotations.api.view.OnViewChangedNotifier viewHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The current notifier is this activity's viewHelper only while super.onCreate runs. The earlier value
        // is put back afterward, so callers see it unchanged.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    static {
        NO_RESULT = 0;
    }

    public ScannerActivity_() {
        this.viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload calls viewHelper.notifyViewChanged(this) after the content is set, so the
        // views already exist by then.
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }
}
