package com.ixbevo.sppalipay.api.ccms;

/**
 * A read-only config view: an on/off switch plus a version number.
 */
public interface CcmsConfig {
	boolean isEnabled();

	int getVersion();

	/** How long after the app comes to the foreground the notification check runs, in ms. */
	default long getNotificationDelay() {
		return 1000;
	}
}
