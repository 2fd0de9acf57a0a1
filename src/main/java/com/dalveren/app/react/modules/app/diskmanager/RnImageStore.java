package com.dalveren.app.react.modules.app.diskmanager;

import com.dalveren.app.database.AppDatabase2;
import com.dalveren.app.database.orm.dao.RNImageDao;

import org.jetbrains.annotations.NotNull;

public final class RnImageStore {
    @NotNull
    public final String name;
    /**
     * The DAO is looked up by key when the store is constructed. DiskManagerTask checks it for
     * null before use.
     */
    public final RNImageDao dao = (RNImageDao) AppDatabase2.getInstance().getDaoMap().get("SHOPEE_RN_IMAGES_DAO");

    public RnImageStore(@NotNull String name) {
        this.name = name;
    }
}
