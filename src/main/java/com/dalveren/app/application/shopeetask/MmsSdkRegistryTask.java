/*
 * Builds an SDK registry from the application's own user-info, app-info, HTTP, log, executor and
 * A/B-test modules, then stores it in MmsSDKInitializer.registry. On first registration it fills
 * empty slots with defaults. When a registry already exists it overlays the new non-null modules
 * onto the existing one. After calling MmsSDKInitializer.init, it logs the registry's toString
 * together with a summary of any non-default app and user info modules, with the token masked.
 */
package com.dalveren.app.application.shopeetask;

import android.content.Context;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.shopeetask.mmssdk.MmsAppInfoProvider;
import com.dalveren.app.application.shopeetask.mmssdk.MmsHttpModule;
import com.dalveren.app.application.shopeetask.mmssdk.MmsLogModule;
import com.dalveren.app.application.shopeetask.mmssdk.MmsUserInfoModule;
import com.dalveren.sz.mmsregistry.MmsSDKInitializer;
import com.dalveren.sz.mmsregistry.MmsSDKRegistry;
import com.dalveren.sz.mmsregistry.defaultimpl.DefaultExecutorModule;
import com.dalveren.sz.mmsregistry.defaultimpl.DefaultHttpModule;
import com.dalveren.sz.mmsregistry.defaultimpl.DefaultLogModule;
import com.dalveren.sz.mmsregistry.defaultimpl.DefaultReportModule;
import com.dalveren.sz.mmsregistry.modules.ApplicationModule2;
import com.dalveren.sz.mmsregistry.modules.DefaultApplicationModule;
import com.dalveren.sz.mmsregistry.modules.DefaultUserInfoModule;
import com.dalveren.sz.mmsregistry.modules.UserInfoModule2;
import com.dalveren.sz.mmsregistry.utils.ReportUtils;
import com.dalveren.sz.mmsregistry.utils.SdkUtils;

import org.jetbrains.annotations.NotNull;

public final class MmsSdkRegistryTask extends BaseConfigTask {
    /**
     * execute reads this copy. When it is null, execute prints the start line and returns without
     * building or touching any registry.
     */
    public final ShopeeApplication shopeeApplication;


    public MmsSdkRegistryTask(ShopeeApplication shopeeApplication) {
        super("MmsSdkRegistryTask", true, shopeeApplication);
        this.shopeeApplication = shopeeApplication;
    }

