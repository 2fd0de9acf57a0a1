/*
 * Interface with no methods, declaring no behavior.
 */
package com.reactnativecommunity.webviewv2;

public interface WebViewEventListener {
}
