/*
 * A provider whose type code picks what get builds. Type 0 gives a new ReactPushLogger and any
 * other value gives a new RequestManager. Each call builds a new object.
 */
package com.dalveren.app.react.dagger2;

import com.dalveren.chat.sdk.data.api.RequestManager;

import javax.inject.Provider;

public final class ReactProviderFactory implements Provider {

    public final int type;
    public final Object source;

    public ReactProviderFactory(Object source, int type) {
        this.type = type;
        this.source = source;
    }

    @Override
    public Object get() {
        switch (type) {
            case 0:
                 return new ReactPushLogger();
            default:
                return new RequestManager();
        }
    }
}
