package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call configurePage; the bridge reads none of them here.
 */
public class ConfigurePageMessage {
}
