package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call configureNavBarTitle; the bridge reads none of them here.
 */
public class ConfigureNavBarMessage {
}
