/*
 * Lambda that rethrows any exception it receives instead of returning a value.
 */
package com.ixbevo.photopicker.helper

val CursorRethrower: (Exception) -> Any? = { throw it }
