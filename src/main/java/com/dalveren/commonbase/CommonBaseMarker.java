/*
 * Empty marker interface with no members for implementers to provide.
 */
package com.dalveren.commonbase;

public interface CommonBaseMarker {
}
