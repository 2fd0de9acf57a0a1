/*
 * Lazily created singleton that reports tracking events. Each track method builds Gson JSON
 * parameters and submits an UploadEventTask on the bolts background executor. It returns at once
 * without waiting, and the task later reads this tracker's cache to fill in page fields.
 */
package com.dalveren.livechat.chatcore.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class EventTracker {
    public static volatile EventTracker instance;
    /**
     * Read by UploadEventTask on a background thread each time an event is sent.
     */
    public com.airbnb.lottie.model.animatable.LiveChatTrackingConfig cache;

    public static EventTracker getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {

            synchronized (EventTracker.class) {
                if (instance == null) {

                    instance = new EventTracker();

                }

            }

        }

        return instance;

    }

    /**
     * 会话结束图标曝光
     */

    public void trackSessionEnd(String sessionId, String endBy) {
        JsonObject params = new JsonObject();
        params.addProperty("session_id", sessionId);
        params.addProperty("end_by", endBy);
        bolts.Task.call(
            new UploadEventTask(
                this,
                "shopee_assistant_action_get_floating_end",
                params
            ),
            bolts.Task.BACKGROUND_EXECUTOR
        );

    }

    /**
     * 气泡曝光
     */

    public void trackBubbleImpression(String sessionId, String status) {
        JsonObject params = new JsonObject();
        JsonObject sourceData = new JsonObject();
        sourceData.addProperty("live_chat_session_id", sessionId);
        sourceData.addProperty("status", status);


        // The session id and status are sent as a one-element array under viewed_objects.
        JsonArray sourceDataList = new JsonArray();
        sourceDataList.add(sourceData);
        params.add("viewed_objects", sourceDataList);
        bolts.Task.call(
            new UploadEventTask(
                this,
                "shopee_assistant_floating_bubble_impression",
                params
            ),
            bolts.Task.BACKGROUND_EXECUTOR
        );
    }


}
