/*
 * Empty interface with no methods, so implementers take on nothing.
 */
package com.dalveren.plugins.accountfacade.core.path;

public interface PathProvider {}
