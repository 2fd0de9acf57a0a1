/*
 * Logs analytics events that a page sends under the module name trackEvent. A non-empty valueDict
 * is dispatched as a whole; otherwise the event is logged by name with its value, or with an empty
 * string when the value is missing. A null message is ignored, and the dispatcher is created
 * lazily on first use.
 */
package com.dalveren.app.web.bridge.modules;

import android.app.Activity;

import com.dalveren.app.tracking.EventDispatcher2;
import com.dalveren.app.web.protocol.TrackEventMessage;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class TrackEventModule extends BridgeModule {
    @NotNull
    public final Lazy trackerLazy;

    @Override
    @NotNull
    public String getModuleName() {
        return "trackEvent";
    }

    @Override
    public void onBridgeCalled(Object data) {
        TrackEventMessage message = (TrackEventMessage) data;
        if (message != null) {
            Map<String, Object> valueDict = message.getValueDict();
            boolean valueDictIsNull = valueDict == null;
            boolean valueDictIsEmpty = valueDict == null || valueDict.isEmpty();
            boolean valueDictNullOrEmpty = valueDictIsNull || valueDictIsEmpty;
            String name = message.getName();
            String eventId = message.getValue();
            boolean eventIdIsNull = eventId == null;
            boolean eventIdIsEmpty = eventId == null || eventId.length() == 0;
            boolean eventIdIsNullOrEmpty = eventIdIsNull || eventIdIsEmpty;
            EventDispatcher2 eventDispatcher;
            // Example: {name:"click", value:"", valueDict:{}} logs ("click", ""); adding valueDict
            // {"id":3} switches to dispatchEvent and ignores value.
            if (valueDictNullOrEmpty) {
                if (eventIdIsNullOrEmpty) {
                    eventDispatcher = (EventDispatcher2) trackerLazy.getValue();
                    eventDispatcher.logEvent(name, "");
                } else {
                    eventDispatcher = (EventDispatcher2) trackerLazy.getValue();
                    eventDispatcher.logEvent(name, eventId);
                }
            } else {
                eventDispatcher = (EventDispatcher2) trackerLazy.getValue();
                eventDispatcher.dispatchEvent(name, valueDict);
            }
        }
    }

    public TrackEventModule(@NotNull Activity activity) {
        super(activity, TrackEventMessage.class, Void.class);
        // Nothing is created here; the lazy initializer runs on the first event, and its value is
        // cast to EventDispatcher2 at each use.
        this.trackerLazy = LazyKt.lazy(UploadDispatcher.INSTANCE);
    }
}
