/*
 * Writes a list of DBActionContent rows through an ORMLite Dao when called. Each item is inserted,
 * or updated if a row with its id already exists, in list order.
 */
package com.dalveren.app.database.orm.dao;

import com.j256.ormlite.dao.Dao;
import com.dalveren.app.database.orm.bean.DBActionContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ActionContentBatchSaver implements Callable<Object> {
    public final List<DBActionContent> items;
    public final Dao<DBActionContent,Long> dao;

    public ActionContentBatchSaver(ArrayList<DBActionContent> items, Dao<DBActionContent,Long> dao) {
        this.items = items;
        this.dao = dao;
    }

    @Override
    public final Object call() throws Exception {
        // A SQLException on one item ends the loop, so later items are not written. null is
        // returned because the call has no result.
        for (DBActionContent dbActionContent : this.items) {
            this.dao.createOrUpdate(dbActionContent);
        }
        return null;
    }
}
