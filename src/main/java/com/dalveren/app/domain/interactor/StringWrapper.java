/*
 * Immutable holder for one string, possibly null.
 */
package com.dalveren.app.domain.interactor;

public final class StringWrapper {
    public final String value;

    public StringWrapper(String value) {
        this.value = value;
    }
}
