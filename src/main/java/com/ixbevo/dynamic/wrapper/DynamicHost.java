/*
 * Gathers what the dynamic engine gets from its host app: a StorageBridge, auth launcher,
 * ValueResolver, image loader, permission request, navigator, config reader, RefreshController and
 * tracker, plus cache clearing, pause and resume, and queries for availability, pause state, a
 * timestamp and report params. Two default methods derive the debug switch and analyzer config, so
 * implementers need only supply the abstract members.
 */
package com.ixbevo.dynamic.wrapper;

import com.dalveren.app.dynamic.wrapper.CcmsConfigReader;
import com.dalveren.app.dynamic.wrapper.DynamicAuthLauncher;
import com.dalveren.app.dynamic.wrapper.DynamicImageLoader;
import com.dalveren.app.dynamic.wrapper.DynamicNavigator;
import com.dalveren.app.dynamic.wrapper.PermissionRequest2;
import com.dalveren.video.feedvideolibrary.report.ReportParams;

import org.jetbrains.annotations.NotNull;

public interface DynamicHost {
    @NotNull
    StorageBridge getStorage();
    @NotNull
    DynamicAuthLauncher getUser();
    @NotNull
    ValueResolver getValueResolver();
    @NotNull
    DynamicImageLoader getConfig();
    @NotNull
    PermissionRequest2 getSettings();
    @NotNull
    DynamicNavigator getRequest();
    @NotNull
    CcmsConfigReader getSession();
    @NotNull
    RefreshController refresh();
    @NotNull
    WrapperAction getTracker();
    void clearCache();
    void pause();
    @NotNull
    void resume();
    boolean isAvailable();
    boolean isPaused();
    long getTimestamp();
    ReportParams getReportParams();

    /** Whether the engine traces and logs in debug mode: the app's debug switch. */
    default boolean isDebugEnabled() {
        // Reads the shared EnvUtils field on each call, so a change to that field shows here
        // without recreating the host.
        return com.ixbevo.merge_common.utils.EnvUtils.debugEnabled;
    }

    /** The config the engine's analyzers read their switches from: this host's config reader. */
    default ConfigAccessor getAnalyzerConfig() {
        // Returns whatever getSession returns, so an implementation that changes getSession
        // changes the analyzer config too unless it overrides this method.
        return getSession();
    }
}
