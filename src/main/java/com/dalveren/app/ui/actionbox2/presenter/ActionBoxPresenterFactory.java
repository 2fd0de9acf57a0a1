/*
 * Injection provider that builds a BuyerActionBoxPresenter. It holds one Provider per interactor
 * the presenter needs. On each get call it asks every one of them for an instance and passes the
 * results to the presenter constructor in that constructor's order. Whether presenters share
 * interactors therefore depends on the providers supplied, not on this class. get returns Object
 * because the class implements the raw Provider type.
 */
package com.dalveren.app.ui.actionbox2.presenter;

import com.dalveren.app.application.FactoryProvider;
import com.dalveren.app.appuser.ActionInteractorFactory;
import com.dalveren.app.domain.interactor.GetActionRequiredInteractorFactory;
import com.dalveren.app.domain.interactor.GetChildActionRequiredInteractorFactory;
import com.dalveren.app.domain.interactor.GetProbeActionInteractor;
import com.dalveren.app.domain.interactor.LoadActionsInteractor;
import com.dalveren.app.domain.interactor.MarkGroupSeenInteractor;
import com.dalveren.app.domain.interactor.noti.ClearNotiUnreadInteractor;
import com.dalveren.app.domain.interactor.noti.ClearNotiUnreadInteractorFactory;
import com.dalveren.app.domain.interactor.noti.FolderUnreadCountInteractor;
import com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor;
import com.dalveren.app.domain.interactor.noti.GetCategoryFolderPreviewInteractor;
import com.dalveren.app.domain.interactor.noti.GetNotiUnreadCountInteractor;
import com.dalveren.app.domain.interactor.noti.InteractorFactory;
import com.dalveren.app.domain.interactor.noti.MarkActionCateListAsReadInteractor;
import com.dalveren.app.domain.interactor.noti.MarkActionListAsReadInteractor;
import com.dalveren.app.domain.interactor.noti.ActionIdListSyncInteractorFactory;
import com.dalveren.app.domain.interactor.noti.MultiProvider;
import com.dalveren.app.domain.interactor.noti.NotiInteractorFactory;
import com.dalveren.app.domain.interactor.noti.NotiUnreadRemoveFactory;
import com.dalveren.app.domain.interactor.noti.NotiUnreadRemoveInteractor;
import com.dalveren.app.domain.interactor.noti.RemoveActionInteractor;
import com.dalveren.app.domain.interactor.noti.ActionListInteractorFactory;
import com.dalveren.app.ui.home.HomeComponent.ActionIdListInteractorProvider;

import javax.inject.Provider;

public final class ActionBoxPresenterFactory implements Provider {
    /**
     * Each field supplies one interactor type; the field's name, not the constructor parameter it
     * came from, tells which.
     */
    public final Provider<ClearNotiUnreadInteractor> clearNotiUnreadInteractorProvider;
    public final Provider<GetCategoryFolderPreviewInteractor> folderPreviewInteractorProvider;
    public final Provider<FolderUnreadCountInteractor> folderUnreadCountInteractorProvider;
    public final Provider<GetActionIdListInteractor> actionIdListInteractorProvider;
    public final Provider<GetNotiUnreadCountInteractor> notiUnreadCountInteractorProvider;
    /**
     * Feeds the presenter's markAllReadInteractor, which refreshFolders runs.
     */
    public final Provider<GetProbeActionInteractor> markAllReadInteractorProvider;
    public final Provider<LoadActionsInteractor> loadActionsInteractorProvider;
    public final Provider<MarkActionCateListAsReadInteractor> markActionCateListAsReadInteractorProvider;
    public final Provider<MarkActionListAsReadInteractor> markActionListAsReadInteractorProvider;
    public final Provider<MarkGroupSeenInteractor> markGroupSeenInteractorProvider;
    public final Provider<NotiUnreadRemoveInteractor> notiUnreadRemoveInteractorProvider;
    public final Provider<RemoveActionInteractor> removeActionInteractorProvider;

    /**
     * Creates a new presenter on every call, and that presenter's constructor registers its bus
     * listeners at once.
     */
    @Override // javax.inject.Provider
    public final Object get() {
        // Providers are called in the constructor's parameter order, from markAllReadInteractor
        // first to folderPreviewInteractor last. Each parameter has its own interactor type, so a
        // misordered argument is a type error.
        return new BuyerActionBoxPresenter(this.markAllReadInteractorProvider.get(), this.loadActionsInteractorProvider.get(), this.markGroupSeenInteractorProvider.get(), this.notiUnreadCountInteractorProvider.get(), this.folderUnreadCountInteractorProvider.get(), this.removeActionInteractorProvider.get(), this.actionIdListInteractorProvider.get(), this.markActionListAsReadInteractorProvider.get(), this.markActionCateListAsReadInteractorProvider.get(), this.notiUnreadRemoveInteractorProvider.get(), this.clearNotiUnreadInteractorProvider.get(), this.folderPreviewInteractorProvider.get());
    }

    /**
     * Parameters are matched to fields by position, and their names differ from the fields they
     * fill, e.g. notiManagerProvider becomes actionIdListInteractorProvider.
     */
    public ActionBoxPresenterFactory(ActionInteractorFactory actionInteractorFactory, GetChildActionRequiredInteractorFactory getChildActionRequiredInteractorFactory, GetActionRequiredInteractorFactory getActionRequiredInteractorFactory, InteractorFactory interactorFactory, FactoryProvider factoryProvider, NotiInteractorFactory notiInteractorFactory, ActionIdListInteractorProvider notiManagerProvider, ActionListInteractorFactory storeServiceFactory, ActionIdListSyncInteractorFactory mixedServiceFactory, NotiUnreadRemoveFactory notiUnreadRemoveFactory, ClearNotiUnreadInteractorFactory clearNotiUnreadInteractorFactory, MultiProvider multiProvider) {
        // This argument and factoryProvider are cast to Provider, so a value that does not
        // implement Provider throws ClassCastException when the factory is built, not later in
        // get. The other arguments are assigned without a cast, so their declared types already
        // are the matching Providers.
        this.markAllReadInteractorProvider = (Provider) actionInteractorFactory;
        this.loadActionsInteractorProvider = getChildActionRequiredInteractorFactory;
        this.markGroupSeenInteractorProvider = getActionRequiredInteractorFactory;
        this.notiUnreadCountInteractorProvider = interactorFactory;
        this.folderUnreadCountInteractorProvider = (Provider) factoryProvider;
        this.removeActionInteractorProvider = notiInteractorFactory;
        this.actionIdListInteractorProvider = notiManagerProvider;
        this.markActionListAsReadInteractorProvider = storeServiceFactory;
        this.markActionCateListAsReadInteractorProvider = mixedServiceFactory;
        this.notiUnreadRemoveInteractorProvider = notiUnreadRemoveFactory;
        this.clearNotiUnreadInteractorProvider = clearNotiUnreadInteractorFactory;
        this.folderPreviewInteractorProvider = multiProvider;
    }
}
