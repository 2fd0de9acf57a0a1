/*
 * Empty abstract base class with no members or behavior.
 */
package com.reactnativecommunity.webviewv2;

public abstract class WebViewBase {

}
