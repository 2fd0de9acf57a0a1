// The app's own holder that its shrinker placed in the WCS upload SDK's package (it is no part of
// that SDK): the APM session (Session.startNewSession starts a fresh one, read back for every
// portal report) and the image memory cache that the APM image config hands over.
package com.chinanetcenter.wcs.android.entity;

import com.dalveren.core.imageloader.glide.apms.ApmsMemoryCache;
import com.dalveren.luban.common.model.portal.PortalInfo;
import com.dalveren.luban.common.utils.breadcrumbs.Breadcrumbs;

import java.util.Date;
import java.util.UUID;

public final class c {

    /** The current session; null until the first one is started. */
    public static volatile PortalInfo.SessionInfo f_3;

    /** The image memory cache that APM watches. */
    public static volatile ApmsMemoryCache e_3;

    /** Session.startNewSession: a session with a fresh id, started now. */
    public static void o() {
        PortalInfo.SessionInfo session = new PortalInfo.SessionInfo();
        session.setId(UUID.randomUUID().toString());
        session.setStartedAt(Breadcrumbs.INSTANCE.getDateFormatter().getValue().format(new Date()));
        f_3 = session;
    }
}
