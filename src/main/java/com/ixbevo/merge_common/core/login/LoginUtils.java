package com.ixbevo.merge_common.core.login;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class LoginUtils {
}
