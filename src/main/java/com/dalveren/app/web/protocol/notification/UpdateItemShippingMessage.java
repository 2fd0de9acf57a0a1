package com.dalveren.app.web.protocol.notification;

/**
 * Payload of the page notification passDataItemShipping; it is passed on whole to its listeners.
 */
public class UpdateItemShippingMessage {
}
