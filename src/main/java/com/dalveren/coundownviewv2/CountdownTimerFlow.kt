/*
 * Produces a cold Flow that counts down in whole seconds, then emits zero; each collector gets its
 * own timer.
 */
package com.dalveren.coundownviewv2

import android.text.format.DateUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CountdownTimer {

  fun start(millisRemaining: Long): Flow<Long> = flow {
    val intervalMillis = DateUtils.SECOND_IN_MILLIS
    var millis = millisRemaining

    // Steps stop once under a second remains: 2500 emits 2500, 1500, then 0, so any sub-second
    // remainder is dropped; input of zero or less emits 0 at once.
    while (millis > 0 && millis / intervalMillis > 0L) {
      emit(millis)
      delay(intervalMillis)
      millis -= intervalMillis
    }

    emit(0L)
  }
}
