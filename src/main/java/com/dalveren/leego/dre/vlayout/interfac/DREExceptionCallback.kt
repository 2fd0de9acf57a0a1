package com.dalveren.leego.dre.vlayout.interfac

/**
 * Told of an exception inside the list's layout.
 */
fun interface DREExceptionCallback {
    fun onException(exception: Exception)
}
