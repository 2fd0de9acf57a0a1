/*
 * Holds process-wide request-id state: a fixed eight-character base, a counter starting at 1, and
 * a one-shot warning flag; ExecutorLogHandler also synchronizes on this object.
 */
package com.dalveren.splogger.monitor

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.random.Random

object RequestIdGenerator {
    private val hex = "0123456789abcdef"
    private val counter = AtomicLong(1L)
    /**
     * The fallback of eight random hex digits is built eagerly as the getOrDefault argument, even
     * when the UUID prefix succeeds.
     */
    private val baseId =        runCatching {
            UUID.randomUUID().toString().substring(0, 8)
        }.getOrDefault((1..8).map { hex.random(Random) }.joinToString(""))

    private val hasWarningSent = AtomicBoolean(false)
}
