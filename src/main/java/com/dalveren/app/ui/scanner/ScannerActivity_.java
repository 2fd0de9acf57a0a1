package com.dalveren.app.ui.scanner;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class ScannerActivity_ extends ScannerActivity implements org.androidannotations.api.view.a_2 {
    public static final int NO_RESULT;
    public final org.androidannotations.api.view.c viewHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // c.b holds this activity's viewHelper only while super.onCreate runs. The earlier value
        // is put back afterward, so callers see it unchanged.
        org.androidannotations.api.view.c previousViewHelper = org.androidannotations.api.view.c.b;
        org.androidannotations.api.view.c.b = this.viewHelper;
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.c.b = previousViewHelper;
    }

    static {
        NO_RESULT = 0;
    }

    public ScannerActivity_() {
        this.viewHelper = new org.androidannotations.api.view.c();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload calls viewHelper.a(this) after the content is set, so the
        // views already exist by then.
        this.viewHelper.a(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHelper.a(this);
    }

    @Override
    public final <T extends View> T g(int viewId) {
        return findViewById(viewId);
    }
}
