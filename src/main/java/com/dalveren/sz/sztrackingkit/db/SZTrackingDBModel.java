package com.dalveren.sz.sztrackingkit.db;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.litesuits.orm.db.annotation.c;
import com.litesuits.orm.db.annotation.h;
import com.litesuits.orm.db.annotation.i;
import com.litesuits.orm.db.annotation.j;

import java.io.Serializable;

@Keep
@j("live_event")
public class SZTrackingDBModel implements Serializable {

    @c("id")
    @i(com.litesuits.orm.db.enums.a_2.AUTO_INCREMENT)
    public int id;

    @c("timestamp")
    public long timestamp;

    @c("scene_id")
    public int sceneId;

    @c("event_id")
    public int eventId;

    @c("body")
    @NonNull
    public String body;

    @c("header")
    @h
    public String header;
}
