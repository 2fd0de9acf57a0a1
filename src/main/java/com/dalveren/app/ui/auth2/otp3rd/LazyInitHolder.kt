/*
 * Holds dataO, which LazyComponentInit computes once on first read and which is cached after that.
 */
package com.dalveren.app.ui.auth2.otp3rd

object LazyInitHolder {
    const val DEFAULT_VALUE = 0

    val dataO by lazy(LazyComponentInit)
}
