/*
 * Checked exception whose message is always the fixed text "retry maximum", with no cause
 * attached.
 */
package com.dalveren.ccms.fileDownloader.retry;

public final class RetryMaxException extends Exception {

	public RetryMaxException() {
		super("retry maximum");
	}

}
