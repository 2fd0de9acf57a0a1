/*
 * Classifies where an error came from, each source fixed to an int from 0 to 3.
 */
package com.dalveren.plugins.accountfacade.errortracking;

public enum ErrorSource {
    API(0),
    HTTP(1),
    SDK(2),
    LOCAL(3);
    private final int value;

    private ErrorSource(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }


}
