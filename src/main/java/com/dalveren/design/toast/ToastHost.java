/*
 * Two host kinds for a toast: root content or a dialog.
 */
package com.dalveren.design.toast;

public enum ToastHost {
    ROOT_CONTENT,
    DIALOG
}
