/*
 * Runs a ResultTask's compute once. For a ThreadState that is active, it runs compute repeatedly
 * with interval pauses until isActive turns false. A failure in one run is reported and does not
 * stop the loop.
 */
package com.dalveren.luban.threads

import kotlinx.coroutines.delay

suspend fun <T : ResultTask> T.runOrRepeat() {
  try {
    when (this) {
      is ThreadState -> {
        if (!isActive) {
          try {
            compute()
          } catch (t: Throwable) {
            ExceptionReporter2.reportError(t)
          }
          return
        }

        // delay first
        if (isEnabled) {
          // Example: with interval 1000 and isEnabled true, the first compute starts after 1 s.
          // isActive is rechecked only after each delay that follows a run, so an active task
          // computes at least once.
          delay(interval)
        }

        while (true) {
          try {
            compute()
          } catch (t: Throwable) {
            ExceptionReporter2.reportError(t)
          }
          delay(interval)
          if (!isActive) {
            break
          }
        }
      }

      else -> {
        try {
          compute()
        } catch (t: Throwable) {
          ExceptionReporter2.reportError(t)
        }
      }
    }
  } catch (t: Throwable) {
    ExceptionReporter2.reportError(t)
  }
}
