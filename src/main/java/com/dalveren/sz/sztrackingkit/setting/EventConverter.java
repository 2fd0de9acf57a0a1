/*
 * Converts tracking events to and from database rows. Id, scene id and timestamp are copied out of
 * the header, and the header's protobuf bytes and the raw body bytes are stored as hex strings.
 * Reading rows back decodes both hex strings, reparses the header with Wire and rebuilds each
 * Event.
 */
package com.dalveren.sz.sztrackingkit.setting;

import com.dalveren.sz.sztrackingkit.db.SZTrackingDBModel;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.sz.sztrackingkit.entity.EventList;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

public final class EventConverter {
    public Wire wire = new Wire();

    public final SZTrackingDBModel toDbModel(Event event) {
        // An event without a header or body yields null instead of a partial row.
        if (event == null
                || event.header == null
                || event.body == null) {
            return null;
        }
        try {
            SZTrackingDBModel  dbModel = new SZTrackingDBModel();
            dbModel.eventId = event.header.id;
            dbModel.sceneId = event.header.scene_id;
            dbModel.timestamp = event.header.timestamp;
            dbModel.header = ByteString.of(event.header.toByteArray()).hex();
            dbModel.body = event.body.hex();
            return dbModel;
        } catch (Throwable e) {
            return null;
        }
    }

    public final EventList toEventList(List<SZTrackingDBModel> models) {
        List<Event> events = new ArrayList<>();
        // A null or empty list skips the loop and ends with the default events.
        if (models != null && models.size() > 0) {
            for (SZTrackingDBModel model : models) {
                try {
                    ByteString headerHex = ByteString.decodeHex(model.header);
                    Header headerView = wire.parseFrom(headerHex.toByteArray(), Header.class);
                    ByteString bodyHex = ByteString.decodeHex(model.body);
                    events.add(new Event.Builder().header(headerView).body(bodyHex).build());
                } catch (Throwable e) {
                    continue;
                }
            }
        }
        // If no row survived, EventList.DEFAULT_EVENTS is used in place of the empty list.
        return new EventList.Builder().events(events.isEmpty() ? EventList.DEFAULT_EVENTS : events).build();
    }

}
