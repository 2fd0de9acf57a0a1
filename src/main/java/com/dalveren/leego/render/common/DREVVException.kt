/*
 * Runtime exception carrying an optional numeric error code, which only the (errorCode, message)
 * constructor sets.
 */
package com.dalveren.leego.render.common

class DREVVException : RuntimeException {
    var errorCode = -1
        private set

    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(errorCode: Int, message: String?) : super(message) {
        this.errorCode = errorCode
    }

    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)

    /**
     * True for any code other than the default -1, such as ERROR_CREATE_VIEW (80006); a code of -1
     * passed explicitly still reads false.
     */
    val isKeyError: Boolean
        get() = errorCode != -1

    companion object {
        const val ERROR_LOAD_TEMPLATE = 80004
        const val ERROR_CREATE_NODE = 80005
        const val ERROR_CREATE_VIEW = 80006
    }
}
