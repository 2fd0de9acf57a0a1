/*
 * Persists action ids for notification folders in a DataStore2. Each folder type maps to a
 * SortedSetCache of ids, kept in descending order and saved as a JSON array. The constructor
 * registers a set for each registry folder whose type containsType accepts, and getActionStore
 * adds a set for any other type on first use. getActionIds and removeActionId both go through
 * getActionStore, so they accept any int type. Three JSON maps stored under fixed keys sit beside
 * these sets.
 */
package com.dalveren.app.data.store;

import com.dalveren.app.ui.actionbox2.notifolder.NotiFolder;
import com.dalveren.app.ui.actionbox2.notifolder.NotiFolderRegistry;
import com.dalveren.app.ui.actionbox2.notifolder.buyer.BuyerNotiFolder;
import com.dalveren.app.util.datastore.DataStoreBase;
import com.dalveren.app.util.datastore.GsonPref;
import com.dalveren.app.util.datastore.MapGsonPref;
import com.dalveren.app.util.datastore.SortedSetCache;
import com.dalveren.core.datastore.DataStore2;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;

public final class ActionIdListStore extends DataStoreBase {
    public MapGsonPref<Integer, Long> lastActionIdMap;
    public MapGsonPref<Integer, Long> probeMap;
    /**
     * Keyed by folder type; values are SortedSetCache instances built with
     * Collections.reverseOrder, so the largest id comes first.
     */
    public final ConcurrentHashMap actionStores;
    public MapGsonPref<Long, Long> parentActionMap;

    public ActionIdListStore(DataStore2 dataStore2) {
        super(dataStore2);
        this.probeMap = new MapGsonPref(dataStore2, "ab_probe_map", new ActionIdListStore$1());
        this.lastActionIdMap = new MapGsonPref(dataStore2, "ab_last_action_id_map", new ActionIdListStore$2());
        this.actionStores = new ConcurrentHashMap();
        for (NotiFolder buyerNotiFolder : NotiFolderRegistry.folders) {
            List<BuyerNotiFolder> buyerFolders = NotiFolderRegistry.allFolders;
            if (NotiFolderRegistry.containsType(buyerNotiFolder.getType())) {
                // The key is the tracking name plus "v2", so a name "x" uses "xv2"; "[]" is the
                // pref's starting JSON.
                SortedSetCache sortedSetCache = new SortedSetCache(new GsonPref(dataStore2, buyerNotiFolder.getTrackingName() + "v2", "[]", new ActionIdListStore$3()), Collections.reverseOrder());
                this.actionStores.put(buyerNotiFolder.getType(), sortedSetCache);
            }
        }
        this.parentActionMap = new MapGsonPref(dataStore2, "parent_action_map", new ActionIdListStore$4());
    }

    public final SortedSetCache<Long> getActionStore(int i) {
        // A type the constructor did not set up gets a store under "action_store_" + type + "v2",
        // for example "action_store_3v2" for type 3; later calls reuse that store.
        if (!this.actionStores.containsKey(i)) {
            SortedSetCache sortedSetCache = new SortedSetCache(new GsonPref(this.mDataStore, "action_store_" + i + "v2", "[]", new ActionIdListStore$5()), Collections.reverseOrder());
            this.actionStores.put(i, sortedSetCache);
        }
        return (SortedSetCache) this.actionStores.get(i);
    }

    public final List<Long> getActionIds(int i) {
        SortedSetCache<Long> actionStore = getActionStore(i);
        if (actionStore != null) {
            // toList builds a new list, so callers get a descending snapshot that later changes to
            // the set do not touch.
            SortedSet<Long> cached = actionStore.cache;
            List list;
            if (cached != null) {
                list = CollectionsKt.toList(cached);
            } else {
                // Cache not loaded yet: load it from the stored preference first
                actionStore.updateCache(actionStore.pref.getValue(), true);
                SortedSet<Long> reloaded = actionStore.cache;
                if (reloaded != null) {
                    list = CollectionsKt.toList(reloaded);
                    if (list != null) {
                        return list;
                    }
                }
                // Reached when the cache is still null after the reload.
                list = CollectionsKt.emptyList();
            }
            return list;
        }
        return Collections.emptyList();
    }

    public final void removeActionId(int i, Long l) {
        SortedSetCache<Long> actionStore = getActionStore(i);
        if (actionStore != null) {
            SortedSet<Long> cache = actionStore.getCache();
            // Removing an id that is not present leaves the set unchanged; the set is then handed
            // back to updateCache.
            cache.remove(l);
            actionStore.updateCache(cache, false);
        }
    }

    public final void putProbeEntry(int i, long j) {
        GsonPref mapGsonPref = this.probeMap;
        // The whole map is read, changed and written back. An existing entry for the same type is
        // replaced, so putProbeEntry(2, 100) followed by putProbeEntry(2, 200) leaves {2=200}.
        Map map = (Map) mapGsonPref.getValue();
        map.put(Integer.valueOf(i), Long.valueOf(j));
        mapGsonPref.setValue(map);
    }
}
