/*
 * Wires the chat SDK's UI objects by writing dependencies straight into the fields of image
 * browser layouts, chat activities and views, message cells and the send view. Values come from
 * three places: shared services fetched from the parent ChatDataComponent on every use,
 * ActivityModule or singleton values memoized once per component through Dagger's DoubleCheck, and
 * presenters, interactors and context menu controllers built anew on each call. The constructor
 * must run before any inject method, since it sets the component reference and provider fields
 * that every builder reads. Each inject method builds its presenter graph at call time, so two
 * injected views never share a presenter.
 */
package com.dalveren.chat.sdk.ui.image;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.biometric.g0;

import com.dalveren.app.activity.ChatProviderFactory;
import com.dalveren.app.activity.MiscProvider;
import com.dalveren.app.activity.ModuleProvider;
import com.dalveren.app.appuser.ContactStoreProvider;
import com.dalveren.app.data.store.StoreProvider;
import com.dalveren.chat.sdk.data.api.ChatApi;
import com.dalveren.chat.sdk.data.mapper.SpxPayInAdvanceCoordinator;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;
import com.dalveren.chat.sdk.data.store.MessageStore;
import com.dalveren.chat.sdk.data.store.spx.BizChatSpxPayInAdvanceStore;
import com.dalveren.chat.sdk.di.ChatDataComponent;
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton;
import com.dalveren.chat.sdk.di.eventbus.UiEventBus;
import com.dalveren.chat.sdk.di.module.ActivityModule;
import com.dalveren.chat.sdk.domain.data.ConcurrentSetHolder;
import com.dalveren.chat.sdk.domain.data.SeenIdsCache;
import com.dalveren.chat.sdk.domain.data.SeenIdsCacheProvider;
import com.dalveren.chat.sdk.domain.interactor.SaveImageInteractor;
import com.dalveren.chat.sdk.domain.interactor.FetchChatMessagesInteractor;
import com.dalveren.chat.sdk.domain.interactor.SearchInSpecificChatInteractor;
import com.dalveren.chat.sdk.domain.interactor.DeleteClearedMessageInteractor;
import com.dalveren.chat.sdk.domain.interactor.FetchSpxPayInAdvanceDataInteractor;
import com.dalveren.chat.sdk.domain.interactor.SendMessageReadInteractor;
import com.dalveren.chat.sdk.domain.interactor.SendMarkAsReadRequestInteractor;
import com.dalveren.chat.sdk.domain.interactor.SendMarkAsUnreadRequestInteractor;
import com.dalveren.chat.sdk.domain.interactor.GetConversationInteractor;
import com.dalveren.chat.sdk.domain.interactor.SendTextMessageInteractor;
import com.dalveren.chat.sdk.domain.interactor.GetShortcutItemsInteractor;
import com.dalveren.chat.sdk.domain.interactor.SyncConversationInteractor;
import com.dalveren.chat.sdk.domain.interactor.UpdateLastMessageInteractor;
import com.dalveren.chat.sdk.domain.interactor.GetConvMsgStatusInteractor;
import com.dalveren.chat.sdk.domain.interactor.GetConvInteractor;
import com.dalveren.chat.sdk.domain.interactor.GetLocalChatMessagesInteractor;
import com.dalveren.chat.sdk.domain.interactor.InitChatDataInteractor;
import com.dalveren.chat.sdk.domain.interactor.MarkAsReadBizChatInteractor;
import com.dalveren.chat.sdk.domain.interactor.MarkAsUnreadBizChatInteractor;
import com.dalveren.chat.sdk.domain.interactor.MessageCleanupRuleInteractor;
import com.dalveren.chat.sdk.domain.interactor.ReportBizChatTranslationErrorInteractor;
import com.dalveren.chat.sdk.domain.interactor.PNToggleInteractor;
import com.dalveren.chat.sdk.domain.interactor.RetryBizChatTranslationInteractor;
import com.dalveren.chat.sdk.domain.repository.MessageRepository;
import com.dalveren.chat.sdk.domain.repository.InteractionRepository;
import com.dalveren.chat.sdk.domain.repository.ChatRepository;
import com.dalveren.chat.sdk.ChatListener;
import com.dalveren.chat.sdk.ChatCallback;
import com.dalveren.chat.sdk.ChatConnection;
import com.dalveren.chat.sdk.stickybanner.StickyBannerLoader;
import com.dalveren.chat.sdk.ui.base.PresenterAttachable;
import com.dalveren.chat.sdk.ui.chatroom.BizChatPresenter;
import com.dalveren.chat.sdk.ui.chatroom.BaseBizChatActivity;
import com.dalveren.chat.sdk.ui.chatroom.BizChatMessageSender;
import com.dalveren.chat.sdk.ui.chatroom.ChatContentContainer;
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomState;
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomStateProvider;
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomView;
import com.dalveren.chat.sdk.ui.chatroom.cell.BubbleMessageCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.ChatLocalMessageCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.ChatMessageCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.TextSubItemView;
import com.dalveren.chat.sdk.ui.chatroom.cell.utils.LongListCache;
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuController;
import com.dalveren.chat.sdk.ui.chatroom.minichat.MiniBizChatPresenter;
import com.dalveren.chat.sdk.ui.chatroom.minichat.MiniChatView;
import com.dalveren.chat.sdk.ui.common.ChatActionBar;
import com.dalveren.chat.sdk.ui.common.LoadingProgress;
import com.dalveren.chat.sdk.ui.common.send.ChatSendPresenter2;
import com.dalveren.chat.sdk.ui.common.send.ChatSendView2;
import com.dalveren.plugins.chat.translation.network.RetryTranslationApiHandler;
import com.dalveren.plugins.chatinterface.bizchat.BizChatCallback;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * The provider fields are public and non-final, so code outside this class can replace them after
 * construction and change what later injections receive.
 */
