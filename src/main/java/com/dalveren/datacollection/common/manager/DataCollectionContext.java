package com.dalveren.datacollection.common.manager;

/**
 * Declares no members and, being final, cannot be subclassed.
 */
public final class DataCollectionContext {
}
