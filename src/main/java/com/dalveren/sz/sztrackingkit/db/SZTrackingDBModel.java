/*
 * Maps one buffered tracking event to a row of the live_event table, with a timestamp, scene and
 * event ids, and body and header strings.
 */
package com.dalveren.sz.sztrackingkit.db;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Keep
@Table("live_event")
public class SZTrackingDBModel implements Serializable {

    /**
     * The database assigns the id when a row is inserted.
     */
    @Column("id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;

    @Column("timestamp")
    public long timestamp;

    @Column("scene_id")
    public int sceneId;

    @Column("event_id")
    public int eventId;

    @Column("body")
    @NonNull
    public String body;

    @Column("header")
    @NotNull
    public String header;
}
