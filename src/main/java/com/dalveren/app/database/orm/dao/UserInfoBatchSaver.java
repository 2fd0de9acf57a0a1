/*
 * Upserts DBUserInfo rows through an ORMLite Dao. Each item is stamped with the current Unix time
 * as its last update time just before it is written.
 */
package com.dalveren.app.database.orm.dao;

import com.ixtefen.android.appkit.tools.helper.CountryDateFormats;
import com.j256.ormlite.dao.Dao;
import com.dalveren.app.database.orm.bean.DBUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserInfoBatchSaver implements Callable<Object> {
    public final List<DBUserInfo> userInfos;
    public final Dao<DBUserInfo,Long> dao;

    public UserInfoBatchSaver(ArrayList<DBUserInfo> userInfos, Dao<DBUserInfo,Long> dao) {
        this.userInfos = userInfos;
        this.dao = dao;
    }

    @Override
    public final Object call() throws Exception {
        for (DBUserInfo userInfo : this.userInfos) {
            // The time is read once per item, so rows in one batch can carry different stamps. The
            // caller's objects are changed in place.
            userInfo.setLastUpdateTime(CountryDateFormats.currentUnixTime());
            this.dao.createOrUpdate(userInfo);
        }
        return null;
    }
}
