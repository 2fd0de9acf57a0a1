/*
 * Holds two static no-op notifiers for IInvokerCallBack results, one for success data and one for
 * a failure message.
 */
package com.dalveren.leego.render.v3;

public final class InvokerCallbacks {
    // Intentionally empty.
    public static void notifySuccess(IInvokerCallBack callback, String data) {
    }

    // Intentionally empty.
    public static void notifyFailed(IInvokerCallBack callback, String errorMessage) {
    }
}
