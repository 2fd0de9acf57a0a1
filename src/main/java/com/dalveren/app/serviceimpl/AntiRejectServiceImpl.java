/*
 * Hands both the link and its fallback to the anti-reject activity's start helper, which launches
 * from the given context; nothing is opened or checked here.
 */
package com.dalveren.app.serviceimpl;

import android.content.Context;

import com.dalveren.app.ui.auth2.antireject.AntiRejectActivity;
import com.ixbevo.merge_common.services.ExternalLinkOpener;

import org.jetbrains.annotations.NotNull;

public final class AntiRejectServiceImpl implements ExternalLinkOpener {
    @Override
    public final void openLink(@NotNull Context context, @NotNull String link, @NotNull String fallbackLink) {
        AntiRejectActivity.Companion.start(context, link, fallbackLink);
    }
}
