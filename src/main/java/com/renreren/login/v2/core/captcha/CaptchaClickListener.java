/*
 * One click listener shared by three unrelated targets, chosen by the type code passed in with the
 * target object. Type 0 sends a captcha-popup tracking event for the phone number held by a
 * CaptchaResultListener. Type 1 passes the click to FullLoadModule. Every other value dismisses a
 * BottomSheetFragment.
 */
package com.renreren.login.v2.core.captcha;

import android.view.View;

import com.renreren.login.v2.ui.activity.CaptchaResultListener;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.luban.api.ui.UIModuleApi;
import com.dalveren.luban.module.fullload.business.FullLoadModule;
import com.dalveren.ui.component.bottomsheet.BottomSheetFragment;
import com.ixbevo.merge_common.services.EventTracker;

public final class CaptchaClickListener implements View.OnClickListener {
    public final Object obj;
    public final int type;

    /**
     * obj must match type: a CaptchaResultListener or null for 0, a UIModuleApi for 1, and a
     * BottomSheetFragment for any other value. A mismatch throws ClassCastException when the click
     * happens, not at construction.
     */
    public CaptchaClickListener(Object obj, int i) {
        this.type = i;
        this.obj = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CaptchaManager.CaptchaListener captchaListener = (CaptchaManager.CaptchaListener) this.obj;
                // A null listener makes a type-0 click do nothing.
                if (captchaListener != null) {
                    String str = ((CaptchaResultListener) captchaListener).viewModel.phoneNumber;
                    ServiceRouter.getInstance().getService(EventTracker.class).trackSession(androidx.appcompat.a_2.f(str), "enter_code_above", "captcha_verification_popup", "shopee_pay_login_enter_phone_number");
                    return;
                }
                return;
            case 1:
                FullLoadModule.onFullLoadDetailsClick((UIModuleApi) this.obj, view);
                return;
            default:
                BottomSheetFragment bottomSheetFragment = (BottomSheetFragment) this.obj;
                int i = BottomSheetFragment.DEFAULT_MAX_HEIGHT;
                // Allowing state loss lets the dismiss go ahead even after the host has saved its
                // instance state.
                bottomSheetFragment.dismissAllowingStateLoss();
                return;
        }
    }
}
