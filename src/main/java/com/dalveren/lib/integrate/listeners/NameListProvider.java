/*
 * Supplies an array of name strings to whoever calls getNames.
 */
package com.dalveren.lib.integrate.listeners;

public interface NameListProvider {
    public String[] getNames();
}
