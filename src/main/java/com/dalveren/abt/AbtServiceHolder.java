/*
 * Wraps one AbtClient, fixed at construction, in a public final field.
 */
package com.dalveren.abt;

public final class AbtServiceHolder {

    public final AbtClient service;

    public AbtServiceHolder( AbtClient service) {
        super();
        this.service = service;
    }
}
