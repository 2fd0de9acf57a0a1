/*
 * Marker interface with no methods; LogConfigParser implements it.
 */
package com.dalveren.sz.loguploader.net;

public interface ConfigListener {
}
