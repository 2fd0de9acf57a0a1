package com.dalveren.luban.api;

/**
 * Base class for module APIs.
 */
public abstract class ModuleApi<T> {

    /**
     * Subclasses return the module's API instance, typed as T.
     */
    public abstract T api();
}
