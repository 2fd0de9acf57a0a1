/*
 * Empty interface with no methods, so implementers take on nothing.
 */
package com.dalveren.plugins.accountfacade.core.imageloader;

public interface ImageLoader2 {}
