/*
 * Buffers tracking events in a local SQLite table and uploads them in batches from one background
 * looper thread. Messages 1 and 2 convert one event or a list of events to rows, trim the table,
 * insert the rows and queue a report (message 3) unless one is already scheduled. Message 3 reads
 * up to batchSize rows into pendingModels and uploads them as one protobuf message. Message 4
 * deletes that batch and schedules the next report. Because handleMessage runs on the looper
 * thread, the flags and pendingModels change one message at a time.
 */
package com.dalveren.sz.sztrackingkit;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.litesuits.orm.db.annotation.Table;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.sztrackingkit.db.SZTrackingDBModel;
import com.dalveren.sz.sztrackingkit.db.TrackingDatabase;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.sz.sztrackingkit.net.SZTrackingHttpUploader;
import com.dalveren.sz.sztrackingkit.setting.EventConverter;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

public final class TrackingReporter implements Handler.Callback {

    public ReportLooper looper;
    public TrackingDatabase database;
    public SZTrackingHttpUploader client;
    public EventConverter converter;
    /**
     * Row count at or above which trimCache deletes rows before an insert.
     */
    public int cacheLimit = 1000;
    /**
     * trimCache deletes count - keepCount + 1 rows, which leaves keepCount - 1 rows, so the coming
     * insert brings the table back to keepCount.
     */
    public int keepCount = 500;
    /**
     * Delay before the next message 3 after an upload, a failure or a delete.
     */
    public int retryDelayMs = 10_000;
    public int batchSize = 50;
    /**
     * Set when a store message queues message 3 and cleared only when a report finds no rows, so
     * stores don't queue duplicate reports.
     */
    public boolean reportScheduled;
    /**
     * True while a batch is being uploaded; message 3 does nothing while it is set.
     */
    public boolean reporting;
    /**
     * Batch loaded by message 3 and deleted by message 4, so message 4 must follow a message 3
     * that loaded rows.
     */
    public ArrayList<SZTrackingDBModel> pendingModels;

    public TrackingReporter(@NonNull TrackingDatabase database, @NonNull SZTrackingHttpUploader client) {
        // The looper is created first because the constructor posts to its handler below.
        looper = new ReportLooper( this);
        this.database = database;
        // Locks on the same database object that handleMessage uses when it checks whether liteOrm
        // is null.
        synchronized (database) {
            database.liteOrm.openOrCreateDatabase();
        }
        this.client = client;
        this.converter = new EventConverter();

        // The first report uploads rows left from earlier runs; reportScheduled is not set here,
        // so the first stored event also queues a message 3, which is dropped if that upload is
        // still running.
        this.looper.handler.sendEmptyMessage(3);
        SZLogger.debug("SZTrackingDBModel %s", "start Post");
    }

