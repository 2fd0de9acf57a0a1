/*
 * Holds read phone state as a one-element permission array.
 */
package com.ixbevo.merge_common.permission;

public final class PhonePermissions {
    public static final String[] phonePermissions = new String[]{"android.permission.READ_PHONE_STATE"};
}
