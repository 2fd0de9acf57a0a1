/*
 * Holds cached notification page data as JSON maps in a DataStore2. Each map is a MapPref wrapped
 * around a GsonPref whose starting value is "{}".
 */
package com.dalveren.app.data.store;

import com.dalveren.app.network.http.data.noti.PageResponse;
import com.dalveren.app.util.datastore.DataStoreBase;
import com.dalveren.app.util.datastore.GsonPref;
import com.dalveren.app.util.datastore.MapPref;
import com.dalveren.core.datastore.DataStore2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class NotiPageStore extends DataStoreBase {
    /**
     * Page responses keyed by string, saved as one JSON object under "noti_page_data".
     */
    @NotNull
    public final MapPref<String, PageResponse> pageData;
    /**
     * Integer lists keyed by string, saved under "noti_category_list_data".
     */
    @NotNull
    public final MapPref<String, List<Integer>> categoryListData;

    public NotiPageStore(@NotNull DataStore2 dataStore2) {
        super(dataStore2);
        this.pageData = new MapPref<>(new GsonPref(dataStore2, "noti_page_data", "{}",
                new NotiPageStore$notiPageData$1()));
        this.categoryListData = new MapPref<>(new GsonPref(dataStore2, "noti_category_list_data", "{}",
                new NotiPageStore$notiCategoryListData$1()));
        new NotiPageStore$notiChildPageIdListData$1();
        new NotiPageStore$notiOpenFolderCate$1();
        new NotiPageStore$notiFeatureComponentList$1();
    }
}
