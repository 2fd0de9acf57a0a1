package com.dalveren.app.ui.auth2.otp3rd

/**
 * Same contract as ConstantZeroLambda, written with a block body.
 */
object ConstantZeroLambdaAlt : (Otp3rdUtils) -> Int {

    /**
     * Ignores its argument and returns 0 for every input.
     */
    override fun invoke(util: Otp3rdUtils): Int {
        return 0
    }
}
