/*
 * Inserts DBRNImage rows only when no row with the same id is stored yet. Rows that already exist
 * are left as they are, not updated.
 */
package com.dalveren.app.database.orm.dao;

import com.j256.ormlite.dao.Dao;
import com.dalveren.app.database.orm.bean.DBRNImage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RNImageBatchSaver implements Callable {
    public final List images;
    public final Dao dao;

    public RNImageBatchSaver(ArrayList list, Dao dao) {
        this.images = list;
        this.dao = dao;
    }

    @Override
    public final Object call() throws SQLException {
        // The list field is raw, so each element is cast here, and an element that is not a
        // DBRNImage throws ClassCastException.
        for (DBRNImage image : (List<DBRNImage>) this.images) {
            this.dao.createIfNotExists(image);
        }
        return null;
    }
}
