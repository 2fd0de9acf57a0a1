/*
 * Two digest levels, declared in the order TITANIUM then DIAMOND.
 */
package com.dalveren.messagedigestwrapper;

public enum DigestLevel {
    TITANIUM,
    DIAMOND;
}
