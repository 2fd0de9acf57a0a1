/*
 * Adds notification-folder handling to the action-box presenter. It calls refreshFolders, which
 * subclasses implement, after a refresh, a change in actions, a failed mark, or the deletion of an
 * item whose type belongs to a configured folder. While loading action content it also requests
 * folder previews in batches. After a successful folder event it fetches the preview again for
 * that folder's type. Folder membership is decided by the type numbers in
 * NotiFolderRegistry.folders.
 */
package com.dalveren.app.ui.actionbox2.presenter;

import android.util.Pair;

import com.dalveren.app.domain.interactor.LoadActionsInteractor;
import com.dalveren.app.domain.interactor.MarkGroupSeenInteractor;
import com.dalveren.app.domain.interactor.noti.ClearNotiUnreadInteractor;
import com.dalveren.app.domain.interactor.noti.FolderUnreadCountInteractor;
import com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor;
import com.dalveren.app.domain.interactor.noti.GetCategoryFolderPreviewInteractor;
import com.dalveren.app.domain.interactor.noti.GetNotiUnreadCountInteractor;
import com.dalveren.app.domain.interactor.noti.MarkActionCateListAsReadInteractor;
import com.dalveren.app.domain.interactor.noti.MarkActionListAsReadInteractor;
import com.dalveren.app.domain.interactor.noti.NotiUnreadRemoveInteractor;
import com.dalveren.app.domain.interactor.noti.RemoveActionInteractor;
import com.dalveren.app.network.http.data.ActionGetFolderPreview;
import com.dalveren.app.network.processors.action.ActionProcessor;
import com.dalveren.app.network.request.action.FolderPreviewCallback;
import com.dalveren.app.network.request.action.FolderPreviewRequest;
import com.dalveren.app.ui.actionbox2.ActionBoxPresenter;
import com.dalveren.app.ui.actionbox2.notifolder.NotiFolderRegistry;
import com.dalveren.app.ui.actionbox2.notifolder.buyer.BuyerNotiFolder;
import com.dalveren.arch.network.manager.RequestManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public abstract class BaseActionBoxPresenter extends ActionBoxPresenter {
    /**
     * Used only for the single-folder preview reload in onFolderEvent.
     */
    @NotNull
    public final GetCategoryFolderPreviewInteractor folderPreviewInteractor;

    /**
     * The superclass refresh runs first, then folders are refreshed.
     */
    @Override
    public final void onRefresh() {
        super.onRefresh();
        refreshFolders();
    }

    @Override
    public final void onDeleteResult(@NotNull Pair<Long, Integer> pair) {
        super.onDeleteResult(pair);
        // pair.second holds the item's type; e.g. deleting an item of type 51 refreshes folders
        // only when a configured folder reports type 51.
        if (isFolderType(((Number) pair.second).intValue())) {
            refreshFolders();
        }
    }

    @Override
    public final void onActionsChanged() {
        super.onActionsChanged();
        refreshFolders();
    }

    /**
     * Folders are refreshed whatever type the failed item had.
     */
    @Override
    public final void onMarkFailed(Pair<Long, Integer> pair) {
        super.onMarkFailed(pair);
        refreshFolders();
    }

    /**
     * Implemented by subclasses and invoked from onRefresh, onDeleteResult, onActionsChanged and
     * onMarkFailed.
     */
    public abstract void refreshFolders();

    /**
     * Linear scan over the configured folders that returns false for an empty list.
     */
    public static boolean isFolderType(int i) {
        List<BuyerNotiFolder> list = NotiFolderRegistry.folders;
        if (!(list instanceof Collection) || !list.isEmpty()) {
            Iterator<BuyerNotiFolder> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().getType() == i) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void loadActionContent() {
        super.loadActionContent();
        // Folder previews are requested in batches of 10 types
        for (List<BuyerNotiFolder> list : CollectionsKt.chunked(NotiFolderRegistry.folders, 10)) {
            // With 23 configured folders the chunks hold 10, 10 and 3 entries, giving three
            // requests; each type list is presized to its chunk's size.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (BuyerNotiFolder buyerNotiFolder : list) {
                arrayList.add(Integer.valueOf(buyerNotiFolder.getType()));
            }
            FolderPreviewRequest folderPreviewRequest = new FolderPreviewRequest(arrayList);
            // The shared RequestManager is created on first use.
            if (RequestManager.instance == null) {
                RequestManager.instance = new RequestManager();
            }
            // The request is registered with the manager before its API call is enqueued.
            RequestManager.instance.addRequest(folderPreviewRequest);
            // The request body carries the request id as a string and the request's itemIds.
            ActionGetFolderPreview preview = new ActionGetFolderPreview(folderPreviewRequest.requestId.valueAsString(), folderPreviewRequest.itemIds);
            ActionProcessor actionProcessor = new ActionProcessor();
            // The call is enqueued to run asynchronously; FolderPreviewCallback receives the
            // request, the body and a new ActionProcessor for each chunk.
            folderPreviewRequest.api.getActionFolderPreview(preview).enqueue(new FolderPreviewCallback(folderPreviewRequest, preview, actionProcessor));
        }
    }

    @Override
    public final void onFolderEvent(RemoveActionInteractor.Result2 result) {
        super.onFolderEvent(result);
        if (result instanceof RemoveActionInteractor.Result2.Success) {
            RemoveActionInteractor.Result2.Success success = (RemoveActionInteractor.Result2.Success) result;
            Integer num = success.actionCate;
            // The null check must come first: isFolderType takes an int, so a null actionCate
            // would throw on unboxing.
            if (num != null && isFolderType(num)) {
                GetCategoryFolderPreviewInteractor getCategoryFolderPreviewInteractor = this.folderPreviewInteractor;
                int intValue = success.actionCate;
                // Reloads only this folder's preview, passing 0L as the second parameter.
                getCategoryFolderPreviewInteractor.execute(new GetCategoryFolderPreviewInteractor.PreviewParams(intValue, 0L));
            }
        }
    }

    /**
     * Overridden with an empty body, so count refreshes requested through this method do nothing
     * here.
     */
    @Override
    public final void refreshCounts() {
    }

    /**
     * Passes all interactors except folderPreviewInteractor to the superclass and keeps that one
     * for itself.
     */
    public BaseActionBoxPresenter(@NotNull LoadActionsInteractor loadActionsInteractor, @NotNull MarkGroupSeenInteractor markGroupSeenInteractor, @NotNull GetNotiUnreadCountInteractor notiUnreadCountInteractor, @NotNull FolderUnreadCountInteractor folderUnreadCountInteractor, @NotNull RemoveActionInteractor removeActionInteractor, @NotNull GetActionIdListInteractor actionIdListInteractor, @NotNull MarkActionListAsReadInteractor markActionListAsReadInteractor, @NotNull MarkActionCateListAsReadInteractor markActionCateListAsReadInteractor, @NotNull NotiUnreadRemoveInteractor notiUnreadRemoveInteractor, @NotNull ClearNotiUnreadInteractor clearNotiUnreadInteractor, @NotNull GetCategoryFolderPreviewInteractor folderPreviewInteractor) {
        super(loadActionsInteractor, markGroupSeenInteractor, notiUnreadCountInteractor, folderUnreadCountInteractor, removeActionInteractor, actionIdListInteractor, markActionListAsReadInteractor, markActionCateListAsReadInteractor, notiUnreadRemoveInteractor, clearNotiUnreadInteractor);
        this.folderPreviewInteractor = folderPreviewInteractor;
    }
}
