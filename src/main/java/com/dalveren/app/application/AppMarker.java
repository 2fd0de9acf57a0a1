/*
 * Declares an empty interface that requires no methods of implementers.
 */
package com.dalveren.app.application;

public interface AppMarker {}
