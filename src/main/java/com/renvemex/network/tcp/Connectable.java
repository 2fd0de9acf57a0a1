/*
 * Marker interface with no members; NetworkHandler casts its Connectable to NetworkThread before
 * using it.
 */
package com.renvemex.network.tcp;

public interface Connectable {

}
