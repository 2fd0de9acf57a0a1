package androidx.camera.core.impl

import java.util.Comparator

/**
 * Compares two values of the kind selected by [value].
 */
class k1(val value: Int) : Comparator<Any?> {

    /**
     * Each branch orders its values ascending, and a null argument throws on the cast.
     */
    override fun compare(left: Any?, right: Any?): Int {
        return when (value) {
            0 -> {
                val first = left as j0.a_2
                val second = right as j0.a_2
                first.b().compareTo(second.b())
            }
            1 -> {
                // The served SlidingPercentile keeps its samples' class to itself, so their values
                // are read through reflection.
                val value = left!!.javaClass.getDeclaredField("value").apply { isAccessible = true }
                // Float.compare places NaN above every value and -0.0 below 0.0.
                java.lang.Float.compare(value.getFloat(left), value.getFloat(right))
            }
            else -> {
                val longValue = left as Long
                val longValue1 = right as Long
                longValue.compareTo(longValue1)
            }
        }
    }
}
