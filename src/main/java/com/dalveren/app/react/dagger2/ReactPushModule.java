package com.dalveren.app.react.dagger2;

import com.dalveren.app.react.ReactManager;

/**
 * Holds the React session for the push factories that receive this module.
 */
public final class ReactPushModule {
    public final ReactManager reactSession;


    public ReactPushModule(ReactManager reactSession) {
        this.reactSession = reactSession;
    }
}
