package com.dalveren.shopeetracker.manager

import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

/**
 * The tracking session: an id made on first use and kept until forceRefreshSessionId(), and the
 * sequence number of the session's events, counting from 1.
 */
object SessionManager {

    @Volatile
    private var sessionId: String? = null

    private val sequence = AtomicLong(0)

    @JvmStatic
    @Synchronized
    fun getSessionId(): String {
        return sessionId ?: UUID.randomUUID().toString().also { sessionId = it }
    }

    /**
     * The next sequence number of the current session.
     */
    @JvmStatic
    fun getSequenceId(): Long = sequence.incrementAndGet()

    /**
     * Starts a new session: a new id, and the sequence counts from 1 again.
     */
    @JvmStatic
    @Synchronized
    fun forceRefreshSessionId() {
        sessionId = UUID.randomUUID().toString()
        sequence.set(0)
    }
}
