/*
 * Contract a host supplies with one no-argument call to show a toast.
 */
package com.dalveren.react.sdk.bridge.modules.app.toast;

public interface ToastDelegate {

    void show();

}
