/*
 * Application initializer for the player module. init sets up the context holder, the endpoint
 * layer, the player pool backup and the cloud config, in that order. The lifecycle callbacks
 * forward foreground and background changes to the endpoint layer and register listeners once
 * heavy objects or the SDK are ready. Most callback bodies catch their own exceptions, so a
 * failure here does not reach the app's startup or lifecycle dispatch.
 */
package com.dalveren.sz.mmsplayer;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.google.android.play.core.assetpacks.AppForegroundState;
import com.dalveren.base.AppInitializer;
import com.dalveren.base.app.AppLifecycleCallback;
import com.dalveren.base.react.ReactPackageProvider;
import com.dalveren.base.shopeesdk.ShopeeSdkInitListener;
import com.dalveren.sz.endpoint.EndpointInitializer;
import com.dalveren.sz.endpoint.MmsEndpointReactPackage;
import com.dalveren.sz.endpoint.endpointservice.EndPointServiceManager;
import com.dalveren.sz.endpoint.endpointservice.manager.LegacyConfigManager;
import com.dalveren.sz.loadtask.domainip.DomainIpManager;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.models.ModelUpdateListener;
import com.dalveren.sz.mmsplayer.player.exoplayer.PlayerPool;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.video.feedvideolibrary.rn.SZUploadSDKPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MMSFeatureProvider extends AppInitializer implements ReactPackageProvider, AppLifecycleCallback, ShopeeSdkInitListener {
    private static final String TAG = "MMSFeatureProvider";

    @Override
    public void init(@NotNull Application application) {
        super.init(application);
        // This runs before the other steps, so MmsContextHolder.getContext returns the application
        // for the rest of init and for later callbacks such as the error log in onShopeeSdkInit.
        MmsContextHolder.init(application);
        EndpointInitializer.init(application);
        PlayerPool.getInstance().backupPlayerListIfNeed();
        CloudConfigLoader.init();
    }

    @Override
    public void onWarmUpHeavyObjects() {
        try {
            // A failure to register the listener is dropped silently, and DomainIpManager is still
            // initialized afterwards.
            LegacyConfigManager.getInstance().addListener(new ModelUpdateListener());
        } catch (Throwable throwable) {
            // ignored
        }
        DomainIpManager.INSTANCE.init();
        Thread.currentThread().getName();
    }

    public void onPerformHeavyInitializationTask() {
    }

    @Override
    public void onHomePageRendered() {
    }

    @NotNull
    @Override
    public List<ReactPackage> provideReactPackages() {
        // Each call builds a new mutable list of three packages: this module's native modules and
        // view manager, the upload SDK package and the endpoint package.
        return new ArrayList<>(Arrays.asList(new MmsReactPackage(), new SZUploadSDKPackage(), new MmsEndpointReactPackage()));
    }

    @Override
    public void onAppInBackground() {
        try {
            AppForegroundState.a = false;
            // The registry is a nullable static field; when it is null the background event is not
            // forwarded, but the state assignment above has already run.
            if (EndpointInitializer.registry != null) {
                EndpointInitializer.registry.onAppInBackground();
            }
        } catch (Throwable throwable) {
            MmsLogger.errorWithThrowable(throwable, "onAppInBackground error");
        }
        Thread.currentThread().getName();
    }

    @Override
    public void onAppInForeground() {
        try {
            AppForegroundState.a = true;
            EndpointInitializer.dispatchCallback();
        } catch (Throwable throwable) {
            MmsLogger.errorWithThrowable(throwable, "onAppInForeground error");
        }
        Thread.currentThread().getName();
    }

    @Override
    public void onPostLaunchTask() { //非阻塞首页初次渲染，不应有任何阻塞首页线程的任务
        Thread.currentThread().getName();
    }

    @Override
    public void onShopeeSdkInit() {
        try {
            // Any exception here is logged together with the stored context, which is null if init
            // has not run.
            EndPointServiceManager.getInstance().registerNetworkListener();
        } catch (Exception ex) {
            MmsLogger.errorWithThrowable(ex, "mms onShopeeSdkInit + " + MmsContextHolder.getContext());
        }
        Thread.currentThread().getName();
    }
}
