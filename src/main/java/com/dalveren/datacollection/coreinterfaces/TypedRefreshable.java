package com.dalveren.datacollection.coreinterfaces;

/**
 * T only bounds implementers; refresh itself takes no T.
 */
public interface TypedRefreshable<T extends BusinessIdentity> {

    /**
     * Refreshes the contents of this object.
     */
    void refresh();
}
