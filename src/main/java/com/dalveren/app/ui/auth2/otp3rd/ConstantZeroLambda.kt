package com.dalveren.app.ui.auth2.otp3rd

/**
 * Fits wherever an (Int) -> Int over channel ids is expected.
 */
object ConstantZeroLambda : (Int) -> Int {

    /**
     * Ignores its argument and returns 0 for every input.
     */
    override fun invoke(channelId: Int) = 0
}