public final class ImageBrowserComponentImpl implements ImageBrowserComponent {
    /**
     * Parent component that supplies the dispatcher, repositories, stores, event buses and several
     * ready-made interactors; it is queried afresh in every getter rather than cached in fields
     * here.
     */
    public final ChatDataComponent chatComponent;
    public Provider<Activity> activityProvider;
    /**
     * Memoized PresenterAttachable handed out as mScope or presenterHost to the image browser,
     * chat room, mini chat and send view, so all of them get one object per component.
     */
    public Provider<PresenterAttachable> chatBaseProvider;
    /**
     * Memoized SeenIdsCache; the same instance goes to BaseBizChatActivity.chatSessionCache,
     * InitChatDataInteractor, FetchSpxPayInAdvanceDataInteractor and BizChatPresenter within this
     * component.
     */
    public Provider<SeenIdsCache> chatDataProvider;
    /**
     * Memoized ChatRoomState shared by ChatLocalMessageCell.chatContext and
     * ChatMessageCell.chatRoom.
     */
    public Provider<ChatRoomState> chatRoomProvider;
    public Provider<LoadingProgress> commonUiProvider;
    public Provider<ChatActionBar> miniChatProvider;
    /**
     * Memoized CoroutineScope given both to BaseBizChatActivity.coroutineScope and to the
     * SpxPayInAdvanceCoordinator inside FetchChatMessagesInteractor, so both receive the same
     * scope object.
     */
    public Provider<CoroutineScope> scopeProvider;

    /**
     * DoubleCheck creates each value on the first get() and returns that same object afterwards,
     * so nothing is built here and each value exists once per component rather than once per
     * injection.
     */
    public ImageBrowserComponentImpl(ActivityModule activityModule, ChatDataComponent chatComponent2) {
        chatComponent = chatComponent2;
        chatBaseProvider = dagger.internal.DoubleCheck.provider(new MiscProvider(activityModule, 3));
        chatDataProvider = dagger.internal.DoubleCheck.provider(SeenIdsCacheProvider.INSTANCE);
        scopeProvider = dagger.internal.DoubleCheck.provider((Provider) new ChatProviderFactory(activityModule, 2));
        commonUiProvider = dagger.internal.DoubleCheck.provider(new ModuleProvider(activityModule, 3));
        miniChatProvider = dagger.internal.DoubleCheck.provider(new ContactStoreProvider(activityModule, 1));
        activityProvider = dagger.internal.DoubleCheck.provider(new StoreProvider(activityModule, 1));
        chatRoomProvider = dagger.internal.DoubleCheck.provider(ChatRoomStateProvider.INSTANCE);
    }

