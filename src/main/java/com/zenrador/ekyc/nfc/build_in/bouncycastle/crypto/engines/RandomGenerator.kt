// The app's own random helper that its shrinker placed in this package (no part of the vendor
// SDK): draws used by the sampling checks.
package com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines

import kotlin.random.Random

object RandomGenerator {

    /** A random int in [0, bound). */
    @JvmStatic
    fun nextInt(bound: Int): Int = Random.nextInt(bound)

    /** A random int in [0, bound). */
    @JvmStatic
    fun next(bound: Int): Int = Random.nextInt(bound)
}
