package com.dalveren.shopeetracker.mmp

import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shopeetracker.utils.Logger

/**
 * Sends the app's first-open action, which the caller has built as an event data source, to the
 * ubt tracker. attempt counts the tries, 0 the first.
 */
object MMPUtilSendActionFirstOpenApp {

    @JvmStatic
    fun sendAction(attempt: Int, source: EventDataSource) {
        Logger.debug("send first open app action, attempt $attempt: $source")
        TrackerFactory.getUbtTracker().onEventDataSource(source)
    }
}
