/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixbevo.login.common.net;

public final class LoginNetUtils {
}
