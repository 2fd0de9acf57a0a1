package com.ixbevo.sppalipay.api.ccms;

/**
 * A read-only config view: an on/off switch plus a version number.
 */
public interface CcmsConfig {
	boolean isEnabled();

	int getVersion();
}
