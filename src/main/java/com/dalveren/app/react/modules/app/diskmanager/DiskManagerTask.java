/*
 * A Runnable that carries one of two jobs, chosen by type. Type 0 writes an "init_timestamp" row
 * with the timestamp through the RnImageStore's DAO. Any other type starts a CountdownView
 * countdown with the timestamp. target must match the type, an RnImageStore for 0 and a
 * CountdownView otherwise, or the cast in run throws ClassCastException.
 */
package com.dalveren.app.react.modules.app.diskmanager;

import com.ixtefen.android.appkit.database.dao.OrmDatabaseHelper;
import com.dalveren.app.database.orm.bean.DBRNImage;
import com.dalveren.coundownviewv2.CountdownView;

public final class DiskManagerTask implements Runnable {

    // 0 stores the RN image init timestamp, any other value launches a countdown
    public final int type;
    public final Object target;
    public final long timestamp;

    public DiskManagerTask(long timestamp, Object target, int type) {
        this.type = type;
        this.target = target;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                RnImageStore imageStore = (RnImageStore) target;
                long timestamp = this.timestamp;

                OrmDatabaseHelper ormHelper = imageStore.dao;

                // With no DAO the write is skipped.
                if (ormHelper != null) {
                    try {
                        // Database errors are swallowed, so a failed write only leaves the row
                        // missing.
                        ormHelper.getDao().createIfNotExists(new DBRNImage("init_timestamp", timestamp));
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            default:
                CountdownView.launchCountdown((CountdownView) target, timestamp);
                return;
        }
    }
}
