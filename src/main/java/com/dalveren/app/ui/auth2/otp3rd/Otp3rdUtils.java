/*
 * Empty final class with no fields or methods, so it carries no behaviour.
 */
package com.dalveren.app.ui.auth2.otp3rd;

public final class Otp3rdUtils {
}
