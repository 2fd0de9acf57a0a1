package com.dalveren.nfc

import android.content.Intent
import java.io.IOException
import java.util.concurrent.CountDownLatch

/**
 * Connects the first tag it is told of and then releases the latch that requestTag waits on. A
 * failed connect still releases it; requestTag then finds the tag unconnected and reports an error.
 */
class LatchTagListener(private val latch: CountDownLatch) : NfcTagManager.TagListener {
    override fun onTagFound(currentTag: NfcTagWrapper, intent: Intent) {
        try {
            currentTag.connect()
        } catch (ignored: IOException) {
        } finally {
            latch.countDown()
        }
    }
}
