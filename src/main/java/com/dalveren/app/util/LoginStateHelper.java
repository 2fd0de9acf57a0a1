package com.dalveren.app.util;

import com.dalveren.sz.networkmonitor.netchange.NetworkChangeListener;

/**
 * One per application (ApplicationComponent.getLoginStateHelper). Holds the listener that hears the
 * connectivity state again once a login has gone through; LoginProcessor.LoginFlow calls it after
 * the jobs start, and it stays null until someone registers one.
 */
public final class LoginStateHelper {

    private volatile NetworkChangeListener listener;

    public final NetworkChangeListener getListener() {
        return listener;
    }

    public final void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }
}
