/*
 * Chooses an action by mark. Mark 0 posts a cursor move to input onto the amount field's queue.
 * Any other mark hands value, which must be an AtomicInteger, and input to
 * FastStack.initAndSetupTask.
 */
package com.dalveren.app.csb.view.input

import com.dalveren.luban.faststack.FastStack
import java.util.concurrent.atomic.AtomicInteger

class PostRunnable(
    private val input: Int,
    private val mark: Int,
    private val value: Any
) :
    Runnable {

    override fun run() {
        when (mark) {
            0 -> {
                (value as MoneyAmountInputView).etAmount.post(
                    DispatchRunnable(
                        input,
                        0,
                        value
                    )
                )
            }

            else -> {
                FastStack.initAndSetupTask(value as AtomicInteger, input)
            }
        }
    }
}
