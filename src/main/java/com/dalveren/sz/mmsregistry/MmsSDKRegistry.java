/*
 * Carries the Android Context and the pluggable modules that the SDK helpers read.
 * MmsSDKInitializer.registry holds one instance, and SdkUtils and UrlUtils read its public fields
 * directly, each using a fallback when a field is null. Instances come only from a Builder, whose
 * fields the constructor copies one by one. Builder(MmsSDKRegistry) copies them back, so an
 * existing registry can be duplicated, adjusted and rebuilt without touching the original.
 */
package com.dalveren.sz.mmsregistry;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalveren.sz.mmsregistry.modules.AbTestModule;
import com.dalveren.sz.mmsregistry.modules.ApplicationModule2;
import com.dalveren.sz.mmsregistry.modules.ExecutorServiceModule;
import com.dalveren.sz.mmsregistry.modules.HttpModule;
import com.dalveren.sz.mmsregistry.modules.LogModule;
import com.dalveren.sz.mmsregistry.modules.ReportModule;
import com.dalveren.sz.mmsregistry.modules.UserInfoModule2;

public final class MmsSDKRegistry {
    /**
     * The Context sits on an object reachable from the static MmsSDKInitializer.registry, which is
     * the pattern the StaticFieldLeak lint check reports. SdkUtils.getAppContext2 takes
     * getApplicationContext from it.
     */
    @SuppressLint({"StaticFieldLeak"})
    public Context context;
    public ApplicationModule2 applicationModule;
    public UserInfoModule2 userInfoModule;
    public LogModule logModule;
    public ReportModule reportModule;
    public HttpModule networkModule;
    public ExecutorServiceModule executorServiceModule;
    public AbTestModule abTestModule;

    @Override
    public String toString() {
        // optionalModule is printed as a constant null, and no field backs it.
        return "MmsSDKRegistry{context=" + this.context + ", applicationModule=" + this.applicationModule + ", userInfoModule=" + this.userInfoModule + ", logModule=" + this.logModule + ", reportModule=" + this.reportModule + ", networkModule=" + this.networkModule + ", executorServiceModule=" + this.executorServiceModule + ", optionalModule=" + null + ", abTestModule=" + this.abTestModule + '}';
    }

    public MmsSDKRegistry(Builder builder) {
        this.context = builder.context;
        this.applicationModule = builder.applicationModule;
        // The builder names this field userInfoModule2, so it is copied under that name.
        this.userInfoModule = builder.userInfoModule2;
        this.logModule = builder.logModule;
        this.reportModule = builder.reportModule;
        this.networkModule = builder.networkModule;
        this.executorServiceModule = builder.executorServiceModule;
        this.abTestModule = builder.abTestModule;
    }

    public final Context getContext() {
        return this.context;
    }

    public final ReportModule getReportModule() {
        return this.reportModule;
    }

    /**
     * Has no setter methods: callers assign the public fields and pass the builder to the
     * MmsSDKRegistry constructor. Any field left unset is null in the registry.
     */
    public static final class Builder {
        public Context context;
        public ApplicationModule2 applicationModule;
        public UserInfoModule2 userInfoModule2;
        public LogModule logModule;
        public ReportModule reportModule;
        public HttpModule networkModule;
        public ExecutorServiceModule executorServiceModule;
        public AbTestModule abTestModule;

        public Builder() {
        }

        public Builder(MmsSDKRegistry registry) {
            this.context = registry.context;
            this.applicationModule = registry.applicationModule;
            this.userInfoModule2 = registry.userInfoModule;
            this.logModule = registry.logModule;
            this.reportModule = registry.reportModule;
            this.networkModule = registry.networkModule;
            this.executorServiceModule = registry.executorServiceModule;
            this.abTestModule = registry.abTestModule;
        }
    }
}
