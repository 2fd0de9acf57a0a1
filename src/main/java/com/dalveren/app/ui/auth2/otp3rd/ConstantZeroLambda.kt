package com.dalveren.app.ui.auth2.otp3rd

/**
 * Fits wherever an (Otp3rdUtils) -> Int is expected.
 */
object ConstantZeroLambda : (Otp3rdUtils) -> Int {

    /**
     * Ignores its argument and returns 0 for every input.
     */
    override fun invoke(util: Otp3rdUtils) = 0
}
