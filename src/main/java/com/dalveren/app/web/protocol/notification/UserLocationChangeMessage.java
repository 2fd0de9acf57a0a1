package com.dalveren.app.web.protocol.notification;

/**
 * Payload of the page notification notifyDidUpdateUserAddress; it is passed on whole to the
 * event bus listeners.
 */
public class UserLocationChangeMessage {
}