    @Override
    public final void injectImageBrowser(final ImageBrowserLayout instance) {
        // The activity and scope are the same memoized objects this component hands to
        // ChatRoomView and MiniChatView, while the presenter is new for this layout.
        instance.activity = activityProvider.get();
        instance.mPresenter = createImageBrowserPresenter();
        instance.mScope = chatBaseProvider.get();
    }

    @NonNull
    private ImageBrowserPresenter createImageBrowserPresenter() {
        // Each call yields a new presenter and a new SaveImageInteractor; only the dispatcher and
        // event bus come from the parent component.
        return new ImageBrowserPresenter(
                getDispatcher(),
                getEventBus(),
                saveImageInteractor());
    }

    @NonNull
    private SaveImageInteractor saveImageInteractor() {
        // Constructed with only the dispatcher, so saving images needs no repository or store from
        // this graph.
        return new SaveImageInteractor(getDispatcher());
    }

    /**
     * Returns chatComponent.getEventBus(), a different binding from the UiEventBus of
     * getUiEventBus; only ImageBrowserPresenter and the SpxPayInAdvanceCoordinator receive it.
     */
    private EventBusSingleton getEventBus() {
        EventBusSingleton eventBus = chatComponent.getEventBus();
        g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
        return eventBus;
    }

    /**
     * Inherited through ChatSdkInjector; fills a BaseBizChatActivity with a fresh
     * InitChatDataInteractor plus the component-wide SeenIdsCache and CoroutineScope.
     */
    @Override
    public final void injectChatRoomView(BaseBizChatActivity activity) {
        activity.initChatDataInteractor = createInitChatDataInteractor();
        activity.chatSessionCache = chatDataProvider.get();
        activity.coroutineScope = scopeProvider.get();
    }

    @NonNull
    private InitChatDataInteractor createInitChatDataInteractor() {
        // The SeenIdsCache passed here is the same object assigned to activity.chatSessionCache,
        // so the interactor and the activity hold one cache.
        return new InitChatDataInteractor(
            getDispatcher(),
            chatDataProvider.get(),
            getLocalChatMessagesInteractor(),
            getShortcutItemsInteractor(),
            getMessageRepository());
    }

    /**
     * Builds the same kind of interactor as getGetLocalChatMessagesInteractor;
     * InitChatDataInteractor and BizChatPresenter each get their own instance.
     */
    private GetLocalChatMessagesInteractor getLocalChatMessagesInteractor() {
            return new GetLocalChatMessagesInteractor(
                getDispatcher(),
                getChatRepository());
        }

    /**
     * Same construction as getGetShortcutInfoInteractor; this copy feeds only
     * InitChatDataInteractor.
     */
    private GetShortcutItemsInteractor getShortcutItemsInteractor() {
            return new GetShortcutItemsInteractor(
                getDispatcher(),
                getBizChatCallback());
        }

    /**
     * Each call runs createBizChatPresenter, which constructs a new set of interactors, so
     * injecting two ChatRoomViews yields two independent presenters.
     */
    @Override
    public final void injectChatRoom(ChatRoomView instance) {
        instance.mScope = this.chatBaseProvider.get();
        instance.mPresenter = this.createBizChatPresenter();
        instance.mProgress = this.commonUiProvider.get();
        instance.mActionBar = this.miniChatProvider.get();
        instance.mActivity = this.activityProvider.get();
        // mChatSdkConfig receives chatComponent.getMessageCache() and mCallProvider receives
        // chatComponent.getChatConfig(), through getChatSdkConfig and getChatCallback.
        instance.mChatSdkConfig = this.getChatSdkConfig();
        instance.mCallProvider = this.getChatCallback();
    }

    @NonNull
    private PNToggleInteractor getPnToggleInteractor() {
        // One of three send-side interactors grouped by BizChatMessageSender; all three are built
        // on the chat repository.
        return new PNToggleInteractor(getDispatcher(), getChatRepository());
    }

    private SendTextMessageInteractor getSendTextMessageInteractor() {
            return new SendTextMessageInteractor(
                getDispatcher(),
                getChatRepository());
        }

    private SendMessageReadInteractor getSendMessageReadInteractor() {
            return new SendMessageReadInteractor(
                getDispatcher(),
                getChatRepository());
        }

    @NonNull
    private SendMarkAsReadRequestInteractor getSendMarkAsReadRequestInteractor() {
        // Uses the interaction repository rather than the chat repository, and is built only
        // inside getBadgePresenter.
        return new SendMarkAsReadRequestInteractor(
            getDispatcher(),
            getInteractionRepository());
    }

