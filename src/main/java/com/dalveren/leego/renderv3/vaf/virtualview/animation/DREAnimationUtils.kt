/*
 * Static helpers that read a loosely typed value as an Int or a String, falling back to a default.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.animation

class DREAnimationUtils {

    companion object {

        /**
         * Only strings are parsed: "12" gives 12, while "1.5" or the Int 7 give defInt.
         */
        fun getInt(`object`: Any?, defInt: Int): Int {
            var result = defInt
            if (`object` != null && `object` is String) {
                try {
                    result = `object`.toInt()
                } catch (ignored: Throwable) {
                }
            }
            return result
        }

        fun getString(`object`: Any?, defStr: String?): String? {
            var result = `object`?.toString() ?: defStr
            if (`object` != null && `object` is String) {
                result = `object`
            }
            return result
        }
    }
}
