package com.dalveren.sdk.spspdt;

/**
 * A risk the legacy security SDK facade reports: the same risks as the security SDK's own
 * SPSType, mapped by name.
 */
public enum SPSType {
    ROOT,
    HOOK
}