    private BizChatSpxPayInAdvanceStore getBizChatSpxPayInAdvanceStore() {
        // Pay-in-advance store from the parent, consumed only by
        // getFetchSpxPayInAdvanceDataInteractor.
        BizChatSpxPayInAdvanceStore store = chatComponent.getPayInAdvanceStore();
        g0.c(store, "Cannot return null from a non-@Nullable component method");
        return store;
    }

    private RetryTranslationApiHandler deleteChatMessages() {
        // Returns the parent's translation API handler; only getRetryBizChatTranslationInteractor
        // calls this method.
        RetryTranslationApiHandler translationApi = chatComponent.getTranslationApi();
        g0.c(translationApi, "Cannot return null from a non-@Nullable component method");
        return translationApi;
    }

    private MessageStore deleteMessages() {
        // Returns the parent's local MessageStore, used only as the second argument of
        // RetryBizChatTranslationInteractor.
        MessageStore localStore = chatComponent.getLocalStore();
        g0.c(localStore, "Cannot return null from a non-@Nullable component method");
        return localStore;
    }

    private CoroutineDispatcher getDispatcher() {
        // Fetched from the parent on each call instead of being cached; nearly every builder here
        // calls it, some more than once per construction.
        CoroutineDispatcher dispatcher = chatComponent.getDispatcher();
        g0.c(dispatcher, "Cannot return null from a non-@Nullable component method");
        return dispatcher;
    }

    private MessageRepository getMessageRepository() {
        // Feeds InitChatDataInteractor, both conversation interactors,
        // DeleteClearedMessageInteractor and MessageCleanupRuleInteractor.
        MessageRepository messageRepository = chatComponent.getMessageRepository();
        g0.c(messageRepository, "Cannot return null from a non-@Nullable component method");
        return messageRepository;
    }

    private ChatRepository getChatRepository() {
        // Feeds the local-messages, send, read, push-toggle, sync, delete-cleared and cleanup-rule
        // interactors.
        ChatRepository chatRepository = chatComponent.getChatRepository();
        g0.c(chatRepository, "Cannot return null from a non-@Nullable component method");
        return chatRepository;
    }

    private InteractionRepository getInteractionRepository() {
        // Used only on the read-state path: both mark-as-read and both mark-as-unread interactors.
        InteractionRepository interactionRepository = chatComponent.getInteractionRepository();
        g0.c(interactionRepository, "Cannot return null from a non-@Nullable component method");
        return interactionRepository;
    }

    private ChatListener getChatListener() {
        // The ChatListener is bound through chatComponent.getJsonParser(). Keep this call in step with
        // that binding.
        ChatListener chatListener = chatComponent.getJsonParser();
        g0.c(chatListener, "Cannot return null from a non-@Nullable component method");
        // The same lookup feeds BizChatPresenter, MessageCleanupRuleInteractor and both the
        // mark-as-read and mark-as-unread interactors.
        return chatListener;
    }

    private BizChatBadgeStore getBadgeStore() {
        // Used by both MarkAsReadBizChatInteractor and MarkAsUnreadBizChatInteractor.
        BizChatBadgeStore badgeStore = chatComponent.getBadgeStore();
        g0.c(badgeStore, "Cannot return null from a non-@Nullable component method");
        return badgeStore;
    }

    private ChatApi getApi() {
        // Used by FetchSpxPayInAdvanceDataInteractor and ReportBizChatTranslationErrorInteractor.
        ChatApi api = chatComponent.getApi();
        g0.c(api, "Cannot return null from a non-@Nullable component method");
        return api;
    }

    private ConcurrentSetHolder getDomainDataSource() {
        // Goes to FetchSpxPayInAdvanceDataInteractor and, as the last argument, to
        // BizChatPresenter.
        ConcurrentSetHolder domainDataSource = chatComponent.getDomainDataSource();
        g0.c(domainDataSource, "Cannot return null from a non-@Nullable component method");
        return domainDataSource;
    }

