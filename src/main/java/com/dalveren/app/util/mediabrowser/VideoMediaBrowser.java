/*
 * Version-two media browser package backed by a new MediaBrowserDelegate instance.
 */
package com.dalveren.app.util.mediabrowser;

import com.dalveren.addon.mediabrowser.MediaBrowserPackageV2Base;

public final class VideoMediaBrowser extends MediaBrowserPackageV2Base {

    public VideoMediaBrowser() {
        super(new MediaBrowserDelegate());
    }
}
