package com.dalveren.app.web;

/**
 * Parameters of the web bridge call showMissingBankScamPopup; the bridge reads none of them here.
 */
public class MissingBankScamPopupMessage {
}
