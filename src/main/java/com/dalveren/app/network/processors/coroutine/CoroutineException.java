/*
 * Checked exception type with no fields and only the default constructor.
 */
package com.dalveren.app.network.processors.coroutine;

public final class CoroutineException extends Exception {
}
