/*
 * A single Provider whose get builds one of three objects, chosen by caseId, from three providers
 * and an owner. Every get call creates a new object and calls get on its providers again. Case 0
 * builds a ShopeeReactPackage, case 1 a ScheduleJobV2Processor, and any other caseId a
 * LocationProviderImpl.
 */
package com.dalveren.app.react;

import com.dalveren.addon.location.LocationProvider;
import com.dalveren.addon.location.impl.LocationProviderImpl;
import com.dalveren.app.appuser.AppUserModule;
import com.dalveren.app.appuser.LocationBackgroundCheck;
import com.dalveren.app.application.lifecycle.ActivityLifecycleHub;
import com.dalveren.app.data.store.StoreHolder;
import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.LocationPromptProvider;
import com.dalveren.chat.sdk.data.processor.notification.ScheduleJobV2Processor;
import com.dalveren.chat.sdk.data.processor.notification.task.BizChatReadOnlyUpdateNotificationProcessor;
import com.dalveren.chat.sdk.data.processor.notification.task.BizChatUnreadNotificationProcessor;
import com.dalveren.chat.sdk.data.processor.notification.task.ChatUpdateMsgStatusProcessor;
import com.dalveren.chat.sdk.data.processor.notification.task.PnToggleReportProcessor;
import com.dalveren.core.filestorage.FileStorage;

import javax.inject.Provider;

public final class SwitchingProvider implements Provider {
    public final Provider firstProvider;
    public final Provider secondProvider;
    /**
     * For cases 0 and 1 this holds a Provider, and for the default case the AppUserModule; get
     * casts it to match.
     */
    public final Object owner;
    public final Provider thirdProvider;

    public final int caseId;

    /**
     * The argument order differs from the fields: the fourth Provider becomes owner and handlerId
     * picks the case.
     */
    public SwitchingProvider(final Provider firstProvider, final Provider secondProvider,final Provider thirdProvider, final Provider owner, final int handlerId){
        this.caseId = handlerId;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.owner = owner;

    }

    @Override
    public final Object get() {
        switch(caseId) {
            case 0:
                // The owner provider supplies the FileStorage as the fourth argument.
                return new ShopeeReactPackage(
                        (EventBusHelper) firstProvider.get(),
                        (FileDownloadInteractor) secondProvider.get(),
                        (StoreHolder) thirdProvider.get(),
                        (FileStorage) ((Provider)owner).get());
            case 1:
                // The four processors come from the three providers and then the owner provider,
                // in that order.
                return new ScheduleJobV2Processor(
                        (BizChatReadOnlyUpdateNotificationProcessor) firstProvider.get(),
                        (BizChatUnreadNotificationProcessor) secondProvider.get(),
                        (ChatUpdateMsgStatusProcessor) thirdProvider.get(),
                        (PnToggleReportProcessor) ((Provider)owner).get());
            // Requires owner to be an AppUserModule, which the four-argument constructor supplies.
            // The background location check is built from the lifecycle hub.
            default: {
                AppUserModule module = (AppUserModule) owner;
                LocationProvider locationProvider = (LocationProvider) firstProvider.get();
                LocationPromptProvider locationPromptProvider = (LocationPromptProvider) secondProvider.get();
                ActivityLifecycleHub activityLifecycleHub = (ActivityLifecycleHub) thirdProvider.get();
                return new LocationProviderImpl(
                        locationProvider,
                        locationPromptProvider,
                        new LocationBackgroundCheck(activityLifecycleHub));
            }
        }
    }

    public SwitchingProvider(AppUserModule owner, Provider firstProvider, Provider secondProvider, Provider thirdProvider) {
        // Fixes caseId at 2, which falls to the default branch and builds a LocationProviderImpl.
        this.caseId = 2;
        this.owner = owner;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }
}