    /**
     * Public and built fresh per call, so BizChatPresenter and MiniBizChatPresenter each hold a
     * separate MarkAsReadBizChatInteractor with its own request interactor.
     */
    public final MarkAsReadBizChatInteractor getBadgePresenter() {
            CoroutineDispatcher dispatcher = getDispatcher();
            InteractionRepository interactionRepository = getInteractionRepository();
            // The interaction repository reaches the result twice, once directly and once inside
            // this request interactor, through two separate lookups.
            SendMarkAsReadRequestInteractor interactor = getSendMarkAsReadRequestInteractor();
            ChatListener chatListener = getChatListener();
            BizChatBadgeStore badgeStore = getBadgeStore();
            return new MarkAsReadBizChatInteractor(dispatcher, interactionRepository, interactor, chatListener, badgeStore);
        }

    @NonNull
    private GetConversationInteractor getGetConversationInteractor() {
        // Takes the same arguments as getGetConvInteractor; the two types fill the first two slots
        // of BizChatPresenter.
        return new GetConversationInteractor(getDispatcher(), getMessageRepository());
    }

    @NonNull
    private GetConvInteractor getGetConvInteractor() {
        return new GetConvInteractor(getDispatcher(), getMessageRepository());
    }

    @NonNull
    private GetLocalChatMessagesInteractor getGetLocalChatMessagesInteractor() {
        return new GetLocalChatMessagesInteractor(getDispatcher(), getChatRepository());
    }

    /**
     * Wraps the pay-in-advance data interactor in a new SpxPayInAdvanceCoordinator together with
     * the EventBusSingleton, the component-wide scope and a second dispatcher lookup.
     */
    @NonNull
    private FetchChatMessagesInteractor getFetchChatMessagesInteractor() {
        CoroutineDispatcher dispatcher = getDispatcher();
        FetchSpxPayInAdvanceDataInteractor fetchSpxPayInAdvanceDataInteractor = getFetchSpxPayInAdvanceDataInteractor();
        EventBusSingleton eventBus = getEventBus();
        return new FetchChatMessagesInteractor(
                dispatcher,
                new SpxPayInAdvanceCoordinator(
                        fetchSpxPayInAdvanceDataInteractor,
                        eventBus,
                        scopeProvider.get(),
                        getDispatcher())
        );
    }

    @NonNull
    private FetchSpxPayInAdvanceDataInteractor getFetchSpxPayInAdvanceDataInteractor() {
        CoroutineDispatcher dispatcher = getDispatcher();
        ChatApi api = getApi();
        // Same SeenIdsCache object as the activity, InitChatDataInteractor and BizChatPresenter
        // hold.
        SeenIdsCache seenIdsCache = this.chatDataProvider.get();
        ConcurrentSetHolder domainDataSource = getDomainDataSource();
        BizChatSpxPayInAdvanceStore payInAdvanceStore = getBizChatSpxPayInAdvanceStore();
        return new FetchSpxPayInAdvanceDataInteractor(dispatcher, api, seenIdsCache, domainDataSource, payInAdvanceStore);
    }

    /**
     * Mixes new and parent-owned objects: the search, notice and update-last-message interactors,
     * the sticky banner loader and the long list cache come from chatComponent, while the other
     * interactors are constructed here per call.
     */
    @NonNull
    private BizChatPresenter createBizChatPresenter() {
        return new BizChatPresenter(
                getGetConversationInteractor(),
                getGetConvInteractor(),
                getGetLocalChatMessagesInteractor(),
                getBizChatMessageSender(),
                getBadgePresenter(),
                getGetShortcutInfoInteractor(),
                getSyncConversationInteractor(),
                getChatInteractor(),
                getNoticeInteractor(),
                getDeleteClearedMessageInteractor(),
                getRetryBizChatTranslationInteractor(),
                getReportBizChatTranslationErrorInteractor(),
                getMessageCleanUpRuleInteractor(),
                getStickyBannerLoader(),
                getChatSdkConfig(),
                getChatCallback(),
                getBizChatCallback(),
                getChatListener(),
                getLongListCache(),
                getFetchChatMessagesInteractor(),
                chatDataProvider.get(),
                getDomainDataSource());
    }

    private StickyBannerLoader getStickyBannerLoader() {
        // Returns chatComponent.getStickyBannerManager() typed as StickyBannerLoader.
        StickyBannerLoader stickyBannerLoader = chatComponent.getStickyBannerManager();
        g0.c(stickyBannerLoader, "Cannot return null from a non-@Nullable component method");
        return stickyBannerLoader;
    }

