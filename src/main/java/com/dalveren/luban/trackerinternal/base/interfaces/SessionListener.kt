package com.dalveren.luban.trackerinternal.base.interfaces

/**
 * Told when the tracker starts a session (a fresh session id).
 */
interface SessionListener {
    fun onSessionCreated()
}
