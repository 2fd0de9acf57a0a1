/*
 * Maps the two attribute states to fixed int codes, 0 for IS_ATTRIBUTE and 1 for NOT_ATTRIBUTE,
 * read back through getValue.
 */
package com.dalveren.luban.common.utils.portal;

public enum AttributeFlag {
    IS_ATTRIBUTE(0),
    NOT_ATTRIBUTE(1);

    private final int value;
    AttributeFlag(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
