/*
 * Runnable that records one image id with its timestamp through the DAO kept under
 * "SHOPEE_RN_IMAGES_DAO"; the DAO is looked up again each time run executes.
 */
package com.dalveren.app.data.store;

import com.dalveren.app.database.AppDatabase2;
import com.dalveren.app.database.orm.bean.DBRNImage;
import com.dalveren.app.database.orm.dao.RNImageDao;

public final class RnImageSaveTask implements Runnable {
    public final String imageId;
    public final long timestamp;
    public final StoreHolder store;

    public RnImageSaveTask(StoreHolder storeHolder, String imageId, long timestamp) {
        this.store = storeHolder;
        this.imageId = imageId;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        RNImageDao dao = (RNImageDao) AppDatabase2.getInstance().getDaoMap().get("SHOPEE_RN_IMAGES_DAO");
        try {
            // ORMLite's createOrUpdate updates an existing row with the same id instead of
            // inserting a second one.
            dao.getDao().createOrUpdate(new DBRNImage(this.imageId, this.timestamp));
        } catch (Exception e) {
            // a failed write is ignored
        }
    }
}