    private LongListCache getLongListCache() {
        // Returns chatComponent.getCellUtils() typed as LongListCache.
        LongListCache longListCache = chatComponent.getCellUtils();
        g0.c(longListCache, "Cannot return null from a non-@Nullable component method");
        return longListCache;
    }

    private SyncConversationInteractor getSyncConversationInteractor() {
            return new SyncConversationInteractor(
                getDispatcher(),
                getChatRepository());
        }

    /**
     * Same construction as getShortcutItemsInteractor; this copy is used only by BizChatPresenter.
     */
    private GetShortcutItemsInteractor getGetShortcutInfoInteractor() {
            return new GetShortcutItemsInteractor(
                getDispatcher(),
                getBizChatCallback());
        }

    @NonNull
    private BizChatMessageSender getBizChatMessageSender() {
        // Groups the three send-side interactors; each is new per call.
        return new BizChatMessageSender(
            getSendTextMessageInteractor(),
            getSendMessageReadInteractor(),
            getPnToggleInteractor());
    }

    @NonNull
    private SearchInSpecificChatInteractor getChatInteractor() {
        // Taken from the parent rather than constructed, so every BizChatPresenter from this
        // component receives whatever the parent returns.
        SearchInSpecificChatInteractor chatInteractor = chatComponent.getChatInteractor();
        g0.c(chatInteractor, "Cannot return null from a non-@Nullable component method");
        return chatInteractor;
    }

    @NonNull
    private ChatConnection getChatSdkConfig() {
        // Returns getMessageCache() typed as ChatConnection; ChatRoomView.mChatSdkConfig,
        // ChatMessageCell.chatRuntime and BizChatPresenter receive it.
        ChatConnection chatConnection = chatComponent.getMessageCache();
        g0.c(chatConnection, "Cannot return null from a non-@Nullable component method");
        return chatConnection;
    }

    @NonNull
    private ChatCallback getChatCallback() {
        // Returns getChatConfig() typed as ChatCallback; it goes to ChatRoomView.mCallProvider and
        // BizChatPresenter.
        ChatCallback chatCallback = chatComponent.getChatConfig();
        g0.c(chatCallback, "Cannot return null from a non-@Nullable component method");
        return chatCallback;
    }

    @NonNull
    private GetConvMsgStatusInteractor getNoticeInteractor() {
        // Like the search interactor, supplied by the parent instead of built here.
        GetConvMsgStatusInteractor noticeInteractor = chatComponent.getNoticeInteractor();
        g0.c(noticeInteractor, "Cannot return null from a non-@Nullable component method");
        return noticeInteractor;
    }

    @NonNull
    private DeleteClearedMessageInteractor getDeleteClearedMessageInteractor() {
        // Takes the message repository and then the chat repository after the dispatcher.
        return new DeleteClearedMessageInteractor(getDispatcher(), getMessageRepository(), getChatRepository());
    }

    @NonNull
    private RetryBizChatTranslationInteractor getRetryBizChatTranslationInteractor() {
        // Argument order is translation handler, local store, then dispatcher, unlike most
        // interactors here, which take the dispatcher first.
        return new RetryBizChatTranslationInteractor(
                deleteChatMessages(),
                deleteMessages(),
                getDispatcher());
    }

    @NonNull
    private ReportBizChatTranslationErrorInteractor getReportBizChatTranslationErrorInteractor() {
        // API first and dispatcher second, again reversing the usual dispatcher-first order.
        return new ReportBizChatTranslationErrorInteractor(
                getApi(),
                getDispatcher());
    }

    @NonNull
    private MessageCleanupRuleInteractor getMessageCleanUpRuleInteractor() {
        // Combines the listener, both repositories and the parent's UpdateLastMessageInteractor.
        return new MessageCleanupRuleInteractor(
                getDispatcher(),
                getChatListener(),
                getMessageRepository(),
                getChatRepository(),
                getUpdateLastMessageInteractor());
    }

    @NonNull
    private UpdateLastMessageInteractor getUpdateLastMessageInteractor() {
        // Returns chatComponent.getSyncInteractor() typed as UpdateLastMessageInteractor.
        UpdateLastMessageInteractor syncInteractor = chatComponent.getSyncInteractor();
        g0.c(syncInteractor, "Cannot return null from a non-@Nullable component method");
        return syncInteractor;
    }

