/*
 * Rethrows the given exception unchanged; invoking it never returns normally.
 */
package com.dalveren.app.ui.gallery.helper

internal object ExceptionRethrower : Function1<Exception, Nothing> {
    override fun invoke(p1: Exception): Nothing = throw p1
}
