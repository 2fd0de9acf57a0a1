/*
 * Lists the card operations that CommandRunnable selects by name.
 */
package com.dalveren.nfc.brizzi

import androidx.annotation.Keep

@Keep
enum class Command {
    GET_BALANCE, GET_HISTORY, UPDATE_BALANCE, GET_REVERSAL
}