    @NonNull
    private BizChatCallback getBizChatCallback() {
        // Returns chatComponent.getBizChatPlugin(); both GetShortcutItemsInteractor builders and
        // BizChatPresenter use it.
        BizChatCallback bizChatCallback = chatComponent.getBizChatPlugin();
        g0.c(bizChatCallback, "Cannot return null from a non-@Nullable component method");
        return bizChatCallback;
    }

    @Override
    public final void injectChatCell(BubbleMessageCell cell) {
        // The event bus binding is checked although the cell only receives a context menu controller
        g0.c(chatComponent.getEventPublisher(), "Cannot return null from a non-@Nullable component method");
        // Each cell gets its own controller; only the UiEventBus inside it comes from the parent.
        cell.contextMenu = createContextMenuController();
    }

    @NonNull
    public final ContextMenuController createContextMenuController() {
        // Within this class it serves four injectors: BubbleMessageCell, ChatContentContainer,
        // ChatLocalMessageCell and TextSubItemView.
        return new ContextMenuController(getUiEventBus());
    }

    @Override
    public final void injectContentContainer(ChatContentContainer contentLayout) {
        contentLayout.contextMenu = createContextMenuController();
    }

    @Override
    public final void injectCellEntry(ChatLocalMessageCell cell) {
        // Same memoized ChatRoomState that ChatMessageCell.chatRoom receives, so both cell kinds
        // share one room state per component.
        cell.chatContext = chatRoomProvider.get();
        cell.contextMenu = createContextMenuController();
    }

    @Override
    public final void injectMiniChat(MiniChatView view) {
        // Same memoized activity and PresenterAttachable that ChatRoomView gets, paired with a new
        // MiniBizChatPresenter.
        view.mActivity = activityProvider.get();
        view.mPresenter = createMiniBizChatPresenter();
        view.mScope = chatBaseProvider.get();
    }

    @NonNull
    private MiniBizChatPresenter createMiniBizChatPresenter() {
        // Pairs a new mark-as-unread interactor with a new mark-as-read one from
        // getBadgePresenter; both use the interaction repository, chat listener and badge store.
        return new MiniBizChatPresenter(
                getMarkAsUnreadBizChatInteractor(),
                getBadgePresenter());
    }

    @NonNull
    private MarkAsUnreadBizChatInteractor getMarkAsUnreadBizChatInteractor() {
        // Mirrors getBadgePresenter argument for argument, with the unread request interactor in
        // the third slot.
        return new MarkAsUnreadBizChatInteractor(
                getDispatcher(),
                getInteractionRepository(),
                getSendMarkAsUnreadRequestInteractor(),
                getChatListener(),
                getBadgeStore());
    }

    @NonNull
    private SendMarkAsUnreadRequestInteractor getSendMarkAsUnreadRequestInteractor() {
        return new SendMarkAsUnreadRequestInteractor(
                getDispatcher(),
                getInteractionRepository());
    }

    @Override
    public final void injectCellHolder(ChatMessageCell cell) {
        // Receives state only, with no presenter or context menu, unlike the other cell injectors.
        cell.chatRoom = chatRoomProvider.get();
        cell.chatRuntime = getChatSdkConfig();
    }

    @Override
    public final void injectChatSendView(ChatSendView2 view) {
        // The presenter and view.uiEventBus each come from a separate getUiEventBus lookup.
        view.sendPresenter = createChatSendPresenter2();
        view.presenterHost = chatBaseProvider.get();
        view.uiEventBus = getUiEventBus();
    }

    @NonNull
    private ChatSendPresenter2 createChatSendPresenter2() {
        return new ChatSendPresenter2(getUiEventBus());
    }

    @NonNull
    private UiEventBus getUiEventBus() {
        // Returns chatComponent.getEventPublisher() typed as UiEventBus; ContextMenuController,
        // ChatSendPresenter2 and ChatSendView2 receive it.
        UiEventBus eventBus = chatComponent.getEventPublisher();
        g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
        return eventBus;
    }

    @Override
    public final void injectCellUnit(TextSubItemView view) {
        // Like the other cell injectors, this creates a new controller for each view.
        view.contextMenu = createContextMenuController();
    }

    @Override
    public final void injectNone() {
        // No fields to inject
    }
}
