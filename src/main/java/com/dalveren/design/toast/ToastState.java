/*
 * Whether a toast is currently showing or not.
 */
package com.dalveren.design.toast;

public enum ToastState {
    SHOWING,
    NOT_SHOWING
}
