package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call configureButton; the bridge reads none of them here.
 */
public class ConfigureButtonMessage {
}
