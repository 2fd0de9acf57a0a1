package com.dalveren.dalnezo.common.ui;

/**
 * Receives back-press events.
 */
public interface BackPressListener {

    /**
     * Handle back-press action
     */
    void onBackPressed();
}
