/*
 * Marker interface with no methods, implemented by ConfigRefresher.
 */
package com.dalveren.sz.networkmonitor.api;

public interface ConfigUpdateListener {

}
