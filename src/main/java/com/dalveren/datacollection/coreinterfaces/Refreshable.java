package com.dalveren.datacollection.coreinterfaces;

/**
 * Interface that represents an entity that can internally refresh itself.
 */
public interface Refreshable {

    /**
     * Refreshes the contents of this object.
     */
    void refresh();
}
