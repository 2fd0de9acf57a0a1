package com.dalveren.app.network.processors.action;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.ActionContentDaoHelper;
import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.database.orm.bean.DBActionContent;
import com.dalveren.app.domain.data.action.ProbeActionResponse;
import com.dalveren.app.network.http.data.ActionGetFolderPreview;
import com.dalveren.app.network.http.data.BaseResponseV4;
import com.dalveren.app.network.http.data.ResponseActionGetFolderPreview;
import com.dalveren.app.util.EventBusHelper;
import com.ixtefen.andriod.appkit.eventbus.AppEvents.CategoryFolderPreviewEvent;
import com.ixtefen.android.appkit.logging.AppLogger;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes the action box's folder preview responses (FolderPreviewCallback's success, and
 * FolderPreviewRequest.notifyFailure's failure): each folder's latest action becomes its probe
 * entry, and the previews go out on the bus as GetCategoryFolderPreviewInteractor sends one.
 */
public final class ActionProcessor {

    public ActionProcessor() {
    }

    /**
     * A failed response (notifyFailure's error code -1) is only logged. A folder whose latest
     * action's content is not stored yet gets an empty preview, as the interactor gives one.
     */
    public void processFolderPreview(ActionGetFolderPreview request,
            BaseResponseV4<ResponseActionGetFolderPreview> response) {
        if (response == null || !response.isSuccess() || response.getLegacyResponse() == null) {
            AppLogger.d("folder preview failed: " + (response == null ? null : response.getErrorMsg()));
            return;
        }
        ActionIdListStore idListStore = ShopeeApplication.getInstance().userComponent.actionIdListStore();
        Map<Integer, ProbeActionResponse> itemsByCategory = new HashMap<>();
        for (ResponseActionGetFolderPreview.ActionFolderPreviewItem item
                : response.getLegacyResponse().getAction_folder_preview_list()) {
            Long actionId = item.getLast_simple_action() == null ? null : item.getLast_simple_action().action_id;
            long previewId = actionId != null ? actionId : -1L;
            idListStore.putProbeEntry(item.getAction_cate(), previewId);
            DBActionContent content = previewId != -1L ? ActionContentDaoHelper.findById(previewId) : null;
            if (content != null && content.getContent() != null && content.getContent().length != 0) {
                itemsByCategory.put(item.getAction_cate(), new ProbeActionResponse(
                        new String(content.getContent(), StandardCharsets.UTF_8), content.getImages()));
            } else {
                itemsByCategory.put(item.getAction_cate(), new ProbeActionResponse());
            }
        }
        CategoryFolderPreviewEvent bus = EventBusHelper.getBus().categoryFolderPreviewEvent;
        bus.data = itemsByCategory;
        bus.send();
    }
}
