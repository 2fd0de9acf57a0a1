package com.ixbevo.merge_common.services;

/**
 * A service, looked up through ServiceRouter, that sends an event to the React Native side. The
 * payload is a JSON string.
 */
public interface RnEventService {
    void sendEvent(String params);
}
