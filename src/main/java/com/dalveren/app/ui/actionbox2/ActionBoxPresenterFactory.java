/*
 * Provider that builds ActionBoxPresenter instances from ten interactor providers. The constructor
 * only stores the providers. Each get() asks every provider for one instance and passes the
 * results to the presenter constructor in its parameter order. Whether the interactors are fresh
 * or shared across presenters depends on the providers passed in.
 */
package com.dalveren.app.ui.actionbox2;

import com.dalveren.app.application.FactoryProvider;
import com.dalveren.app.domain.interactor.GetActionRequiredInteractorFactory;
import com.dalveren.app.domain.interactor.GetChildActionRequiredInteractorFactory;
import com.dalveren.app.domain.interactor.LoadActionsInteractor;
import com.dalveren.app.domain.interactor.MarkGroupSeenInteractor;
import com.dalveren.app.domain.interactor.noti.ClearNotiUnreadInteractor;
import com.dalveren.app.domain.interactor.noti.ClearNotiUnreadInteractorFactory;
import com.dalveren.app.domain.interactor.noti.FolderUnreadCountInteractor;
import com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor;
import com.dalveren.app.domain.interactor.noti.GetNotiUnreadCountInteractor;
import com.dalveren.app.domain.interactor.noti.InteractorFactory;
import com.dalveren.app.domain.interactor.noti.MarkActionCateListAsReadInteractor;
import com.dalveren.app.domain.interactor.noti.MarkActionListAsReadInteractor;
import com.dalveren.app.domain.interactor.noti.ActionIdListSyncInteractorFactory;
import com.dalveren.app.domain.interactor.noti.NotiInteractorFactory;
import com.dalveren.app.domain.interactor.noti.NotiUnreadRemoveFactory;
import com.dalveren.app.domain.interactor.noti.NotiUnreadRemoveInteractor;
import com.dalveren.app.domain.interactor.noti.RemoveActionInteractor;
import com.dalveren.app.domain.interactor.noti.ActionListInteractorFactory;
import com.dalveren.app.ui.home.HomeComponent;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get() returns Object and callers must cast the result to
 * ActionBoxPresenter.
 */
public final class ActionBoxPresenterFactory implements Provider {
	/**
	 * One provider per presenter dependency, each named after the presenter field it feeds.
	 */
	public final Provider<LoadActionsInteractor> loadInteractorProvider;
	public final Provider<MarkGroupSeenInteractor> groupInteractorProvider;
	public final Provider<GetNotiUnreadCountInteractor> notiInteractorProvider;
	public final Provider<FolderUnreadCountInteractor> refreshInteractorProvider;
	public final Provider<RemoveActionInteractor> markReadInteractorProvider;
	public final Provider<GetActionIdListInteractor> notiManagerProvider;
	public final Provider<MarkActionListAsReadInteractor> dismissInteractorProvider;
	public final Provider<MarkActionCateListAsReadInteractor> markTypeReadInteractorProvider;
	public final Provider<NotiUnreadRemoveInteractor> clearInteractorProvider;
	public final Provider<ClearNotiUnreadInteractor> countInteractorProvider;

	/**
	 * Each parameter is a concrete factory assigned straight to the matching Provider field,
	 * except refreshInteractorProvider, which is stored through a raw Provider cast.
	 */
	public ActionBoxPresenterFactory(GetChildActionRequiredInteractorFactory loadInteractorProvider, GetActionRequiredInteractorFactory groupInteractorProvider, InteractorFactory notiInteractorProvider, FactoryProvider refreshInteractorProvider, NotiInteractorFactory markReadInteractorProvider, HomeComponent.ActionIdListInteractorProvider notiManagerProvider, ActionListInteractorFactory dismissInteractorProvider, ActionIdListSyncInteractorFactory markTypeReadInteractorProvider, NotiUnreadRemoveFactory clearInteractorProvider, ClearNotiUnreadInteractorFactory countInteractorProvider) {
		this.loadInteractorProvider = loadInteractorProvider;
		this.groupInteractorProvider = groupInteractorProvider;
		this.notiInteractorProvider = notiInteractorProvider;
		// The raw cast is unchecked, so a provider yielding something other than a
		// FolderUnreadCountInteractor would fail only when get() passes its value to the
		// presenter.
		this.refreshInteractorProvider = (Provider) refreshInteractorProvider;
		this.markReadInteractorProvider = markReadInteractorProvider;
		this.notiManagerProvider = notiManagerProvider;
		this.dismissInteractorProvider = dismissInteractorProvider;
		this.markTypeReadInteractorProvider = markTypeReadInteractorProvider;
		this.clearInteractorProvider = clearInteractorProvider;
		this.countInteractorProvider = countInteractorProvider;
	}

	@Override
	public final Object get() {
		// Each provider is called once per get(), in presenter parameter order. Since all ten
		// interactor types differ, arguments in the wrong order do not compile.
		return new ActionBoxPresenter(
				loadInteractorProvider.get(),
				groupInteractorProvider.get(),
				notiInteractorProvider.get(),
				refreshInteractorProvider.get(),
				markReadInteractorProvider.get(),
				notiManagerProvider.get(),
				dismissInteractorProvider.get(),
				markTypeReadInteractorProvider.get(),
				clearInteractorProvider.get(),
				countInteractorProvider.get()
		);
	}
}
