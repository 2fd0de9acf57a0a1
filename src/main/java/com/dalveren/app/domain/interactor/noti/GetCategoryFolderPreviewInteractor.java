/*
 * Builds the preview of the first notification action in one category folder. onExecute fetches
 * the category's action id list and splits it, against the local content store, into ids and ids
 * whose content is missing. It records the first id as the category's probe entry in
 * ActionIdListStore. It then returns either a SuccessResult mapping the category to a
 * ProbeActionResponse from stored or freshly downloaded content, or an EmptyResult. onSyncResult
 * posts only SuccessResult maps on categoryFolderPreviewEvent. When downloaded content still
 * yields no preview, the interactor re-executes itself with a new lastTimestamp.
 */
package com.dalveren.app.domain.interactor.noti;

import com.ixtefen.andriod.appkit.eventbus.AppEvents.CategoryFolderPreviewEvent;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.data.store.ActionContentDaoHelper;
import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.database.orm.bean.DBActionContent;
import com.dalveren.app.domain.data.action.ProbeActionResponse;
import com.dalveren.app.domain.interactor.base.BackgroundInteractor;
import com.dalveren.app.network.BBRequestId;
import com.dalveren.app.network.http.api.ActionApi;
import com.dalveren.app.network.http.data.noti.GetActionContentResponse;
import com.dalveren.app.network.http.data.noti.GetActionIdListRequest;
import com.dalveren.app.network.http.data.noti.GetActionIdListResponse;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.protocol.action.ActionGetContent;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public final class GetCategoryFolderPreviewInteractor extends BackgroundInteractor {
    @NotNull
    public final ActionApi apiService;
    @NotNull
    public final ActionIdListStore actionIdListStore;
    @NotNull
    public final ActionContentDaoHelper actionContentStore;

    public GetCategoryFolderPreviewInteractor(@NotNull EventBusHelper dataManager,
                                              @NotNull ActionApi apiService,
                                              @NotNull ActionIdListStore actionIdListStore,
                                              @NotNull ActionContentDaoHelper actionContentStore) {
        super(dataManager);
        this.apiService = apiService;
        this.actionIdListStore = actionIdListStore;
        this.actionContentStore = actionContentStore;
    }

    @Override
    public final void onSyncResult(Object data) {
        PreviewResult result = (PreviewResult) data;
        if (result instanceof PreviewResult.SuccessResult) {
            // Emit the folder previews
            CategoryFolderPreviewEvent bus = eventBus.getBus().categoryFolderPreviewEvent;
            bus.data = ((PreviewResult.SuccessResult) result).itemsByCategory;
            bus.send();
        }
    }

    @Override
    public final Object onExecute(@NotNull BackgroundInteractor.InteractorParams data) {
        // Only PreviewParams is accepted; any other params type fails this cast.
        PreviewParams previewParams = (PreviewParams) data;
        PreviewResult previewResponse;
        try {
            // Get the action id list
            Response<GetActionIdListResponse> response =
                    this.apiService.getActionIdList(
                            new GetActionIdListRequest(Integer.valueOf(15),
                                    (Long) previewParams.lastTimestamp,
                                    true,
                                    previewParams.categoryId,
                                    null)
                    ).execute();
            GetActionIdListResponse body = response.body();
            // The body's own success flag must be true as well as the HTTP status; otherwise the
            // whole run returns EmptyResult.
            if (response.isSuccessful() && body != null && body.isSuccess()) {
                // Process the returned actions against the content store
                GetActionIdListResponse.SimpleActionListData actionListData = body.getData();
                List actionActions;
                // A missing data object and a missing list both become an empty list, so the
                // parser never receives null.
                if (actionListData == null || (actionActions = actionListData.getActionActions()) == null) {
                    actionActions = CollectionsKt.emptyList();
                }
                ProcessedIdList processedActions = NotiActionHelper.parseSimpleActions(
                        this.actionContentStore,
                        actionActions,
                        null
                );
                // idList keeps the order the parser returns, and its first element becomes the
                // preview candidate.
                List<Long> actionIds = processedActions.idList;
                // Ids whose content is not stored locally yet
                List<Long> missedContents = processedActions.missedContentList;
                // Get preview id
                Long probeId = CollectionsKt.firstOrNull(actionIds);
                // -1 marks an empty id list. For example, ids [42, 17] give previewId 42, while []
                // gives -1, which is still stored below.
                long previewId = (probeId != null) ? probeId.longValue() : -1L;
                // Store the preview id for this category
                actionIdListStore.putProbeEntry(previewParams.categoryId, previewId);
                // An id listed as missing has no local row, so the store lookup is skipped for it.
                if (previewId != -1L && !missedContents.contains(Long.valueOf(previewId))) {
                    // Get the action content from the content store, if it is not missed
                    DBActionContent actionContent =
                            this.actionContentStore.findById(previewId);
                    // Content must be present and non-empty; an empty byte array falls through to
                    // the code below instead of becoming this preview.
                    if (actionContent != null && actionContent.getContent() != null && actionContent.getContent().length != 0) {
                        previewResponse = new PreviewResult.SuccessResult(
                                MapsKt.mapOf(
                                        new Pair<>(
                                                Integer.valueOf(previewParams.categoryId),
                                                new ProbeActionResponse(
                                                        new String(actionContent.getContent(), Charsets.UTF_8),
                                                        actionContent.getImages())
                                        )
                                )
                        );
                        return previewResponse;
                    }
                }
                // Reaching here with nothing missing still yields a SuccessResult holding
                // an empty ProbeActionResponse, so listeners get an entry for the category.
                if (missedContents.isEmpty()) {
                    previewResponse = new PreviewResult.SuccessResult(
                            MapsKt.mapOf(
                                    new Pair<>(
                                            Integer.valueOf(previewParams.categoryId),
                                            new ProbeActionResponse()
                                    )
                            )
                    );
                } else {
                    // Downloads content only for the ids the parser reported missing, tagged with
                    // a fresh BBRequestId string on each call.
                    Response<GetActionContentResponse> actionContentResponse =
                            this.apiService.getActionContentList(
                                    new ActionGetContent.Builder()
                                            .requestid(new BBRequestId().valueAsString())
                                            .actionid_list(missedContents)
                                            .build()
                            ).execute();
                    GetActionContentResponse actionContentBody = actionContentResponse.body();
                    // This branch checks only the HTTP status and whether a body is present; a
                    // non-2xx status or a missing body returns EmptyResult.
                    if (!actionContentResponse.isSuccessful() || actionContentBody == null) {
                        previewResponse = PreviewResult.EmptyResult.INSTANCE;
                    } else {
                        // Save a list of action contents
                        GetActionContentResponse.ActionContentData actionContentData = actionContentBody.getData();
                        // The contents are saved before the lookup below, so findContentByIds can
                        // see the newly downloaded rows.
                        NotiActionHelper.saveActionContents(
                                this.actionContentStore,
                                actionContentData != null ? actionContentData.getActionContentList() : null);
                        // Get the preview content
                        DBActionContent previewContent = NotiActionHelper.findContentByIds(
                                this.actionContentStore,
                                actionIds);
                        if (previewContent == null) {
                            // No preview content yet, query again
                            int retryCategory = previewParams.categoryId;
                            Long maxValue = CollectionsKt.maxOrNull(actionIds);
                            // The retry's lastTimestamp comes from CollectionsKt.maxOrNull(actionIds), or
                            // DEFAULT_VALUE when that is null.
                            this.execute(new PreviewParams(retryCategory, maxValue != null ? maxValue.longValue() : DEFAULT_VALUE));
                            // The current run returns EmptyResult, so only the retried run can
                            // post a preview.
                            previewResponse = PreviewResult.EmptyResult.INSTANCE;
                        } else {
                            // Replaces the probe entry written earlier with the id of the content
                            // actually found, so the entry matches the returned preview.
                            actionIdListStore.putProbeEntry(previewParams.categoryId, previewContent.getId());
                            previewResponse = new PreviewResult.SuccessResult(
                                    MapsKt.mapOf(
                                            new Pair<>(
                                                    Integer.valueOf(previewParams.categoryId),
                                                    new ProbeActionResponse(
                                                            new String(previewContent.getContent(), Charsets.UTF_8),
                                                            previewContent.getImages())
                                            )
                                    )
                            );
                        }
                    }
                }
            } else {
                previewResponse = PreviewResult.EmptyResult.INSTANCE;
            }
        } catch (Exception exception) {
            AppLogger.d(exception);
            previewResponse = PreviewResult.EmptyResult.INSTANCE;
        }
        // Every path that does not return early has set previewResponse by this point; the early
        // return above covers a preview found locally.
        return previewResponse;
    }

    /**
     * Fallback lastTimestamp for a retry when maxOrNull yields null.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Result of one run; onSyncResult tells the two subclasses apart with instanceof.
     */
    public static abstract class PreviewResult {

        public static final class SuccessResult extends PreviewResult {
            @NotNull
            public final Map<Integer, ProbeActionResponse> itemsByCategory;

            /**
             * The map holds a single entry, keyed by the category id, in each place this class
             * builds it.
             */
            public SuccessResult(@NotNull Map<Integer, ProbeActionResponse> itemsByCategory) {
                this.itemsByCategory = itemsByCategory;
            }
        }

        public static final class EmptyResult extends PreviewResult {
            @NotNull
            public static final EmptyResult INSTANCE = new EmptyResult();
        }
    }

    /**
     * Unlike ClearNotiUnreadData, both strings passed to the base class are the same fixed name
     * for every category and timestamp.
     */
    public static final class PreviewParams extends BackgroundInteractor.InteractorParams {
        public final int categoryId;
        public final long lastTimestamp;

        /**
         * timestamp is stored as lastTimestamp, and onExecute boxes it into the id-list request.
         */
        public PreviewParams(int categoryId, long timestamp) {
            super("GetCategoryFolderPreviewInteractor", "GetCategoryFolderPreviewInteractor", 0, false);
            this.categoryId = categoryId;
            this.lastTimestamp = timestamp;
        }
    }
}
