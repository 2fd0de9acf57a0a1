package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call that asks core auth for an auth code; the bridge reads none of them here.
 */
public class RequestAuthCodeFromCoreAuthMessage {
}
