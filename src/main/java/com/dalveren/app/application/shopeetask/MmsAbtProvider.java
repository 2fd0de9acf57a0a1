/*
 * Adapts the application's ExperimentManager to the AbTestModule interface that the SDK registry
 * is given. It looks the manager up through application.userComponent on every call rather than
 * caching it. String values pass straight through, while long values fall back to 0 on any missing
 * piece or thrown error.
 */
package com.dalveren.app.application.shopeetask;

import com.dalveren.abt.model.AbtV2Experiment;
import com.dalveren.abt.AbtClient;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.ExperimentManager;
import com.dalveren.sz.mmsregistry.modules.AbTestModule;

import kotlin.Result;
import kotlin.ResultKt;

import org.jetbrains.annotations.NotNull;

public final class MmsAbtProvider implements AbTestModule {
    public final ShopeeApplication application;

    @Override
    @NotNull
    public final String getAbTestValue(@NotNull String key) {
        // No fallback is applied here; whatever getExperimentValue returns for the key is returned
        // unchanged.
        return this.application.userComponent.getAppUtils()
                .getExperimentValue(key);
    }

    @Override
    public final long getAbTestLong(@NotNull String key) {
        ExperimentManager experimentManager = this.application.userComponent.getAppUtils();

        // groupId stays null, and the method returns 0, when the key is null, no AbtClient exists,
        // the experiment is unknown, its group id is null, or any step throws.
        Long groupId = null;
        if (key != null) {
            // Any failure while reading the experiment falls back to the default value
            Object runCatching;
            try {
                AbtClient abtClient = experimentManager.abtClient;
                if (abtClient != null) {
                    AbtV2Experiment experiment = abtClient.getExperiment(key);
                    if (experiment != null) {
                        runCatching = experiment.getGroupId();
                    } else {
                        runCatching = null;
                    }
                } else {
                    runCatching = null;
                }
            } catch (Throwable e) {
                // Storing the throwable as a Result failure lets the instanceof check below tell a
                // thrown error apart from a real Long result.
                runCatching = ResultKt.createFailure(e);
            }
            if (!(runCatching instanceof Result.Failure)) {
                groupId = (Long) runCatching;
            }
        }
        // For example, an experiment with group id 7 returns 7L, and a missing experiment returns
        // 0L.
        return (groupId != null) ? groupId.longValue() : 0L;
    }

    public MmsAbtProvider(ShopeeApplication application) {
        this.application = application;
    }

}
