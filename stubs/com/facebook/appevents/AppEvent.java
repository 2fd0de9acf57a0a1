// Stand-in for the Facebook SDK's logged app event (com.facebook.appevents.AppEvent): its name and
// parameters, kept as given (app events are logged nowhere here).
package com.facebook.appevents;

import android.os.Bundle;

import java.io.Serializable;

public final class AppEvent implements Serializable {
    private final String name;
    private final transient Bundle parameters;

    public AppEvent(String name, Bundle parameters) {
        this.name = name;
        this.parameters = parameters;
    }
}
