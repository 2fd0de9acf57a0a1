package com.dalveren.app.react.modules.app.diskmanager;

import com.dalveren.app.database.AppDatabase2;
import com.dalveren.app.database.orm.dao.RNImageDao;
import com.dalveren.app.react.config.ReactConfig;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class RnImageStore {
    @NotNull
    public final String name;
    /**
     * The DAO is looked up by key when the store is constructed. DiskManagerTask checks it for
     * null before use.
     */
    public final RNImageDao dao = (RNImageDao) AppDatabase2.getInstance().getDaoMap().get("SHOPEE_RN_IMAGES_DAO");

    /**
     * The folder the React screens' images are kept in (under the React folder, named after the
     * store), with a trailing separator; the disk cleaner joins image names to it.
     */
    @NotNull
    public final String path;
    /** The screen density the images were fetched for (ReactConfig's). */
    public final float density;

    public RnImageStore(@NotNull String name) {
        this.name = name;
        ReactConfig config = new ReactConfig();
        this.path = config.rootDir() + name + File.separator;
        this.density = config.density();
    }

    public RnImageStore(@NotNull ReactConfig config) {
        this.name = config.getDiskManagerConfig();
        this.path = config.rootDir() + name + File.separator;
        this.density = config.density();
    }
}
