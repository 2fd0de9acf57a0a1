/*
 * Image media browser package that gives a new MediaBrowserDelegate to its base class.
 */
package com.dalveren.app.util.mediabrowser;

import com.dalveren.addon.mediabrowser.MediaBrowserPackageBase;

public final class ImageMediaBrowser extends MediaBrowserPackageBase {

    public ImageMediaBrowser() {
        super(new MediaBrowserDelegate());
    }
}
