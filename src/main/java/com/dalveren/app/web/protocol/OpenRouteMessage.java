package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call canOpenRoute; the bridge reads none of them here.
 */
public class OpenRouteMessage {
}
