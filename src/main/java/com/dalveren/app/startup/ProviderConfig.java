/*
 * Static tables of content-provider class names used at startup. They hold an allow list, the
 * providers for each LaunchPhase, the providers behind each stored toggle key, and a
 * FirebaseFinishNotifier entry for FirebaseInitProvider. The toggle keys match the four booleans
 * that CcmsToggleListener writes to "provider_config" and that ProviderToggleBootstrap.readBoolean
 * reads back.
 */
package com.dalveren.app.startup;

import com.dalveren.app.util.firebase.FirebaseFinishNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class ProviderConfig {
    /**
     * Some names here, such as FirebaseInitProvider and MlKitInitProvider, also appear in other
     * tables of this class.
     */
    @NotNull
    public static final List<String> allowedProviders = CollectionsKt.listOf("androidx.core.content.FileProvider", "com.facebook.FacebookContentProvider", "android.app.slice.SliceProvider", "com.reactnativecommunity.webview.RNCWebViewFileProvider", "com.reactnativecommunity.webviewv2.RNCWebViewFileProvider", "com.dalveren.appdirstat.data.AppDirStatProvider", "androidx.startup.InitializationProvider", "com.dalveren.sdk.spspdt.utils.sp.SPSSPContentProvider", "androidx.lifecycle.ProcessLifecycleOwnerInitializer", "com.dalveren.app.startup.InitialProvider", "com.dalveren.phoenix.account.SyncAccountProvider", "com.dalveren.luban.common.utils.launch.LaunchTimeProvider", "com.dalveren.shopeetracker.data.ShopeeTrackerContentProvider", "com.huawei.hms.support.api.push.PushProvider", "com.huawei.hms.aaid.InitProvider", "com.huawei.hms.update.provider.UpdateProvider", "com.huawei.agconnect.core.provider.AGConnectInitializeProvider", "com.huawei.updatesdk.fileprovider.UpdateSdkFileProvider", "com.huawei.hms.device.provider.CheckHmsProvider", "com.chuckerteam.chucker.internal.support.ChuckerFileProvider", "com.dalveren.x.util.XPreferencesProvider", "com.dalveren.sz.track.ApcTrackContentProvider", "com.dalveren.tracking.api.TrackContentProvider", "com.google.firebase.provider.FirebaseInitProvider", "com.huawei.hms.mlsdk.common.provider.MLInitializerProvider", "com.google.mlkit.common.internal.MlKitInitProvider");
    /**
     * APPLICATION_CREATE maps to an empty list, and HOMEPAGE_RENDER_END and LOGIN both list
     * ModelDownloadProvider. Each value list is a mutable ArrayList.
     */
    @NotNull
    public static final Map<LaunchPhase, List<String>> phaseProviders = MapsKt.mapOf(new Pair(LaunchPhase.PROVIDER_CREATE, CollectionsKt.arrayListOf("com.dalveren.app.util.ShopeeUncaughtExceptionHandlerContentProvider", "com.huawei.agconnect.core.provider.AGConnectInitializeProvider")), new Pair(LaunchPhase.APPLICATION_CREATE, new ArrayList()), new Pair(LaunchPhase.HOMEPAGE_RENDER_END, CollectionsKt.arrayListOf("com.dalveren.iv.model.ModelDownloadProvider")), new Pair(LaunchPhase.LOGIN, CollectionsKt.arrayListOf("com.dalveren.iv.model.ModelDownloadProvider")), new Pair(LaunchPhase.VNEID_PLUGIN_INSTALLED, CollectionsKt.arrayListOf("com.google.mlkit.common.internal.MlKitInitProvider")));
    /**
     * A raw list that starts empty; none of the initializers here add to it.
     */
    @NotNull
    public static final ArrayList pendingProviders = new ArrayList();
    /**
     * FirebaseInitProvider maps to a one-element list holding FirebaseFinishNotifier.INSTANCE.
     */
    @NotNull
    public static final Map<String, List<FirebaseFinishNotifier>> firebaseProviders = MapsKt.mapOf(new Pair("com.google.firebase.provider.FirebaseInitProvider", CollectionsKt.listOf(FirebaseFinishNotifier.INSTANCE)));
    /**
     * Both names also appear in allowedProviders, and AGConnectInitializeProvider is in the
     * PROVIDER_CREATE list as well.
     */
    @NotNull
    public static final ArrayList initProviders = CollectionsKt.arrayListOf("com.google.firebase.provider.FirebaseInitProvider", "com.huawei.agconnect.core.provider.AGConnectInitializeProvider");
    /**
     * Looking up "multimedia_provider_toggle" gives two provider names, while each of the other
     * three keys gives exactly one.
     */
    @NotNull
    public static final Map<String, List<String>> toggleProviders = MapsKt.mapOf(new Pair("multimedia_provider_toggle", CollectionsKt.listOf("com.dalveren.szconfigurationcenter.SSZContentProvider", "com.dalveren.sz.logupprepare.LogUploaderContentProvider")), new Pair("facebook_provider_toggle", CollectionsKt.listOf("com.dalveren.app.util.FacebookSettingsContentProvider")), new Pair("firebase_perf_provider_toggle", CollectionsKt.listOf("com.google.firebase.perf.provider.FirebasePerfProvider")), new Pair("firebase_init_provider_toggle", CollectionsKt.listOf("com.google.firebase.provider.FirebaseInitProvider")));
}
