package com.dalveren.shopeetracker.interfaces;

import java.util.List;

/**
 * Told about each upload of cached events: when it starts, and how it ended.
 */
public interface TrackLogger {

    void onStartSendEvents(String tag, List<?> events);

    void onSuccessSendEvents(String tag, List<?> events);

    void onErrorSendEvents(String tag, Exception e, List<?> events);
}
