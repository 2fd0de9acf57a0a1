/*
 * Wraps a latch and a result holder: the map passed in is stored, then the thread waiting on the
 * latch is released.
 */
package com.dalveren.splogger

import java.io.File
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class DeleteResultCallback(
    private val resultHolder: Ref.ObjectRef<Map<File, Boolean>>,
    private val latch: CountDownLatch
) : (Map<File, Boolean>) -> Unit {
    override fun invoke(resultMap: Map<File, Boolean>) {
        resultHolder.element = resultMap
        latch.countDown()
    }
}
