package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call dimNavbar; the bridge reads none of them here.
 */
public class DimActionBarMessage {
}
