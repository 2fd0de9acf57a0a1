/*
 * Runnable that carries one of three jobs, chosen by the constructor that sets kind, and runs it
 * when posted. Kind 0 completes a failed OTP send for the view model of a SendOtpCallback. Kind 1
 * hands the promise, module, code and text to RNDeviceScreenModuleV2.runSetSecureFlag. Kind 2
 * calls isPinnedShortcutExist on an RNAppShortcutV2 with the code, text and promise. The fields
 * are typed Object and cast back in run, so each kind depends on the argument order of its own
 * constructor.
 */
package com.renreren.login.ui.activity;

import com.renreren.login.model.CodeMessage;
import com.beeasy.toppay.R;
import com.facebook.react.bridge.Promise;
import com.dalveren.addon.screen.bridge.react.RNDeviceScreenModuleV2;
import com.dalveren.addon.shortcut.bridge.react.RNAppShortcutV2;
import com.dalveren.dalnezo.common.util.ResourceUtil;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class MainThreadTask implements Runnable {

    // kind 0: send-OTP failure, 1: device screen module, 2: app shortcut module
    public final int kind;
    public final Object target;
    public final String text;
    public final int code;
    public final Object extra;

    public MainThreadTask(SendOtpCallback target, String text, int code, String extra) {
        this.kind = 0;
        this.target = target;
        this.text = text;
        this.code = code;
        this.extra = extra;
    }

    public MainThreadTask(RNAppShortcutV2  target, int code, String text, Promise extra) {
        this.kind = 2;
        this.target = target;
        this.code = code;
        this.text = text;
        this.extra = extra;
    }

    public MainThreadTask(Promise target, RNDeviceScreenModuleV2 extra, int code, String text) {
        this.kind = 1;
        this.target = target;
        this.extra = extra;
        this.code = code;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SendOtpCallback target = (SendOtpCallback) this.target;
                String text = this.text;
                int code = this.code;
                String phone = (String) this.extra;
                // isSendingOtp is cleared before loginResult is set, so observers of the result
                // already see sending as false.
                target.viewModel.isSendingOtp.setValue(false);
                String error = text;
                // Only the displayed error is replaced for a negative code. The log line below
                // still records the original text.
                if (code < 0) {
                    error = ResourceUtil.getString(R.string.auth_service_emsg_system_errors);
                }
                Logger2.error("LoginViewModel", "send OTP fail, code = " + code + ", error = " + text);
                // The phone is added to pendingTags only if it is not already there, so repeated
                // failures for one number leave a single entry.
                if (!target.viewModel.pendingTags.contains(phone)) {
                    target.viewModel.pendingTags.add(phone);
                }
                target.viewModel.loginResult.setValue(new CodeMessage(code, error));
                break;
            case 1:
                RNDeviceScreenModuleV2.runSetSecureFlag((Promise) this.target, (RNDeviceScreenModuleV2) this.extra, this.code, this.text);
                break;
            default:
                ((RNAppShortcutV2) this.target).isPinnedShortcutExist(this.code, this.text, (Promise) this.extra);
                break;

        }
    }
}
