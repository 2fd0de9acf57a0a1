/*
 * Empty value type stored per page in the error handler registry.
 */
package com.dalveren.app.errorhandler;

public final class ErrorHandlerEntry {
}
