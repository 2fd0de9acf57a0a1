package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call startChat; the bridge reads none of them here.
 */
public class StartChatMessage {
}
