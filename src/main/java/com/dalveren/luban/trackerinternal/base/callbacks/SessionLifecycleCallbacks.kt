/*
 * Keeps a session id in SessionTracker across app visibility changes. Going to the background
 * stores the current time in sequence. Coming back starts a new random id when none exists or the
 * background gap is too long, then notifies listeners and resets sequence to 0. Both paths lock
 * SessionTracker.
 */
package com.dalveren.luban.trackerinternal.base.callbacks

import android.text.TextUtils
import com.dalveren.luban.trackerinternal.base.manager.SessionTracker
import java.util.UUID

class SessionLifecycleCallbacks : TrackerLifecycleCallbacks.TrackerLifecycleListener {
    override fun onAppInForeground() {
        synchronized(SessionTracker) {
            var expired = false
            // A sequence of 0 means no background time is recorded. Backgrounded at 1,000,000 and
            // back at 2,800,001 gives a gap of 1,800,001, which is over the limit.
            val currentTime = System.currentTimeMillis()
            // A session expires after more than 30 minutes in the background
            if (TextUtils.isEmpty(SessionTracker.sessionId) ||
                SessionTracker.sequence != 0L &&
                currentTime - SessionTracker.sequence > 1800000L
            ) {
                expired = true
            }
            if (expired) {
                val sessionId = UUID.randomUUID().toString()
                SessionTracker.sessionId = sessionId
                SessionTracker.listeners.forEach { it.onSessionCreated() }
                SessionTracker.sequence = 0
            }
        }
    }

    override fun onAppInBackground() {
        synchronized(SessionTracker) {
            SessionTracker.sequence = System.currentTimeMillis()
        }
    }

    override fun onCreate() {
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }
}
