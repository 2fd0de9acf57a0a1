package com.ixbevo.sdk.common.storage;

/**
 * Mutable holder for a single string value, which starts as null.
 */
public final class StorageHolder {

    public String value;
}
