package com.dalveren.leego.dre.vlayout.interfac

/**
 * Passes exceptions of the list's layout to the callback the host sets (none until then).
 */
object VLayoutExceptionReporter {

    @Volatile
    private var callback: DREExceptionCallback? = null

    fun init(callback: DREExceptionCallback) {
        this.callback = callback
    }

    fun report(exception: Exception) {
        callback?.onException(exception)
    }
}
