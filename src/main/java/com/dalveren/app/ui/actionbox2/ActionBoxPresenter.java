/*
 * Presenter for one action box type that turns view callbacks into interactor requests and reacts
 * to their results. Requests carry whatever actionType holds at the time, which is 0 until
 * onFolderTypeSelected sets it. Most paths end in loadPage, which reloads the list using the
 * groupStates map. groupStates is shared state: onContentUpdated writes it, and loadPage and
 * onDeleteResult read it. The bus hooks are empty here or delegate to eventRegistrar, and
 * subclasses can override them.
 */
package com.dalveren.app.ui.actionbox2;

import android.util.Pair;
import android.view.View;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.domain.interactor.LoadActionsInteractor;
import com.dalveren.app.domain.interactor.MarkGroupSeenInteractor;
import com.dalveren.app.domain.interactor.noti.ClearNotiUnreadInteractor;
import com.dalveren.app.domain.interactor.noti.FolderUnreadCountInteractor;
import com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor;
import com.dalveren.app.domain.interactor.noti.GetNotiUnreadCountInteractor;
import com.dalveren.app.domain.interactor.noti.MarkActionCateListAsReadInteractor;
import com.dalveren.app.domain.interactor.noti.MarkActionListAsReadInteractor;
import com.dalveren.app.domain.interactor.noti.NotiUnreadRemoveInteractor;
import com.dalveren.app.domain.interactor.noti.RemoveActionInteractor;
import com.dalveren.app.ui.actionbox2.notifolder.NotiFolder;
import com.dalveren.app.ui.actionbox2.notifolder.NotiFolderRegistry;
import com.dalveren.app.ui.actionbox2.presenter.ActionBoxPresenterBase;
import com.dalveren.app.util.ListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ActionBoxPresenter extends ActionBoxPresenterBase {

	/**
	 * Per-group view state, keyed by group id in groupStates; only expanded is written in this
	 * class, and actions is not assigned here.
	 */
	public static final class GroupState {
		public boolean expanded;
		public List<ActionContentInfo> actions;
	}

	public final LoadActionsInteractor loadInteractor;
	public final MarkGroupSeenInteractor groupInteractor;
	public final GetNotiUnreadCountInteractor notiInteractor;
	public final FolderUnreadCountInteractor refreshInteractor;
	public final RemoveActionInteractor markReadInteractor;
	public final GetActionIdListInteractor notiManager;
	public final MarkActionListAsReadInteractor dismissInteractor;
	public final MarkActionCateListAsReadInteractor markTypeReadInteractor;
	public final NotiUnreadRemoveInteractor clearInteractor;
	public final ClearNotiUnreadInteractor countInteractor;

	/**
	 * Offset added to the page size in loadPage; only onLoadMore writes it, resetting it to 0.
	 */
	public int loadOffset = 0;
	/**
	 * Type sent with every request; it stays 0 until onFolderTypeSelected latches the first
	 * non-zero type.
	 */
	public int actionType = 0;
	/**
	 * Raw list whose last element, cast to ActionContentInfo, gives the paging cursor in
	 * loadActionContent; onLoadMore replaces it with an empty list.
	 */
	public ArrayList actionItems;
	public int pendingCount;
	/**
	 * An entry exists once onContentUpdated has seen that group; loadPage sends the whole map with
	 * each request.
	 */
	public HashMap<Long, GroupState> groupStates = new HashMap<>();
	public EventRegistrar eventRegistrar = new EventRegistrar(this);

	public ActionBoxPresenter(LoadActionsInteractor loadInteractor, MarkGroupSeenInteractor groupInteractor, GetNotiUnreadCountInteractor notiInteractor, FolderUnreadCountInteractor refreshInteractor, RemoveActionInteractor markReadInteractor, GetActionIdListInteractor notiManager, MarkActionListAsReadInteractor dismissInteractor, MarkActionCateListAsReadInteractor markTypeReadInteractor, NotiUnreadRemoveInteractor clearInteractor, ClearNotiUnreadInteractor countInteractor) {
		this.loadInteractor = loadInteractor;
		this.groupInteractor = groupInteractor;
		this.notiInteractor = notiInteractor;
		this.refreshInteractor = refreshInteractor;
		this.markReadInteractor = markReadInteractor;
		this.notiManager = notiManager;
		this.dismissInteractor = dismissInteractor;
		this.markTypeReadInteractor = markTypeReadInteractor;
		this.clearInteractor = clearInteractor;
		this.countInteractor = countInteractor;
	}

	@Override
	public final void initView() {
		// Unregisters before refreshCounts runs; registration happens only in refreshView.
		unregisterBus();
		refreshCounts();
	}

	@Override
	public final void onShow() {
		prepareBus();
	}

	@Override
	public final void refreshView() {
		registerBus();
	}

	@Override
	public final void onHide() {
		releaseBus();
	}

	@Override
	public void onRefresh() {
		loadPage(false);
	}

	@Override
	public final void onFolderOpened(long id) {
		clearInteractor.execute(new NotiUnreadRemoveInteractor.NotiUnreadRemoveRequest(actionType, id));
	}

	@Override
	public final void onFolderTypeSelected(int type) {
		// Only the first non-zero type sticks: starting from 0, a call with 3 sets it and a later
		// call with 5 is ignored, while a call with 0 leaves it open.
		if (actionType == 0) {
			actionType = type;
		}
	}

	@Override
	public void onLoadMore() {
		// Resets paging, so loadPage asks for 10 and loadActionContent starts from cursor 0.
		this.actionItems = new ArrayList();
		this.loadOffset = 0;
		notiInteractor.execute(new GetNotiUnreadCountInteractor.NotiUnreadCountParams(null));
		refreshInteractor.execute(new FolderUnreadCountInteractor.FolderUnreadCountRequest(null));
		loadPage(true);
		loadActionContent();
		// The placeholder shown here is hidden again by hideLoading or onMarkFailed.
		value.placeholderView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onClearAll() {
		// Sends the same two requests as refreshCounts, then reloads the current page.
		markTypeReadInteractor.execute(new MarkActionCateListAsReadInteractor.MarkActionCateListAsReadRequest(Collections.singletonList(actionType)));
		countInteractor.execute(new ClearNotiUnreadInteractor.ClearNotiUnreadData(actionType));
		loadPage(false);
	}

	@Override
	public final void onRangeChanged(long id, long groupId) {
		// The loading dialog opened here is closed in onNotiEvent when the removal result arrives,
		// whatever its outcome.
		value.loadingController.show();
		markReadInteractor.execute(new RemoveActionInteractor.Data(actionType, id, groupId));
	}

	@Override
	public final void onContentUpdated(ActionContentInfo contentInfo, boolean expanded) {
		// The first report of a group creates its state and runs MarkGroupSeen. Later reports only
		// update expanded, so a group is marked seen at most once per presenter.
		if (this.groupStates.containsKey(contentInfo.getGroupId())) {
			this.groupStates.get(contentInfo.getGroupId()).expanded = expanded;
		} else {
			GroupState state = new GroupState();
			state.expanded = expanded;
			this.groupStates.put(contentInfo.getGroupId(), state);
			groupInteractor.run(new MarkGroupSeenInteractor.Params(contentInfo.getGroupId()));
		}
		// Expanding a group fetches its action ids; collapsing fetches nothing.
		if (expanded) {
			notiManager.loadActionIds(actionType, contentInfo.getGroupId());
		}
	}

	@Override
	public final void onItemRemoved(long id) {
		dismissInteractor.execute(new MarkActionListAsReadInteractor.MarkActionListAsReadParams(Collections.singletonList(id)));
	}

	public void refreshCounts() {
		// Sends the current type to both the category mark-read and the unread-clear interactors.
		markTypeReadInteractor.execute(new MarkActionCateListAsReadInteractor.MarkActionCateListAsReadRequest(Collections.singletonList(actionType)));
		countInteractor.execute(new ClearNotiUnreadInteractor.ClearNotiUnreadData(actionType));
	}

	public final void loadPage(boolean newPage) {
		// The limit is loadOffset + 10, so 10 after onLoadMore's reset.
		loadInteractor.run(new LoadActionsInteractor.Params(actionType, groupStates, loadOffset + 10, Boolean.valueOf(newPage)));
	}

	public void onDeleteResult(Pair<Long, Integer> pair) {
		// Acts only on results for the current type; pair.second is unboxed, so it must be
		// non-null. The list is reloaded, and ids are refreshed only for a group that is known and
		// expanded; an unknown group id is skipped.
		if (pair.second == actionType) {
			loadPage(false);
			long groupId = pair.first;
			if (groupStates.containsKey(groupId)) {
				GroupState state = groupStates.get(groupId);
				if (state.expanded) {
					notiManager.loadActionIds(actionType, groupId);
				}
			}
		}
	}

	public void hideLoading() {
		value.placeholderView.setVisibility(View.GONE);
		loadPage(false);
	}

	public void onMarkFailed(Pair<Long, Integer> pair) {
		int type = pair.second;
		long id = pair.first;
		// Results for other types are ignored; for the current type the placeholder is hidden and
		// the list reloaded.
		if (actionType == type) {
			value.placeholderView.setVisibility(View.GONE);
			loadPage(false);
		}
	}

	/**
	 * Any result hides the loading dialog opened by onRangeChanged; only a Success clears that
	 * folder's unread marker and reloads.
	 */
	public void onNotiEvent(RemoveActionInteractor.Result2 result2) {
		value.loadingController.hide();
		if (result2 instanceof RemoveActionInteractor.Result2.Success) {
			onFolderOpened(((RemoveActionInteractor.Result2.Success) result2).unreadId);
			loadPage(false);
		}
	}

	/**
	 * A removal's result from the bus (ACTION_REMOVE_SUCCESS): handled as onNotiEvent; subclasses
	 * with folders also reload the removed entry's folder.
	 */
	public void onFolderEvent(RemoveActionInteractor.Result2 result2) {
		onNotiEvent(result2);
	}

	/**
	 * Stored action contents changed (ACTION_CONTENT_UPDATE / ACTION_CONTENT_LOAD): the loading
	 * placeholder goes; subclasses with folders also reload their previews.
	 */
	public void onActionsChanged() {
		hideLoading();
	}

	public void loadActionContent() {
		// Runs only when the registry knows a folder for actionType; otherwise nothing is
		// requested.
		NotiFolder notiFolder = NotiFolderRegistry.findByType(actionType);
		if (notiFolder != null) {
			long t1 = 0;
			// The cursor is the id of the last loaded item, or 0 when the list is null or empty,
			// as after onLoadMore.
			if (!ListUtil.isNullOrEmpty(actionItems)) {
				t1 = ((ActionContentInfo) actionItems.get(actionItems.size() - 1)).getId();
			}
			// Uses the interactor from the application's user component rather than the injected
			// notiManager, and asks for 10 ids of the folder's type.
			ShopeeApplication.getInstance().userComponent.getActionIdListInteractor().execute(new GetActionIdListInteractor.Params(t1, 10, notiFolder.getType(), 0L, -1, 8));
		}
	}

	/**
	 * Empty hook called from onShow; subclasses may override it.
	 */
	public void prepareBus() {
	}

	public void registerBus() {
		eventRegistrar.register();
	}

	/**
	 * Empty hook called from onHide; subclasses may override it.
	 */
	public void releaseBus() {
	}

	public void unregisterBus() {
		eventRegistrar.unregister();
	}
}
