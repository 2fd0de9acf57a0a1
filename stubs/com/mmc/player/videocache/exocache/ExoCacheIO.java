// Stand-in for the MMC player SDK's cache bridge (com.mmc.player.videocache.exocache.ExoCacheIO): the
// transfer listener that the native player hands to an ExoPlayer data source so that it learns the
// length of what it caches. The native cache is not here; the stand-in keeps the length it is told.
package com.mmc.player.videocache.exocache;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

public class ExoCacheIO implements TransferListener {
    private volatile long contentLength = -1;

    public void updateContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getContentLength() {
        return contentLength;
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
    }

    @Override
    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }
}
