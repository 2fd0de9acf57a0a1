/*
 * Keeps a static registry that maps string keys to GalleryFilter checks on an item's width, height
 * and video time. isAccepted looks up the key and lets an item through when no filter is
 * registered for it. The image-search filter checks size and aspect-ratio limits read from
 * SettingConfigStore on every call, and it remembers its last rejection message. The mall filter
 * enforces a minimum width and height and rebuilds its message from the current config each time.
 * Both filters accept items whose width and height are both zero. removeHidden stands apart and
 * drops GalleryData entries flagged failed.
 */
package com.dalveren.app.util;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.viewmodel.GalleryItemInfo;
import com.dalveren.app.ui.gallery.GalleryData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gallery Filters is the class that manages applying multiple filters to a list of GalleryItemInfos
 */
public final class GalleryFilters {

    /**
     * accepts judges one item; getErrorMessage gives the text that explains a rejection.
     */
    public interface GalleryFilter {
        boolean accepts(GalleryItemInfo data);

        String getErrorMessage();
    }

    /* Map<String, GalleryFilter>
     *  "FILTER_MALL": GalleryFilter
     *  "FILTER_IMAGE_SEARCH": GalleryFilter
     * */
    public static HashMap<String, GalleryFilter> filterRegistry = new HashMap<>();

    public static boolean isAccepted(GalleryItemInfo data, String registryKey) {
        // An unregistered key, including null, accepts every item.
        if (filterRegistry.containsKey(registryKey)) {
            GalleryFilter filter = filterRegistry.get(registryKey);
            return filter.accepts(data);
        }
        return true;
    }

    /**
     * Returns a new raw list in the original order and leaves the input list untouched.
     */
    public static ArrayList removeHidden(ArrayList<GalleryData> list) {
        ArrayList newList = new ArrayList();
        for (GalleryData data : list) {
            if (!data.failed) {
                newList.add(data);
            }
        }
        return newList;
    }

    public static GalleryFilter imageSearchFilter = new GalleryFilter() {
        // Holds the message from the most recent rejection, and it stays set after later items are
        // accepted; this one instance is shared by all callers.
        private String errorMessage = "";

        public String getErrorMessage() {
            return errorMessage;
        }

        public boolean accepts(GalleryItemInfo data) {
            SettingConfigStore settingConfigStore = ShopeeApplication.getInstance().userComponent.settingConfigStore();
            // The limits are read from the user component's store on every call, so a config
            // change applies to the next check.
            final int minSize = settingConfigStore.imageSearchPhotoLibMinSize();
            final int maxRatio = settingConfigStore.imageSearchPhotoLibRatio();
            int width = data.getWidth();
            int height = data.getHeight();
            // Only when both dimensions are zero are the checks skipped; a single zero dimension
            // still goes through the size check.
            if (width == 0 && height == 0) {
                return true;
            } else if (width < minSize || height < minSize) {
                errorMessage = o0.u(
                        R.string.error_image_too_small,
                        minSize,
                        minSize);
                AppLogger.log(errorMessage);
                return false;
            } else {
                float ratio;
                // The ratio is always the long side over the short side, so it is at least 1; for
                // example, 3000x1000 gives 3.0, which is rejected when maxRatio is 2.
                if (width > height) {
                    ratio = (float) width / height;
                } else {
                    ratio = (float) height / width;
                }
                if (ratio > maxRatio) {
                    // maxRatio serves both as the plural quantity and as the format argument.
                    errorMessage = ShopeeApplication.getInstance().getResources().getQuantityString(R.plurals.error_image_too_long_plurals, maxRatio, maxRatio);
                    AppLogger.log(errorMessage);
                    return false;
                } else {
                    return true;
                }
            }
        }
    };

    static {
        // Defined inside the static block, so it can be reached only through the registry.
        GalleryFilter mallFilter = new GalleryFilter() {
            public String getErrorMessage() {
                // Reads the same limits as accepts, so the message matches the thresholds in force
                // at that moment.
                int mallImageMinWidth = SettingConfigStore.getInstance().getMallImageMinWidth();
                int mallImageMinHeight = SettingConfigStore.getInstance().getMallImageMinHeight();
                return o0.u(
                        R.string.error_image_resolution,
                        mallImageMinWidth,
                        mallImageMinHeight);
            }

            public boolean accepts(GalleryItemInfo info) {
                int mallImageMinWidth = SettingConfigStore.getInstance().getMallImageMinWidth();
                int mallImageMinHeight = SettingConfigStore.getInstance().getMallImageMinHeight();

                // Any item with a nonzero video time passes whatever its size, so a 100x100 clip
                // is accepted.
                return (info.getWidth() >= mallImageMinWidth && info.getHeight() >= mallImageMinHeight) ||
                        (info.getWidth() == 0 && info.getHeight() == 0) ||
                        info.getVideoTime() != 0;
            }
        };

        // populate registry
        filterRegistry.put("FILTER_MALL", mallFilter);
        // imageSearchFilter is already set here, because static initialisers run in textual order
        // and its field comes before this block.
        filterRegistry.put("FILTER_IMAGE_SEARCH", imageSearchFilter);
    }
}
