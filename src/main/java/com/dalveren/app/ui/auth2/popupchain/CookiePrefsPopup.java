/*
 * One step in a popup chain: process() asks CookieDialogManager to schedule its dialog, and the
 * constructor passes the given step and Boolean result callback straight to ChainedStep.
 */
package com.dalveren.app.ui.auth2.popupchain;

import com.dalveren.app.ui.auth2.util.ChainedStep;
import com.dalveren.app.ui.cookie.CookieDialogManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CookiePrefsPopup extends ChainedStep {
    @Override
    public void process() {
        CookieDialogManager cookieDialogManager = CookieDialogManager.INSTANCE;
        CookieDialogManager.scheduleDialog();
    }

    public CookiePrefsPopup(ChainedStep chainedStep, Function1<? super Boolean, Unit> callback) {
        super(chainedStep, callback);
    }
}
