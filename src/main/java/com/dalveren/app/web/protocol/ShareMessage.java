package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call share; the bridge reads none of them here.
 */
public class ShareMessage {
}
