/*
 * Marker interface with no methods, used as the declared type of task callbacks.
 */
package com.renvemex.network.file.client;

public interface FileTaskListener {

}
