/*
 * Gives the process one random UUID session id, generated when the object is first accessed;
 * sequence and listeners are shared mutable state.
 */
package com.dalveren.luban.trackerinternal.base.manager

import com.dalveren.luban.trackerinternal.base.interfaces.SessionListener
import java.util.UUID

internal object SessionTracker {
  var sequence: Long = 0
  var sessionId = ""
  var listeners = ArrayList<SessionListener>()

  init {
    sessionId = UUID.randomUUID().toString()
    for (listener in listeners) {
      listener.onSessionCreated()
    }
  }

}
