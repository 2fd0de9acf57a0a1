/*
 * Empty marker interface, implemented by handlers that receive picked dialog options.
 */
package com.dalveren.app.errorhandler.dialog;

public interface DialogCallback {

}
