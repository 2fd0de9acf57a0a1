/*
 * Implements ChatSdkInjector by filling the public fields of chat screens, cells and views with
 * ready-made objects. Seven providers are created once in the constructor and wrapped by
 * DoubleCheck, so each one hands out a single shared instance for the life of this injector.
 * Everything else is read from the ChatDataComponent or built anew on each inject call. Every
 * value read from the component is passed to g0.c with a fixed message before any use. Instances
 * are made through Builder, which requires both an ActivityModule and a ChatDataComponent before
 * build.
 */
package com.dalveren.chat.sdk.di;

import android.app.Activity;

import androidx.biometric.g0;

import com.dalveren.app.activity.ChatProviderFactory;
import com.dalveren.app.activity.MiscProvider;
import com.dalveren.app.activity.ModuleProvider;
import com.dalveren.app.appuser.ContactStoreProvider;
import com.dalveren.app.data.store.StoreProvider;
import com.dalveren.chat.sdk.ChatCallback;
import com.dalveren.chat.sdk.ChatConnection;
import com.dalveren.chat.sdk.ChatListener;
import com.dalveren.chat.sdk.data.api.ChatApi;
import com.dalveren.chat.sdk.data.mapper.SpxPayInAdvanceCoordinator;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;
import com.dalveren.chat.sdk.data.store.MessageStore;
import com.dalveren.chat.sdk.data.store.spx.BizChatSpxPayInAdvanceStore;
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton;
import com.dalveren.chat.sdk.di.eventbus.UiEventBus;
import com.dalveren.chat.sdk.di.module.ActivityModule;
import com.dalveren.chat.sdk.domain.data.ConcurrentSetHolder;
import com.dalveren.chat.sdk.domain.data.SeenIdsCache;
import com.dalveren.chat.sdk.domain.data.SeenIdsCacheProvider;
import com.dalveren.chat.sdk.domain.interactor.DeleteClearedMessageInteractor;
import com.dalveren.chat.sdk.domain.interactor.FetchChatMessagesInteractor;
import com.dalveren.chat.sdk.domain.interactor.FetchSpxPayInAdvanceDataInteractor;
import com.dalveren.chat.sdk.domain.interactor.GetConvInteractor;
import com.dalveren.chat.sdk.domain.interactor.GetConvMsgStatusInteractor;
import com.dalveren.chat.sdk.domain.interactor.GetConversationInteractor;
import com.dalveren.chat.sdk.domain.interactor.GetLocalChatMessagesInteractor;
import com.dalveren.chat.sdk.domain.interactor.GetShortcutItemsInteractor;
import com.dalveren.chat.sdk.domain.interactor.InitChatDataInteractor;
import com.dalveren.chat.sdk.domain.interactor.MarkAsReadBizChatInteractor;
import com.dalveren.chat.sdk.domain.interactor.MarkAsUnreadBizChatInteractor;
import com.dalveren.chat.sdk.domain.interactor.MessageCleanupRuleInteractor;
import com.dalveren.chat.sdk.domain.interactor.PNToggleInteractor;
import com.dalveren.chat.sdk.domain.interactor.ReportBizChatTranslationErrorInteractor;
import com.dalveren.chat.sdk.domain.interactor.RetryBizChatTranslationInteractor;
import com.dalveren.chat.sdk.domain.interactor.SearchInSpecificChatInteractor;
import com.dalveren.chat.sdk.domain.interactor.SendMarkAsReadRequestInteractor;
import com.dalveren.chat.sdk.domain.interactor.SendMarkAsUnreadRequestInteractor;
import com.dalveren.chat.sdk.domain.interactor.SendMessageReadInteractor;
import com.dalveren.chat.sdk.domain.interactor.SendTextMessageInteractor;
import com.dalveren.chat.sdk.domain.interactor.SyncConversationInteractor;
import com.dalveren.chat.sdk.domain.interactor.UpdateLastMessageInteractor;
import com.dalveren.chat.sdk.domain.repository.ChatRepository;
import com.dalveren.chat.sdk.domain.repository.InteractionRepository;
import com.dalveren.chat.sdk.domain.repository.MessageRepository;
import com.dalveren.chat.sdk.stickybanner.StickyBannerLoader;
import com.dalveren.chat.sdk.ui.base.PresenterAttachable;
import com.dalveren.chat.sdk.ui.chatroom.BaseBizChatActivity;
import com.dalveren.chat.sdk.ui.chatroom.BizChatMessageSender;
import com.dalveren.chat.sdk.ui.chatroom.BizChatPresenter;
import com.dalveren.chat.sdk.ui.chatroom.ChatContentContainer;
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomState;
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomStateProvider;
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomView;
import com.dalveren.chat.sdk.ui.chatroom.cell.ChatLocalMessageCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.ChatMessageCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.BubbleMessageCell;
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

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class DaggerChatSdkComponent implements ChatSdkInjector {
    /**
     * Each of the seven provider fields is assigned once in the constructor to a DoubleCheck
     * wrapper, so repeated get() calls, even across different inject methods, return the same
     * object. For example, ChatRoomView.mScope, MiniChatView.mScope and
     * ChatSendView2.presenterHost all receive one PresenterAttachable.
     */
    public Provider<PresenterAttachable> basePresenterProvider;
    /**
     * Shared SeenIdsCache. injectChatRoom reads it twice, for the pay-in-advance fetch and for the
     * presenter, and injectChatRoomView reads it twice as well. All four reads get the same cache.
     */
    public Provider<SeenIdsCache> seenIdsCacheProvider;
    /**
     * Shared CoroutineScope. It goes both to the SpxPayInAdvanceCoordinator built in
     * injectChatRoom and to BaseBizChatActivity.coroutineScope.
     */
    public Provider<CoroutineScope> provideScopeProvider;
    public Provider<LoadingProgress> provideProgressBarProvider;
    public Provider<ChatActionBar> provideActionBarProvider;
    /**
     * The same Activity goes to ChatRoomView.mActivity and MiniChatView.mActivity.
     */
    public Provider<Activity> provideActivityProvider;
    /**
     * The same ChatRoomState goes to ChatMessageCell.chatRoom and
     * ChatLocalMessageCell.chatContext.
     */
    public Provider<ChatRoomState> provideChatViewProvider;
    /**
     * Source of every per-call dependency. Its getters are called again in each inject method
     * instead of being cached in this class, so whether repeated calls return one object depends
     * on the component.
     */
    public final ChatDataComponent component;

    /**
     * Only wraps factories. DoubleCheck defers creation, so no provided object is built until the
     * first get() on its provider.
     */
    public DaggerChatSdkComponent(ActivityModule messageModule, ChatDataComponent component) {
        this.component = component;
        basePresenterProvider = DoubleCheck.provider(new MiscProvider(messageModule, 3));
        seenIdsCacheProvider = DoubleCheck.provider(SeenIdsCacheProvider.INSTANCE);
        provideScopeProvider = DoubleCheck.provider((Provider) new ChatProviderFactory(messageModule, 2));
        provideProgressBarProvider = DoubleCheck.provider(new ModuleProvider(messageModule, 3));
        provideActionBarProvider = DoubleCheck.provider(new ContactStoreProvider(messageModule, 1));
        provideActivityProvider = DoubleCheck.provider(new StoreProvider(messageModule, 1));
        provideChatViewProvider = DoubleCheck.provider(ChatRoomStateProvider.INSTANCE);
    }

    /**
     * Entry point for creating an injector. Builder adds null and presence checks that the public
     * constructor does not perform.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Takes the activity module and the ui component the injector is built from; both are
     * required.
     */
    public static final class Builder {
        private ActivityModule activityModule;
        private ChatDataComponent uiComponent;

        private Builder() {
        }

        /**
         * Preconditions.checkNotNull rejects null immediately, so a null module fails here with
         * NullPointerException rather than later in build.
         */
        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder uiComponent(ChatDataComponent uiComponent) {
            this.uiComponent = Preconditions.checkNotNull(uiComponent);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException for a setter that was never called.
         * The module is checked first, so a builder with neither value set reports ActivityModule.
         */
        public DaggerChatSdkComponent build() {
            Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
            Preconditions.checkBuilderRequirement(uiComponent, ChatDataComponent.class);
            return new DaggerChatSdkComponent(activityModule, uiComponent);
        }
    }

    /**
     * Builds the whole BizChatPresenter graph for a ChatRoomView. Each interactor gets its own
     * dispatcher and repository read just before it is built. Objects are created in dependency
     * order: FetchChatMessagesInteractor needs the SpxPayInAdvanceCoordinator, which in turn needs
     * FetchSpxPayInAdvanceDataInteractor and the shared scope. Every call creates new interactors
     * and a new presenter; only the provider-backed objects are shared with other views.
     */
    @Override
    public void injectChatRoom(ChatRoomView instance) {
        // mScope gets the shared PresenterAttachable, the same one given to the mini chat and the
        // send view.
        instance.mScope = basePresenterProvider.get();
        CoroutineDispatcher conversationDispatcher = component.getDispatcher();
        g0.c(conversationDispatcher, "Cannot return null from a non-@Nullable component method");
        MessageRepository conversationMessageRepository = component.getMessageRepository();
        g0.c(conversationMessageRepository, "Cannot return null from a non-@Nullable component method");
        // The first two interactors take a MessageRepository. The four after them, up to the
        // message sender, each take a ChatRepository.
        GetConversationInteractor getConversationInteractor =
                new GetConversationInteractor(conversationDispatcher, conversationMessageRepository);
        CoroutineDispatcher convDispatcher = component.getDispatcher();
        g0.c(convDispatcher, "Cannot return null from a non-@Nullable component method");
        MessageRepository convMessageRepository = component.getMessageRepository();
        g0.c(convMessageRepository, "Cannot return null from a non-@Nullable component method");
        GetConvInteractor getConvInteractor = new GetConvInteractor(convDispatcher, convMessageRepository);
        CoroutineDispatcher localMessagesDispatcher = component.getDispatcher();
        g0.c(localMessagesDispatcher, "Cannot return null from a non-@Nullable component method");
        ChatRepository localMessagesRepository = component.getChatRepository();
        g0.c(localMessagesRepository, "Cannot return null from a non-@Nullable component method");
        GetLocalChatMessagesInteractor getLocalChatMessagesInteractor =
                new GetLocalChatMessagesInteractor(localMessagesDispatcher, localMessagesRepository);
        CoroutineDispatcher sendTextDispatcher = component.getDispatcher();
        g0.c(sendTextDispatcher, "Cannot return null from a non-@Nullable component method");
        ChatRepository sendTextRepository = component.getChatRepository();
        g0.c(sendTextRepository, "Cannot return null from a non-@Nullable component method");
        SendTextMessageInteractor sendTextMessageInteractor =
                new SendTextMessageInteractor(sendTextDispatcher, sendTextRepository);
        CoroutineDispatcher sendReadDispatcher = component.getDispatcher();
        g0.c(sendReadDispatcher, "Cannot return null from a non-@Nullable component method");
        ChatRepository sendReadRepository = component.getChatRepository();
        g0.c(sendReadRepository, "Cannot return null from a non-@Nullable component method");
        SendMessageReadInteractor sendMessageReadInteractor =
                new SendMessageReadInteractor(sendReadDispatcher, sendReadRepository);
        CoroutineDispatcher pnToggleDispatcher = component.getDispatcher();
        g0.c(pnToggleDispatcher, "Cannot return null from a non-@Nullable component method");
        ChatRepository pnToggleRepository = component.getChatRepository();
        g0.c(pnToggleRepository, "Cannot return null from a non-@Nullable component method");
        PNToggleInteractor pnToggleInteractor = new PNToggleInteractor(pnToggleDispatcher, pnToggleRepository);
        // Groups the three interactors just built for sending text, sending read state and
        // toggling PN into one sender for the presenter.
        BizChatMessageSender messageSender =
                new BizChatMessageSender(sendTextMessageInteractor, sendMessageReadInteractor, pnToggleInteractor);
        // A new MarkAsReadBizChatInteractor from createChatListPresenter. MiniChatView gets a
        // separate instance from the same method.
        MarkAsReadBizChatInteractor markAsReadInteractor = createChatListPresenter();
        CoroutineDispatcher shortcutDispatcher = component.getDispatcher();
        g0.c(shortcutDispatcher, "Cannot return null from a non-@Nullable component method");
        BizChatCallback shortcutBizChatCallback = component.getBizChatPlugin();
        g0.c(shortcutBizChatCallback, "Cannot return null from a non-@Nullable component method");
        GetShortcutItemsInteractor getShortcutItemsInteractor =
                new GetShortcutItemsInteractor(shortcutDispatcher, shortcutBizChatCallback);
        CoroutineDispatcher syncDispatcher = component.getDispatcher();
        g0.c(syncDispatcher, "Cannot return null from a non-@Nullable component method");
        ChatRepository syncRepository = component.getChatRepository();
        g0.c(syncRepository, "Cannot return null from a non-@Nullable component method");
        SyncConversationInteractor syncConversationInteractor =
                new SyncConversationInteractor(syncDispatcher, syncRepository);
        // These two interactors are taken ready-made from the component rather than constructed
        // here.
        SearchInSpecificChatInteractor chatInteractor = component.getChatInteractor();
        g0.c(chatInteractor, "Cannot return null from a non-@Nullable component method");
        GetConvMsgStatusInteractor noticeInteractor = component.getNoticeInteractor();
        g0.c(noticeInteractor, "Cannot return null from a non-@Nullable component method");
        CoroutineDispatcher deleteDispatcher = component.getDispatcher();
        g0.c(deleteDispatcher, "Cannot return null from a non-@Nullable component method");
        MessageRepository deleteMessageRepository = component.getMessageRepository();
        g0.c(deleteMessageRepository, "Cannot return null from a non-@Nullable component method");
        ChatRepository deleteChatRepository = component.getChatRepository();
        g0.c(deleteChatRepository, "Cannot return null from a non-@Nullable component method");
        // Takes both repository kinds, each read separately from the component.
        DeleteClearedMessageInteractor deleteClearedMessageInteractor =
                new DeleteClearedMessageInteractor(deleteDispatcher, deleteMessageRepository, deleteChatRepository);
        RetryTranslationApiHandler translationApi = component.getTranslationApi();
        g0.c(translationApi, "Cannot return null from a non-@Nullable component method");
        MessageStore localStore = component.getLocalStore();
        g0.c(localStore, "Cannot return null from a non-@Nullable component method");
        CoroutineDispatcher retryDispatcher = component.getDispatcher();
        g0.c(retryDispatcher, "Cannot return null from a non-@Nullable component method");
        // Here, and in ReportBizChatTranslationErrorInteractor below, the dispatcher is the last
        // constructor argument rather than the first.
        RetryBizChatTranslationInteractor retryBizChatTranslationInteractor =
                new RetryBizChatTranslationInteractor(translationApi, localStore, retryDispatcher);
        ChatApi reportApi = component.getApi();
        g0.c(reportApi, "Cannot return null from a non-@Nullable component method");
        CoroutineDispatcher reportDispatcher = component.getDispatcher();
        g0.c(reportDispatcher, "Cannot return null from a non-@Nullable component method");
        ReportBizChatTranslationErrorInteractor reportBizChatTranslationErrorInteractor =
                new ReportBizChatTranslationErrorInteractor(reportApi, reportDispatcher);
        CoroutineDispatcher cleanupDispatcher = component.getDispatcher();
        g0.c(cleanupDispatcher, "Cannot return null from a non-@Nullable component method");
        ChatListener cleanupChatListener = component.getJsonParser();
        g0.c(cleanupChatListener, "Cannot return null from a non-@Nullable component method");
        MessageRepository cleanupMessageRepository = component.getMessageRepository();
        g0.c(cleanupMessageRepository, "Cannot return null from a non-@Nullable component method");
        ChatRepository cleanupChatRepository = component.getChatRepository();
        g0.c(cleanupChatRepository, "Cannot return null from a non-@Nullable component method");
        // The UpdateLastMessageInteractor comes from getSyncInteractor and is passed as the last
        // argument to the cleanup-rule interactor.
        UpdateLastMessageInteractor lastMessageInteractor = component.getSyncInteractor();
        g0.c(lastMessageInteractor, "Cannot return null from a non-@Nullable component method");
        MessageCleanupRuleInteractor messageCleanupRuleInteractor = new MessageCleanupRuleInteractor(
                cleanupDispatcher, cleanupChatListener, cleanupMessageRepository, cleanupChatRepository,
                lastMessageInteractor);
        StickyBannerLoader stickyBannerManager = component.getStickyBannerManager();
        g0.c(stickyBannerManager, "Cannot return null from a non-@Nullable component method");
        ChatConnection messageCache = component.getMessageCache();
        g0.c(messageCache, "Cannot return null from a non-@Nullable component method");
        ChatCallback chatConfig = component.getChatConfig();
        g0.c(chatConfig, "Cannot return null from a non-@Nullable component method");
        BizChatCallback bizChatPlugin = component.getBizChatPlugin();
        g0.c(bizChatPlugin, "Cannot return null from a non-@Nullable component method");
        ChatListener jsonParser = component.getJsonParser();
        g0.c(jsonParser, "Cannot return null from a non-@Nullable component method");
        LongListCache cellUtils = component.getCellUtils();
        g0.c(cellUtils, "Cannot return null from a non-@Nullable component method");
        // This dispatcher is read ahead of the pay-in-advance chain. It is used only when
        // FetchChatMessagesInteractor is built, after the coordinator exists.
        CoroutineDispatcher fetchMessagesDispatcher = component.getDispatcher();
        g0.c(fetchMessagesDispatcher, "Cannot return null from a non-@Nullable component method");
        CoroutineDispatcher payInAdvanceDispatcher = component.getDispatcher();
        g0.c(payInAdvanceDispatcher, "Cannot return null from a non-@Nullable component method");
        ChatApi payInAdvanceApi = component.getApi();
        g0.c(payInAdvanceApi, "Cannot return null from a non-@Nullable component method");
        // The same SeenIdsCache instance as seenIdsCache further down, because the provider is
        // wrapped in DoubleCheck.
        SeenIdsCache payInAdvanceSeenIds = seenIdsCacheProvider.get();
        ConcurrentSetHolder payInAdvanceDataSource = component.getDomainDataSource();
        g0.c(payInAdvanceDataSource, "Cannot return null from a non-@Nullable component method");
        BizChatSpxPayInAdvanceStore payInAdvanceStore = component.getPayInAdvanceStore();
        g0.c(payInAdvanceStore, "Cannot return null from a non-@Nullable component method");
        FetchSpxPayInAdvanceDataInteractor fetchSpxPayInAdvanceDataInteractor = new FetchSpxPayInAdvanceDataInteractor(
                payInAdvanceDispatcher, payInAdvanceApi, payInAdvanceSeenIds, payInAdvanceDataSource,
                payInAdvanceStore);
        EventBusSingleton eventBus = component.getEventBus();
        g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
        // The shared scope, which is also the one later assigned to
        // BaseBizChatActivity.coroutineScope.
        CoroutineScope scope = provideScopeProvider.get();
        CoroutineDispatcher coordinatorDispatcher = component.getDispatcher();
        g0.c(coordinatorDispatcher, "Cannot return null from a non-@Nullable component method");
        SpxPayInAdvanceCoordinator payInAdvanceCoordinator =
                new SpxPayInAdvanceCoordinator(fetchSpxPayInAdvanceDataInteractor, eventBus, scope, coordinatorDispatcher);
        // Can only be built after the coordinator, which it takes as its second argument.
        FetchChatMessagesInteractor fetchChatMessagesInteractor =
                new FetchChatMessagesInteractor(fetchMessagesDispatcher, payInAdvanceCoordinator);
        SeenIdsCache seenIdsCache = seenIdsCacheProvider.get();
        ConcurrentSetHolder domainDataSource = component.getDomainDataSource();
        g0.c(domainDataSource, "Cannot return null from a non-@Nullable component method");
        // Twenty-two positional arguments, in the order BizChatPresenter's constructor declares
        // them. When adding a dependency, place it at the matching position.
        instance.mPresenter = new BizChatPresenter(
                getConversationInteractor,
                getConvInteractor,
                getLocalChatMessagesInteractor,
                messageSender,
                markAsReadInteractor,
                getShortcutItemsInteractor,
                syncConversationInteractor,
                chatInteractor,
                noticeInteractor,
                deleteClearedMessageInteractor,
                retryBizChatTranslationInteractor,
                reportBizChatTranslationErrorInteractor,
                messageCleanupRuleInteractor,
                stickyBannerManager, messageCache,
                chatConfig, bizChatPlugin, jsonParser, cellUtils,
                fetchChatMessagesInteractor,
                seenIdsCache, domainDataSource);
        // Progress bar, action bar and activity come from the shared providers. mChatSdkConfig and
        // mCallProvider then come from second calls to the same getters that supplied messageCache
        // and chatConfig to the presenter.
        instance.mProgress = provideProgressBarProvider.get();
        instance.mActionBar = provideActionBarProvider.get();
        instance.mActivity = provideActivityProvider.get();
        ChatConnection chatSdkConfig = component.getMessageCache();
        g0.c(chatSdkConfig, "Cannot return null from a non-@Nullable component method");
        instance.mChatSdkConfig = chatSdkConfig;
        ChatCallback callProvider = component.getChatConfig();
        g0.c(callProvider, "Cannot return null from a non-@Nullable component method");
        instance.mCallProvider = callProvider;
    }

    /**
     * The event publisher read here is only passed to g0.c and not stored. createContextMenu reads
     * it again to build the cell's new ContextMenuController.
     */
    @Override
    public void injectChatCell(BubbleMessageCell instance) {
        g0.c(component.getEventPublisher(), "Cannot return null from a non-@Nullable component method");
        instance.contextMenu = this.createContextMenu();
    }

    /**
     * Builds a MiniBizChatPresenter from two parts. One is a new mark-as-unread interactor,
     * assembled inline the same way createChatListPresenter assembles mark-as-read. The other is a
     * new mark-as-read interactor from that method.
     */
    @Override
    public void injectMiniChat(MiniChatView instance) {
        instance.mActivity = provideActivityProvider.get();
        CoroutineDispatcher dispatcher = component.getDispatcher();
        g0.c(dispatcher, "Cannot return null from a non-@Nullable component method");
        InteractionRepository interactionRepository = component.getInteractionRepository();
        g0.c(interactionRepository, "Cannot return null from a non-@Nullable component method");
        CoroutineDispatcher requestDispatcher = component.getDispatcher();
        g0.c(requestDispatcher, "Cannot return null from a non-@Nullable component method");
        InteractionRepository requestRepository = component.getInteractionRepository();
        g0.c(requestRepository, "Cannot return null from a non-@Nullable component method");
        // The request interactor gets its own dispatcher and repository reads, separate from the
        // ones passed directly to MarkAsUnreadBizChatInteractor.
        SendMarkAsUnreadRequestInteractor requestInteractor =
                new SendMarkAsUnreadRequestInteractor(requestDispatcher, requestRepository);
        ChatListener jsonParser = component.getJsonParser();
        g0.c(jsonParser, "Cannot return null from a non-@Nullable component method");
        BizChatBadgeStore badgeStore = component.getBadgeStore();
        g0.c(badgeStore, "Cannot return null from a non-@Nullable component method");
        MarkAsUnreadBizChatInteractor markAsUnreadInteractor = new MarkAsUnreadBizChatInteractor(
                dispatcher, interactionRepository, requestInteractor, jsonParser, badgeStore);
        MarkAsReadBizChatInteractor markAsReadInteractor = createChatListPresenter();
        instance.mPresenter = new MiniBizChatPresenter(markAsUnreadInteractor, markAsReadInteractor);
        // mScope is the same PresenterAttachable that the chat room and the send view receive.
        instance.mScope = basePresenterProvider.get();
    }

    /**
     * The presenter and the view's uiEventBus each come from a separate getEventPublisher call.
     * presenterHost is the shared PresenterAttachable.
     */
    @Override
    public void injectChatSendView(ChatSendView2 instance) {
        UiEventBus presenterEventBus = component.getEventPublisher();
        g0.c(presenterEventBus, "Cannot return null from a non-@Nullable component method");
        instance.sendPresenter = new ChatSendPresenter2(presenterEventBus);
        instance.presenterHost = basePresenterProvider.get();
        UiEventBus eventBus = component.getEventPublisher();
        g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
        instance.uiEventBus = eventBus;
    }

    /**
     * Each container gets its own new ContextMenuController.
     */
    @Override
    public void injectContentContainer(ChatContentContainer instance) {
        instance.contextMenu = createContextMenu();
    }

    /**
     * chatRoom is the one shared ChatRoomState. chatRuntime is read from getMessageCache, the same
     * getter that feeds ChatRoomView.mChatSdkConfig.
     */
    @Override
    public void injectCellHolder(ChatMessageCell instance) {
        instance.chatRoom = provideChatViewProvider.get();
        ChatConnection chatRuntime = component.getMessageCache();
        g0.c(chatRuntime, "Cannot return null from a non-@Nullable component method");
        instance.chatRuntime = chatRuntime;
    }

    /**
     * Performs no injection and reads nothing from the component.
     */
    @Override
    public void injectNone() {
    }

    /**
     * Each text sub-item gets its own new ContextMenuController.
     */
    @Override
    public void injectCellUnit(TextSubItemView instance) {
        instance.contextMenu = createContextMenu();
    }

    /**
     * Gets the shared ChatRoomState plus a new context menu.
     */
    @Override
    public void injectCellEntry(ChatLocalMessageCell instance) {
        instance.chatContext = provideChatViewProvider.get();
        instance.contextMenu = createContextMenu();
    }

    /**
     * Builds InitChatDataInteractor for the activity from new local-messages and shortcut
     * interactors. It then sets chatSessionCache and coroutineScope from the shared providers. As
     * a result, chatSessionCache is the very SeenIdsCache passed into the interactor, and
     * coroutineScope is the scope the chat room's coordinator uses.
     */
    @Override
    public void injectChatRoomView(BaseBizChatActivity instance) {
        CoroutineDispatcher dispatcher = component.getDispatcher();
        g0.c(dispatcher, "Cannot return null from a non-@Nullable component method");
        SeenIdsCache seenIdsCache = seenIdsCacheProvider.get();
        CoroutineDispatcher localMessagesDispatcher = component.getDispatcher();
        g0.c(localMessagesDispatcher, "Cannot return null from a non-@Nullable component method");
        ChatRepository chatRepository = component.getChatRepository();
        g0.c(chatRepository, "Cannot return null from a non-@Nullable component method");
        GetLocalChatMessagesInteractor localMessagesInteractor =
                new GetLocalChatMessagesInteractor(localMessagesDispatcher, chatRepository);
        CoroutineDispatcher shortcutDispatcher = component.getDispatcher();
        g0.c(shortcutDispatcher, "Cannot return null from a non-@Nullable component method");
        BizChatCallback bizChatPlugin = component.getBizChatPlugin();
        g0.c(bizChatPlugin, "Cannot return null from a non-@Nullable component method");
        GetShortcutItemsInteractor shortcutItemsInteractor =
                new GetShortcutItemsInteractor(shortcutDispatcher, bizChatPlugin);
        MessageRepository messageRepository = component.getMessageRepository();
        g0.c(messageRepository, "Cannot return null from a non-@Nullable component method");
        instance.initChatDataInteractor = new InitChatDataInteractor(
                dispatcher,
                seenIdsCache,
                localMessagesInteractor,
                shortcutItemsInteractor,
                messageRepository
        );
        instance.chatSessionCache = seenIdsCacheProvider.get();
        instance.coroutineScope = provideScopeProvider.get();
    }

    /**
     * Returns a new MarkAsReadBizChatInteractor on every call; it is used by injectChatRoom and
     * injectMiniChat. The request interactor inside gets its own dispatcher and repository reads,
     * separate from the outer ones.
     */
    public MarkAsReadBizChatInteractor createChatListPresenter() {
        CoroutineDispatcher dispatcher = component.getDispatcher();
        g0.c(dispatcher, "Cannot return null from a non-@Nullable component method");
        InteractionRepository interactionRepository = component.getInteractionRepository();
        g0.c(interactionRepository, "Cannot return null from a non-@Nullable component method");
        CoroutineDispatcher requestDispatcher = component.getDispatcher();
        g0.c(requestDispatcher, "Cannot return null from a non-@Nullable component method");
        InteractionRepository requestRepository = component.getInteractionRepository();
        g0.c(requestRepository, "Cannot return null from a non-@Nullable component method");
        SendMarkAsReadRequestInteractor requestInteractor =
                new SendMarkAsReadRequestInteractor(requestDispatcher, requestRepository);
        ChatListener jsonParser = component.getJsonParser();
        g0.c(jsonParser, "Cannot return null from a non-@Nullable component method");
        BizChatBadgeStore badgeStore = component.getBadgeStore();
        g0.c(badgeStore, "Cannot return null from a non-@Nullable component method");
        return new MarkAsReadBizChatInteractor(
                dispatcher,
                interactionRepository,
                requestInteractor,
                jsonParser,
                badgeStore
        );
    }

    /**
     * Returns a new ContextMenuController over the component's event publisher on each call. So
     * every bubble cell, text sub-item, local message cell and content container gets its own
     * controller.
     */
    public ContextMenuController createContextMenu() {
        UiEventBus eventBus = component.getEventPublisher();
        g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
        return new ContextMenuController(eventBus);
    }
}
