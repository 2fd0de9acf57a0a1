/*
 * Background task that finds a usable gallery image. In mode 0 it loads all albums, picks the one
 * with id -1, and returns a file Uri for the first image in it that passes the image-search filter
 * and still exists on disk.
 */
package com.dalveren.app.camera;

import android.net.Uri;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.viewmodel.GalleryAlbumInfo;
import com.dalveren.app.data.viewmodel.GalleryItemInfo;
import com.dalveren.app.manager.image.gallery.GalleryImageManager;
import com.dalveren.app.util.GalleryFilters;
import com.dalveren.luban.api.nativeleak.NativeLeakModuleNoop;

import java.io.File;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

public final class AlbumUriLoader implements Callable {
    public final int mode;

    @Override
    public final Object call() {
        Iterable imageList;
        Object obj;
        GalleryItemInfo galleryItemInfo;
        // Any mode other than 0 skips the gallery and returns a NativeLeakModuleNoop instance
        // instead of a Uri.
        switch (this.mode) {
            case 0:
                int i = AlbumWidget.DEFAULT_ALBUM_TYPE;
                GalleryImageManager galleryImageManager = new GalleryImageManager(ShopeeApplication.getInstance());
                galleryImageManager.load();
                // Linear search for the first album whose id is -1; obj ends as null when none
                // matches, which later yields a null result.
                Iterator<GalleryAlbumInfo> it = galleryImageManager.albums.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        obj = null;
                        break;
                    }
                    obj = it.next();
                    if (((GalleryAlbumInfo) obj).getId() == -1) {
                        break;
                    }
                }
                GalleryAlbumInfo galleryAlbumInfo = (GalleryAlbumInfo) obj;
                // A missing album, or an album with a null image list, gives a null Uri rather
                // than an error.
                if (galleryAlbumInfo == null || (imageList = galleryAlbumInfo.getImageList()) == null) {
                    galleryItemInfo = null;
                } else {
                    Iterator itemIterator = imageList.iterator();
                    while (true) {
                        if (itemIterator.hasNext()) {
                            GalleryItemInfo item = (GalleryItemInfo) itemIterator.next();
                            // Items must pass the filter and have a file that exists; for example,
                            // a listed image whose file is gone is skipped and the next one is
                            // tried.
                            if (GalleryFilters.imageSearchFilter.accepts(item)) {
                                String path = item.getPath();
                                boolean exists = new File(path).exists();
                                if (exists) {
                                    galleryItemInfo = item;
                                    break;
                                }
                            }
                        } else {
                            // Unlike the null cases above, a non-null list with no acceptable item
                            // throws, which faults the bolts task that runs this callable.
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                    }
                }
                String path2 = galleryItemInfo != null ? galleryItemInfo.getPath() : null;
                return path2 != null ? Uri.fromFile(new File(path2)) : null;
            default:
                return new NativeLeakModuleNoop();
        }
    }

    public AlbumUriLoader(int mode) {
        this.mode = mode;
    }
}
