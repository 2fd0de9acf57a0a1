/*
 * Constructing the registry builds three event objects but keeps only the sticky banner event in a
 * field.
 */
package com.ixtefen.andriod.appkit.eventbus;

/**
 * Registry of chat SDK bus events.
 */
public final class EventBusRegistry {

    public static EventBusRegistry instance;

    public final StickyBannerLoadedEvent stickyBannerLoaded;

    public EventBusRegistry() {

        // Created and dropped at once; only its constructor runs.
        new ChatSdkEventStub();

        new ChatSdkUnpostedEvent();

        stickyBannerLoaded = new StickyBannerLoadedEvent();
    }

}
