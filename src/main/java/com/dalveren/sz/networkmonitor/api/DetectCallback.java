/*
 * Marker interface with no methods; NetworkDetectGetter stores its listener under this type and
 * casts it back.
 */
package com.dalveren.sz.networkmonitor.api;

public interface DetectCallback {

}