    @Override
    public final boolean handleMessage(@NonNull Message msg) {
        Tracer.begin("handleMessage","com/dalveren/sz/sztrackingkit/SZTrackingManager", "message");
        switch (msg.what) {
            // store a single event
            case 1: {
                boolean closed;
                // A null liteOrm means the database is closed, and the event is dropped without
                // being stored.
                synchronized (this.database) {
                    closed = this.database.liteOrm == null;
                }
                if (!closed && msg.obj instanceof Event) {
                    SZTrackingDBModel dbModel = this.converter.toDbModel((Event) msg.obj);
                    // Events the converter can't map return null and are skipped without trimming
                    // or scheduling.
                    if (dbModel != null) {
                        // Trimming before the insert keeps the table below cacheLimit after one
                        // row is added.
                        this.trimCache();
                        this.database.liteOrm.insert(dbModel, com.litesuits.orm.db.model.ConflictAlgorithm.Abort);
                        if (!this.reportScheduled) {
                            this.reportScheduled = true;
                            SZLogger.debug("SZTrackingDBModel %s", "reportData");
                            this.looper.handler.sendEmptyMessage(3);
                        }
                    }
                }
                break;
            }
            // store a list of events
            case 2: {
                boolean closed;
                synchronized (this.database) {
                    closed = this.database.liteOrm == null;
                }
                if (!closed && msg.obj instanceof List) {
                    List<Event> eventList = (List<Event>) msg.obj;
                    ArrayList<SZTrackingDBModel> models = new ArrayList<>();
                    for (Event event : eventList) {
                        SZTrackingDBModel dbModel = this.converter.toDbModel(event);
                        if (dbModel != null) {
                            models.add(dbModel);
                        }
                    }
                    // The table is trimmed once for the whole list, so a large list can exceed
                    // cacheLimit: with 999 rows no trim happens and 50 new rows give 1049. A list
                    // with no convertible events still queues a report.
                    this.trimCache();
                    this.database.liteOrm.insert(models, com.litesuits.orm.db.model.ConflictAlgorithm.Abort);
                    if (!this.reportScheduled) {
                        this.reportScheduled = true;
                        SZLogger.debug("SZTrackingDBModel %s", "reportData");
                        this.looper.handler.sendEmptyMessage(3);
                    }
                }
                break;
            }
            // report a batch of stored events
            case 3: {
                if (!this.reporting) {
                    this.reporting = true;
                    try {
                        // get batchSize events from db
                        com.litesuits.orm.db.assit.QueryBuilder<SZTrackingDBModel> query = new com.litesuits.orm.db.assit.QueryBuilder<>(SZTrackingDBModel.class);
                        // LIMIT "offset,count" selects the first batchSize rows, for example rows
                        // 0 to 49 for 50; the query sets no order.
                        query.limit("0," + this.batchSize);
                        this.pendingModels = this.database.liteOrm.query(query);
                        SZLogger.debug("SZTrackingDBModel %s", "prepare to report: models.size-" + ((this.pendingModels == null) ? "null" : Integer.valueOf(this.pendingModels.size())));
                        if (this.pendingModels != null && this.pendingModels.size() > 0) {
                            // convert to proto Event
                            com.squareup.wire.Message eventList = this.converter.toEventList(this.pendingModels);

                            // report
                            this.client.upload(ByteString.of(eventList.toByteArray()), new SZTrackingKit.ReportCallback(this) {
                                @Override
                                public final void onFailure() {
                                    SZLogger.debug("SZTrackingDBModel %s", "onReportFailure");
                                    TrackingReporter.this.reporting = false;
                                    SZLogger.debug("SZTrackingDBModel %s", "removeReportMsg");
                                    TrackingReporter.this.looper.handler.removeMessages(3);
                                    SZLogger.debug("SZTrackingDBModel %s", "retryReportMsg");
                                    TrackingReporter.this.looper.handler.sendEmptyMessageDelayed(3, (long) TrackingReporter.this.retryDelayMs);
                                }
                            });

                            SZLogger.debug("SZTrackingDBModel %s", "retryReportMsg");
                            // This delayed message works as the next poll; if the upload has not
                            // finished, reporting is still true, so the message is dropped.
                            this.looper.handler.sendEmptyMessageDelayed(3, (long) this.retryDelayMs);
                        } else {
                            // With an empty table both flags are cleared and no poll is queued, so
                            // reporting stops until the next stored event queues message 3.
                            this.reporting = false;
                            this.reportScheduled = false;
                        }
                    } catch (Throwable e) {
                        SZLogger.logException( e, "sztrakcing post failure", false, false);
                        // Only reporting is cleared; reportScheduled stays true and a retry is queued.
                        this.reporting = false;
                        // Removing pending message 3s before the delayed send leaves one retry
                        // queued.
                        this.looper.handler.removeMessages(3);
                        this.looper.handler.sendEmptyMessageDelayed(3, (long) this.retryDelayMs);
                    }
                }
                break;
            }
            // delete the reported batch
            case 4: {
                SZLogger.debug("SZTrackingDBModel %s", "delete db " + this.pendingModels.size());

                // The uploaded rows are removed so the next message 3 reads the following batch.
                int result = this.database.liteOrm.delete(this.pendingModels);
                SZLogger.debug("SZTrackingDBModel %s", "delete db result" + result);

                // Clearing reporting and queuing message 3 drains the table batch by batch: 120
                // rows go up as 50, 50 and 20, at least retryDelayMs apart.
                this.reporting = false;
                SZLogger.debug("SZTrackingDBModel %s", "removeReportMsg");
                this.looper.handler.removeMessages(3);
                SZLogger.debug("SZTrackingDBModel %s", "retryReportMsg");
                this.looper.handler.sendEmptyMessageDelayed(3, (long) this.retryDelayMs);
                break;
            }
        }
        Tracer.end( "handleMessage", "com/dalveren/sz/sztrackingkit/SZTrackingManager", "message");
        // Returning true tells the Handler the message was consumed.
        return true;
    }

    /**
     * Keeps cache size in range. Call it before inserting an item to keep one position free.
     */
    public final void trimCache() {
        com.litesuits.orm.LiteOrm orm = this.database.liteOrm;
        com.litesuits.orm.db.assit.QueryBuilder<SZTrackingDBModel> countQuery = new com.litesuits.orm.db.assit.QueryBuilder<>(SZTrackingDBModel.class);
        long count;
        // The reference keeps the database open while the count runs and is released in finally,
        // even on error.
        orm.acquireReference();
        try {
            Class<?> modelClass = countQuery.getQueryClass();
            Table table = modelClass.getAnnotation(Table.class);
            // table name from the annotation, or the class name with dots replaced
            String tableName = table != null ? table.value() : modelClass.getName().replaceAll("\\.", "_");
            if (orm.getTableManager().isSQLTableCreated(tableName)) {
                SQLiteDatabase readableDatabase = orm.getReadableDatabase();
                count = countQuery.createStatementForCount().queryForLong(readableDatabase);
            } else {
                // A table that was never created counts as empty, so nothing is trimmed.
                count = 0L;
            }
        } catch (Exception e) {
            // On error count becomes -1, which skips trimming.
            count = -1L;
        } finally {
            orm.releaseReference();
        }
        if (count >= cacheLimit) {
            // With count 1000 and keepCount 500 the offset is min(501, 1000) = 501 rows to delete;
            // the cap at count applies when keepCount is 0 or less.
            int offset = (int) Math.min((int) (count - keepCount) + 1, count);
            com.litesuits.orm.db.assit.QueryBuilder<SZTrackingDBModel> query = new com.litesuits.orm.db.assit.QueryBuilder<>(SZTrackingDBModel.class);
            query.limit("0," + offset);
            ArrayList<SZTrackingDBModel> models = this.database.liteOrm.query(query);
            int result = this.database.liteOrm.delete(models);
            SZLogger.debug("SZTrackingDBModel %s", "delete: " + models.size() + ", result = " + result);
        }
    }
}
