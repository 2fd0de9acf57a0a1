package com.dalveren.leego.dre.base.debug

/**
 * The engine's debug switches: enable turns on debug logs and checks, perfTest the performance
 * traces, forPublic marks a public (release) build. All start off.
 */
object DREDebugUtil {

    @Volatile
    var enable: Boolean = false

    @Volatile
    var perfTest: Boolean = false

    @Volatile
    var forPublic: Boolean = false
}
