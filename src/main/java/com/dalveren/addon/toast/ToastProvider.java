/*
 * Declares an empty toast interface; the React modules cast it to ToastDisplayImpl before showing
 * a toast.
 */
package com.dalveren.addon.toast;

public interface ToastProvider {
}
