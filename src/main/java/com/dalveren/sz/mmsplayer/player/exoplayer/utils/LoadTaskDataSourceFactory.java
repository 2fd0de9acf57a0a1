/*
 * Adapts one LocalFileDataSource that is already built to the DataSource.Factory interface.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.utils;

import com.google.android.exoplayer2.upstream.DataSource;
import com.dalveren.sz.loadtask.datasource.LocalFileDataSource;

public final class LoadTaskDataSourceFactory implements DataSource.Factory {
    public final LocalFileDataSource dataSource;

    public LoadTaskDataSourceFactory(LocalFileDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public DataSource createDataSource() {
        // Returns the same instance on every call, so all sources made from this factory share its
        // state.
        return this.dataSource;
    }
}
