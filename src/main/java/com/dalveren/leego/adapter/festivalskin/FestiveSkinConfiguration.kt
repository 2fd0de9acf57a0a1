/*
 * Holds one festive skin campaign and reports whether it is active right now.
 */
package com.dalveren.leego.adapter.festivalskin

class FestiveSkinConfiguration {
    var id: Int = 0
    var name: String = ""
    var status: String = ""
    var start: Long = 0
    var end: Long = 0
    var navbar: NavbarConfig? = null
    var visibility: Boolean = false

    val isValid: Boolean
        get() {
            // start and end are compared in epoch seconds
            val now = System.currentTimeMillis() / 1000
            // Active only with a navbar and now in [start, end): start=100, end=200 is valid at
            // 100 and 199, not 200.
            return (navbar != null && start <= now) && now < end
        }
}
