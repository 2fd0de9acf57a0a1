/*
 * Builds one tracking event and hands it to the ChatEventListener service. The tracker's cache
 * supplies per-page fields for pageKey, falling back to an empty UpLoadEventEntity. The params
 * given at construction become the event data.
 */
package com.dalveren.livechat.chatcore.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.livechat.chatcommon.interfaces.ChatEventListener;
import com.dalveren.livechat.chatcommon.proto.ChatEvent;
import com.dalveren.livechat.chatcore.entity.UpLoadEventEntity;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class UploadEventTask implements Callable {
    public final EventTracker tracker;
    public final JsonObject params;
    public final String pageKey;
    public final int sourceType;

    public UploadEventTask(EventTracker tracker, String pageKey, JsonObject params) {
        this.tracker = tracker;
        this.pageKey = pageKey;
        this.params = params;
        // This constructor always sets sourceType to 0, which becomes the event's usageId.
        this.sourceType = 0;
    }

    @Override
    public Object call() {
        EventTracker tracker = this.tracker;
        String pageKey = this.pageKey;
        JsonObject sourceData = this.params;
        int sourceType = this.sourceType;

        com.airbnb.lottie.model.animatable.LiveChatTrackingConfig cache = tracker.cache;
        UpLoadEventEntity entity;
        // The page lookup runs only when pageKey and cache.a are both non-empty. cache itself must
        // be non-null, or this line throws.
        if (!TextUtils.isEmpty(pageKey) && !TextUtils.isEmpty((String) cache.a)) {
            try {
                JSONObject jsonObject = new JSONObject((String) cache.a);
                JSONObject pageObj = jsonObject.getJSONObject(pageKey);
                Gson gson = new Gson();
                entity = gson.fromJson(pageObj.toString(), UpLoadEventEntity.class);

            } catch (Exception e) {
                entity = null;

            }

        } else {
            entity = null;

        }
        if (entity == null) {
            entity = new UpLoadEventEntity();

        }

        ChatEvent.ChatEventInfo.ChatEventInfoBuilder builder = new ChatEvent.ChatEventInfo.ChatEventInfoBuilder();
        builder.operation = entity.getOperation();
        builder.data = sourceData;
        builder.pageSection = entity.getPage_section();
        builder.pageType = entity.getPage_type();
        builder.targetType = entity.getTarget_type();
        builder.usageId = sourceType;
        // Every field comes from the page entity except data, which holds the tracker params, and
        // usageId.
        ChatEvent.ChatEventInfo eventInfo = new ChatEvent.ChatEventInfo(builder);
        ChatEvent.ChatEventBuilder eventBuilder = new ChatEvent.ChatEventBuilder();
        eventBuilder.info = eventInfo;
        // Every event is stamped with version v3, platform android and the current wall-clock time
        // in milliseconds.
        eventBuilder.version = "v3";
        eventBuilder.platform = "android";
        eventBuilder.timestamp = System.currentTimeMillis();
        ChatEvent event = new ChatEvent(eventBuilder);
        // The listener service must be registered; a null result from this lookup makes the next
        // line throw NullPointerException, and the event is not delivered.
        ChatEventListener chatEventListener = ServiceRouter.INSTANCE.getService(ChatEventListener.class);
        chatEventListener.onEvent(event);
        return null;

    }
}
