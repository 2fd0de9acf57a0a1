/*
 * Empty marker interface with no members for implementers to provide.
 */
package com.dalveren.commonbase.data.store;

public interface DataStoreMarker {
}
