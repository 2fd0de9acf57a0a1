/*
 * Function object that maps every channel id to 0 and ignores its argument.
 */
package com.dalveren.app.ui.auth2.otp3rd

object ConstantZeroLambdaAlt : (Int) -> Int {

    override fun invoke(channelId: Int): Int {
        return 0
    }
}
