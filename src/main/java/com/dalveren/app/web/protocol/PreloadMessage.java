package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge calls preload and preload_v2; the bridge reads none of them here.
 */
public class PreloadMessage {
}