    @Override
    public final void execute(@NotNull String componentName) {
        System.out.println("MmsSdkRegistryTask started: " + this.shopeeApplication);
        ShopeeApplication app = this.shopeeApplication;
        if (app != null) {
            final MmsAbtProvider abtProvider = new MmsAbtProvider(app);


            MmsSDKRegistry.Builder builder = new MmsSDKRegistry.Builder();
            Context context = app.getApplicationContext();

            if (context != null) {
                // The registry stores the application context of this context, not the context
                // object returned by app.getApplicationContext.
                builder.context = context.getApplicationContext();
            }
            builder.userInfoModule2 = new MmsUserInfoModule(app);
            builder.applicationModule = new MmsAppInfoProvider();

            final MmsHttpModule httpModuleFactory = new MmsHttpModule(app);
            // The network slot is filled only when this check passes. Otherwise it stays null and
            // the first-registration branch may supply a DefaultHttpModule instead.
            if (httpModuleFactory.a() != null) {
                builder.networkModule = httpModuleFactory;
            }
            builder.logModule = new MmsLogModule();


            androidx.camera.camera2.internal.d1 executorServiceModuleFactory = new androidx.camera.camera2.internal.d1(8);
            if (executorServiceModuleFactory.a() != null) {
                builder.executorServiceModule = executorServiceModuleFactory;
            }


            builder.abTestModule = abtProvider;
            // This first instance holds only the modules set on the builder above; both branches
            // below replace it with a new registry before it is stored.
            MmsSDKRegistry registry = new MmsSDKRegistry(builder);
            MmsSDKRegistry localRegistry = MmsSDKInitializer.registry;
            // First registration: keep every supplied module and add a default only where a slot
            // is still null.
            if (localRegistry == null) {
                MmsSDKRegistry.Builder defaultBuilder = new MmsSDKRegistry.Builder(registry);
                if (registry.applicationModule == null) {
                    ApplicationModule2.AppEnvironment defaultAppEnv = ApplicationModule2.AppEnvironment.ENV_UNKNOWN;
                    defaultBuilder.applicationModule = new DefaultApplicationModule(defaultAppEnv, "");
                }
                // The builder's userInfoModule2 slot is what shows up as registry.userInfoModule;
                // the merge branch relies on the same pairing when it copies it back.
                if (registry.userInfoModule == null) {
                    defaultBuilder.userInfoModule2 = new DefaultUserInfoModule();
                }
                if (registry.logModule == null) {
                    defaultBuilder.logModule = new DefaultLogModule();
                }
                // This task never sets a report module, so a default one is added only when a
                // context is present and ReportUtils reports the tracking kit available; otherwise
                // the slot stays null.
                if (registry.reportModule == null && registry.context != null &&
                        ReportUtils.isTrackingKitAvailable()) {
                    defaultBuilder.reportModule = new DefaultReportModule(registry.context);
                }
                if (registry.networkModule == null) {
                    DefaultHttpModule httpModule = new DefaultHttpModule();
                    // A default HTTP or executor module is installed only if it yields a non-null
                    // client or executor; otherwise the slot is left null.
                    if (httpModule.getHttpClient() != null) {
                        defaultBuilder.networkModule = httpModule;
                    }
                }
                if (registry.executorServiceModule == null) {
                    DefaultExecutorModule executorModule = new DefaultExecutorModule();
                    if (executorModule.getExecutorService() != null) {
                        defaultBuilder.executorServiceModule = executorModule;
                    }
                }
                registry = new MmsSDKRegistry(defaultBuilder);
                MmsSDKInitializer.registry = registry;
            } else {
                // An earlier registry exists: start from it and overwrite only with the new
                // non-null modules, so earlier values survive wherever this task supplied nothing.
                MmsSDKRegistry.Builder mergedBuilder = new MmsSDKRegistry.Builder(localRegistry);
                if (registry.context != null) {
                    mergedBuilder.context = registry.context.getApplicationContext();
                }
                if (registry.userInfoModule != null) {
                    mergedBuilder.userInfoModule2 = registry.userInfoModule;
                }
                if (registry.applicationModule != null) {
                    mergedBuilder.applicationModule = registry.applicationModule;
                }
                if (registry.logModule != null) {
                    mergedBuilder.logModule = registry.logModule;
                }
                if (registry.reportModule != null) {
                    mergedBuilder.reportModule = registry.reportModule;
                }
                // Network and executor modules replace the existing ones only when they yield a
                // non-null client or executor.
                if (registry.networkModule != null && registry.networkModule
                        .getHttpClient() != null) {
                    mergedBuilder.networkModule = registry.networkModule;
                }
                if (registry.executorServiceModule != null && registry
                        .executorServiceModule.getExecutorService() != null) {
                    mergedBuilder.executorServiceModule = registry.executorServiceModule;
                }
                // Only the merge branch copies the A/B-test module explicitly; the
                // first-registration branch carries it through the Builder built from the
                // registry.
                if (registry.abTestModule != null) {
                    mergedBuilder.abTestModule = registry.abTestModule;
                }
                registry = new MmsSDKRegistry(mergedBuilder);
                MmsSDKInitializer.registry = registry;
            }

            // init is called only after the static registry has been assigned, in both branches.
            MmsSDKInitializer.init();

            String registryString = MmsSDKInitializer.registry.toString();
            MmsSDKRegistry regAppAndUserInfo = MmsSDKInitializer.registry;
            ApplicationModule2 appModule = regAppAndUserInfo.applicationModule;
            UserInfoModule2 userInfoModule = regAppAndUserInfo.userInfoModule;


            StringBuilder sb = new StringBuilder();
            // Default modules are skipped, so sb stays empty when both slots hold defaults or
            // nulls.
            if (appModule != null && !(appModule instanceof DefaultApplicationModule)) {
                sb.append(" ApplicationModule{regionDomain='")
                        .append(appModule.getRegionDomain()).append('\'')
                        .append(", appEnvironment=")
                        .append(appModule.getAppEnvironment()).append(", appRegion=")
                        .append(appModule.getAppRegion()).append(", appVersion='")
                        .append(appModule.getAppVersion()).append('\'')
                        .append(", appDeviceId='")
                        .append(appModule.getDeviceId()).append('\'')
                        .append(
                                '}').toString();
            }

            if (userInfoModule != null && !(userInfoModule instanceof DefaultUserInfoModule)) {
                // The token itself is masked so it never reaches the log output
                sb.append(" UserInfoModule{userId=")
                        .append(userInfoModule.getUserId())
                        .append(", token='").append(userInfoModule.getToken() != null ? "***" : null).append('\'')
                        .append('}').toString();
            }

            // An empty summary still produces the log line below, ending with an empty
            // appAndUserInfoPrintStr.
            String appAndUserInfoPrintStr = sb.toString();

            String finalPrintStr = "setRegistry " + registryString + ", 补充 appAndUserInfoPrintStr: " + appAndUserInfoPrintStr;

            // A single level-4 line tagged MmsSDK carries both the registry's toString and the
            // module summary.
            SdkUtils.getLogModule().log(4, "MmsSDK", finalPrintStr, null);
        }
    }
}
