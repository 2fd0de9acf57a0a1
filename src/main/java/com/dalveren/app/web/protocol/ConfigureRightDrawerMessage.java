package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call configureRightDrawer; the bridge reads none of them here.
 */
public class ConfigureRightDrawerMessage {
}
