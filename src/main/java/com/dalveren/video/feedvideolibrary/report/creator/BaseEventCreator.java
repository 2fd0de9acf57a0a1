package com.dalveren.video.feedvideolibrary.report.creator;

import com.dalveren.sz.ssztracking.SSZTracker;
import com.dalveren.sz.ssztracking.TrackingInfo;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.dalveren.video.feedvideolibrary.report.ReportParams;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video upload report event: the tracking header (with this kind's event id) over the params as
 * they are when the event is built. The body is the params' three maps as JSON, each value under
 * its index: {"strings": {...}, "longs": {...}, "flags": {...}}.
 */
public abstract class BaseEventCreator implements EventCreatorFactory {
    /** The tracking scene of the video upload reports. */
    public static final int SCENE_ID = 1;

    public final ReportParams params;

    protected BaseEventCreator(ReportParams params) {
        this.params = params;
    }

    /** The id of this kind of event in the tracking header. */
    public abstract int getEventId();

    @Override
    public final Event buildEvent() {
        TrackingInfo.TrackingInfoBuilder builder = new TrackingInfo.TrackingInfoBuilder();
        builder.populateFromSdk();
        Header header = SSZTracker.buildHeader(builder.build(), getEventId(), SCENE_ID, System.currentTimeMillis());
        return new Event(header, ByteString.of(buildBody().getBytes(StandardCharsets.UTF_8)));
    }

    public final String buildBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("strings", toJson((Map<?, ?>) params.stringValues));
            body.put("longs", toJson((Map<?, ?>) params.longValues));
            body.put("flags", toJson((Map<?, ?>) params.flagValues));
        } catch (JSONException ignored) {
            // Keys are never null, so put does not throw here.
        }
        return body.toString();
    }

    private static JSONObject toJson(Map<?, ?> values) throws JSONException {
        JSONObject object = new JSONObject();
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            object.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return object;
    }
}
