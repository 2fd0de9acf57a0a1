package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call showPopUp; the bridge reads none of them here.
 */
public class ShowPopUpMessage {
}
