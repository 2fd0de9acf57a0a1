/*
 * Adds attach, detach, show, hide and clear events to the base lifecycle callbacks.
 */
package com.dalveren.core.imageloader;

public interface ExtendedLifecycleListener extends LifecycleListener {
    void onAttach();

    void onDetach();

    void onShow();

    void onHide();

    void onClear();
}
