/*
 * Single no-argument callback for signalling that something is ready.
 */
package com.dalveren.ccms.interfaces;

public interface CcmsCallback {
    void onReady();
}
