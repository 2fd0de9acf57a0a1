package com.dalveren.app.util.client;

import androidx.transition.j;

/**
 * An empty value of the analyser's value base: it holds nothing.
 */
public final class ClientTransition extends j {
    @Override
    public Object d() {
        return null;
    }
}
