/*
 * Puts a scanner page in an activity that is held in landscape. onPageCreated builds a
 * ScannerViewImpl, makes it inflate its layout, sets it as the page view and hides the action bar.
 * The component has to be stored before that view is built, because the ScannerView2 constructor
 * reads it back through get() and injects itself with it.
 */
package com.dalveren.app.ui.scanner;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.beeasy.toppay.R;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.util.Supplier;

/**
 * Landscape-only activity that hosts the scanner view.
 */
public class ScannerActivity extends BaseActivity implements Supplier {

    public ScannerComponent component;

    @Override
    public final void setRequestedOrientation(int requestedOrientation) {
        // The argument is ignored, so every call to this method, from any caller, asks for
        // landscape.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public final void onPageCreated(Bundle savedInstanceState) {
        ScannerViewImpl scannerViewImpl = new ScannerViewImpl(this);
        // Called directly so that scanner_layout is inflated and scan_control is bound before the
        // view becomes the page view.
        scannerViewImpl.onFinishInflate();
        setPageView(scannerViewImpl);
        getActionBarOrNull().setVisibility(View.GONE);
    }

    @Override
    public final void onActionBarConfigured(ActionBar.ActionBarConfig config) {
        config.setType(1);
        config.title = R.string.sp_settings;
        config.style = 0;
    }

    @Override
    public final void injectComponent(AppUserComponent appUserComponent) {
        ActivityModule activityModule = new ActivityModule(this);
        ScannerComponent scannerComponent = new ScannerComponent(activityModule, appUserComponent);
        // Stored before injection so that get() returns it. ScannerView2's constructor casts that
        // value to ScannerInjector.
        component = scannerComponent;
        scannerComponent.injectActivity(this);
    }

    @Override
    public final Object get() {
        // Returns null until injectComponent has run, and a ScannerView2 built before then would
        // fail on its cast.
        return component;
    }
}
