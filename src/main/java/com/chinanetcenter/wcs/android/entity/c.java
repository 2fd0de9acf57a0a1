// The app's own holder that its shrinker placed in the WCS upload SDK's package (it is no part of
// that SDK): the APM session (Session.startNewSession starts a fresh one, read back for every
// portal report) and the image memory cache that the APM image config hands over, and sends the
// network monitor's reports (l). It also keeps
// the WCS upload SDK's slice cache registry (h, j, b), which the uploaders clear before a new upload.
package com.chinanetcenter.wcs.android.entity;

import com.dalveren.core.imageloader.glide.apms.ApmsMemoryCache;
import com.dalveren.luban.common.model.portal.PortalInfo;
import com.dalveren.luban.common.utils.breadcrumbs.Breadcrumbs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class c {

    private static final c INSTANCE = new c();

    /** The WCS upload SDK's slice caches of resumable uploads; guarded by h()'s monitor. */
    public static final List<b_2> b = new ArrayList<>();

    /** The shared slice cache registry (the lock for b). */
    public static c h() {
        return INSTANCE;
    }

    /** The slice cache kept under key (file name + ":" + scope), or null. */
    public synchronized b_2 j(String key) {
        for (b_2 cache : b) {
            if (cache.a.equals(key)) {
                return cache;
            }
        }
        return null;
    }

    /** The current session; null until the first one is started. */
    public static volatile PortalInfo.SessionInfo f_3;

    /** The image memory cache that APM watches. */
    public static volatile ApmsMemoryCache e_3;

    /** Image requests go through OkHttp without its cache (ImageLoaderInitTask's toggle). */
    public static volatile boolean d;

    /** The shared holder, read where the app's log calls stood; nothing is logged through it. */
    public static c k() {
        return INSTANCE;
    }

    /** The network monitor's report scene and event in the SSZ tracking (this client's own numbers). */
    public static final int NETWORK_MONITOR_SCENE_ID = 16;
    public static final int NETWORK_MONITOR_EVENT_ID = 60010;

    /** Sends one network monitor report (its JSON) through the SSZ tracking, stamped now. */
    public static void l(String data) {
        com.dalveren.sz.ssztracking.SSZTracker.report(NETWORK_MONITOR_SCENE_ID, NETWORK_MONITOR_EVENT_ID,
                System.currentTimeMillis(), data);
    }

    /** Session.startNewSession: a session with a fresh id, started now. */
    public static void o() {
        PortalInfo.SessionInfo session = new PortalInfo.SessionInfo();
        session.setId(UUID.randomUUID().toString());
        session.setStartedAt(Breadcrumbs.INSTANCE.getDateFormatter().getValue().format(new Date()));
        f_3 = session;
    }
}
