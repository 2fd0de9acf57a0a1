// The app's own sampling helpers that its shrinker placed in this package (they are no part of
// the vendor SDK's crypto engines): a random draw below a bound, and the per-activity entry of a
// map keyed by the activity's hash code.
package com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines

import android.app.Activity
import kotlin.random.Random

object SamplingHelper {

    /** A random int in [0, bound). */
    @JvmStatic
    fun a(bound: Int): Int = Random.nextInt(bound)

    /** The entry that [map] holds for [activity] (keyed by its hash code), or null. */
    @JvmStatic
    fun <T> c(activity: Activity, map: Map<Int, T>): T? = map[activity.hashCode()]
}
