/*
 * Builds and holds the object graph for the chat data layer from two inputs, a Logger2 and a
 * ChatSdkComponent that supplies externally owned values such as the Gson, Wire, dispatcher, event
 * bus and API service. The constructor wires providers in dependency order: each factory receives
 * providers assigned earlier in the same constructor. Providers wrapped in DoubleCheck hand out
 * one instance for the life of this component, so the database, stores, repositories and ChatApi
 * are shared by everything built here. The public getters either return one of those shared
 * instances, assemble a new interactor or loader per call, or forward a value straight from the
 * ChatSdkComponent. The nested classes adapt single ChatSdkComponent getters into
 * javax.inject.Provider objects so factories can read those values lazily, when get() is called.
 */
package com.dalveren.chat.sdk.di;

import androidx.biometric.g0;

import com.google.gson.Gson;
import com.dalveren.chat.sdk.data.db.entities.ChatMessageEntity;
import com.dalveren.app.activity.ChatProviderFactory;
import com.dalveren.app.activity.ProcessorWrapperFactory;
import com.dalveren.app.application.ChatRepositoryProvider2;
import com.dalveren.app.application.ChatInteractorFactory;
import com.dalveren.app.application.ChatRepositoryProvider;
import com.dalveren.app.application.FactoryProvider;
import com.dalveren.app.application.ServiceFactory;
import com.dalveren.app.application.ScopedProvider;
import com.dalveren.app.application.ServiceProvider2;
import com.dalveren.app.appuser.BiometricStoreFactory;
import com.dalveren.app.appuser.ProviderFactory;
import com.dalveren.app.appuser.ConfigModuleFactory;
import com.dalveren.app.appuser.DataBridgeFactory;
import com.dalveren.app.appuser.ModuleProvider;
import com.dalveren.app.appuser.TrackingProvider;
import com.dalveren.app.appuser.DataProcessorFactory;
import com.dalveren.app.appuser.RatingStoreProvider;
import com.dalveren.app.appuser.ShakeReactChatProvider;
import com.dalveren.app.domain.interactor.noti.BadgeStoreFactory;
import com.dalveren.app.domain.interactor.noti.InteractorFactory;
import com.dalveren.app.domain.interactor.noti.MultiProvider;
import com.dalveren.app.domain.interactor.noti.StoreServiceFactory;
import com.dalveren.app.react.SwitchingProvider;
import com.dalveren.app.react.dagger2.ReactConfigProvider;
import com.dalveren.app.react.dagger2.ReactDaggerFactory;
import com.dalveren.app.util.ServiceProvider;
import com.dalveren.chat.sdk.ChatCipher;
import com.dalveren.chat.sdk.ChatCallback;
import com.dalveren.chat.sdk.ChatConnection;
import com.dalveren.chat.sdk.config.ChatSdkStoreManager;
import com.dalveren.chat.sdk.ChatListener;
import com.dalveren.chat.sdk.ChatRequestSender;
import com.dalveren.chat.sdk.BizChatController;
import com.dalveren.chat.sdk.config.ChatNetworkUtil;
import com.dalveren.chat.sdk.config.ChatServiceProvider;
import com.dalveren.chat.sdk.config.ChatSwitchProvider;
import com.dalveren.chat.sdk.data.api.ChatApi;
import com.dalveren.chat.sdk.data.api.ChatServiceFactory;
import com.dalveren.chat.sdk.data.api.RequestManager;
import com.dalveren.chat.sdk.data.db.ChatDatabase;
import com.dalveren.chat.sdk.data.mapper.BizChatParser;
import com.dalveren.chat.sdk.data.mapper.BizNotificationTypeParser;
import com.dalveren.chat.sdk.data.mapper.ChatMapperFactory;
import com.dalveren.chat.sdk.data.mapper.ChatSdkConfigHolder;
import com.dalveren.chat.sdk.data.mapper.MapperProvider;
import com.dalveren.chat.sdk.data.processor.ChatSyncProcessorFactory;
import com.dalveren.chat.sdk.data.processor.ChatProcessorFactory;
import com.dalveren.chat.sdk.data.processor.ChatMessageProcessorFactory;
import com.dalveren.chat.sdk.data.processor.ChatNotifierFactory;
import com.dalveren.chat.sdk.data.processor.ChatEventProcessorFactory;
import com.dalveren.chat.sdk.data.processor.extend.ExtendedChatProcessorFactory;
import com.dalveren.chat.sdk.data.processor.notification.NotificationProcessorFactory;
import com.dalveren.chat.sdk.data.processor.notification.task.NotificationTaskSwitchFactory;
import com.dalveren.chat.sdk.data.processor.notification.task.NotificationTaskWorkerFactory;
import com.dalveren.chat.sdk.data.repository.ChatRepositoryFactory;
import com.dalveren.chat.sdk.data.repository.MessageRepositoryFactory;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;
import com.dalveren.chat.sdk.data.store.GroupStore;
import com.dalveren.chat.sdk.data.store.ConversationStore;
import com.dalveren.chat.sdk.data.store.MessageStore;
import com.dalveren.chat.sdk.data.store.StoreRecordProvider;
import com.dalveren.chat.sdk.data.store.spx.BizChatSpxPayInAdvanceStore;
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton;
import com.dalveren.chat.sdk.di.eventbus.UiEventBus;
import com.dalveren.chat.sdk.di.module.BizChatProvider;
import com.dalveren.chat.sdk.di.module.ChatStoreProvider;
import com.dalveren.chat.sdk.domain.data.ConcurrentSetHolder;
import com.dalveren.chat.sdk.domain.interactor.GetChatInteractorProvider;
import com.dalveren.chat.sdk.domain.interactor.GetConvMsgStatusInteractor;
import com.dalveren.chat.sdk.domain.interactor.MessageInteractorProvider;
import com.dalveren.chat.sdk.domain.interactor.SearchInSpecificChatInteractor;
import com.dalveren.chat.sdk.domain.interactor.GetBannerInfoInteractor;
import com.dalveren.chat.sdk.domain.interactor.UpdateLastMessageInteractor;
import com.dalveren.chat.sdk.domain.model.image.ImageSize;
import com.dalveren.chat.sdk.domain.repository.ChatRepository;
import com.dalveren.chat.sdk.domain.repository.InteractionRepository;
import com.dalveren.chat.sdk.domain.repository.MessageRepository;
import com.dalveren.chat.sdk.stickybanner.BizChatStickyBannerStore;
import com.dalveren.chat.sdk.stickybanner.StickyBannerLoader;
import com.dalveren.chat.sdk.ui.chatroom.cell.utils.LongListCache;
import com.dalveren.plugins.chat.translation.network.RetryTranslationApiHandler;
import com.dalveren.plugins.chatinterface.bizchat.BizChatCallback;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.squareup.wire.Wire;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ChatComponent implements ChatDataComponent {
  /**
   * Source of every externally supplied value; the forwarding getters and all nested providers
   * read through this one reference, so nothing here caches those values itself.
   */
  public final ChatSdkComponent dependencies;

  /**
   * Shared by the stores built next (storeProvider2, settingsStoreProvider, localStoreProvider,
   * the badge store), which is why it must be assigned first.
   */
  public Provider<ChatDatabase> databaseProvider;

  public Provider<GroupStore> storeProvider2;

  public OptionsProvider optionsProvider;

  public Provider<ConversationStore> settingsStoreProvider;

  public SdkProvider provideSdkProvider;

  /**
   * Typed by its class name but its get() yields the Gson; it is passed to many factories below as
   * the JSON input.
   */
  public ShopIdDaoProvider provideJsonParserProvider;

  public Provider<BizChatBadgeStore> provideBadgeStoreProvider;

  public IdSetProvider idSetProvider;

  public ApiProvider apiProvider;

  public ChatSettingsProvider chatSettingsProvider;

  /**
   * A single ChatApi per component; getApi, getChatInteractor, getNoticeInteractor and
   * getStickyBannerManager all read the same instance through it.
   */
  public Provider<ChatApi> apiServiceProvider;

  public BizChatApiProvider bizChatProvider;

  /**
   * Despite the field name it yields a MessageRepository; getMessageRepository and
   * getNoticeInteractor read it.
   */
  public Provider<MessageRepository> repositoryProvider;

  public WireProvider wireProvider;

  public Provider<MessageStore> localStoreProvider;

  public ChatProviderFactory activityProvider;

  public ShakeReactChatProvider shakeReactChatProvider;

  public Provider<BizChatSpxPayInAdvanceStore> bizChatSpxPayInAdvanceStoreProvider;

  public ChatMapperFactory chatMapperFactory;

  public ImageModelProvider imageModelProvider;

  public DispatcherProvider dispatcherProvider;

  /**
   * Yields a ChatRepository, built from a different factory chain than repositoryProvider.
   */
  public Provider<ChatRepository> chatRepositoryProvider;

  public Provider<InteractionRepository> interactionRepositoryProvider;

  public Provider<Object> utilsProvider;

  public EventBusProvider eventBusProvider;

  public ChatInteractorFactory chatInteractorFactory;

  public ServiceFactory storeProvider;

  public NotificationProcessorFactory notificationProcessorFactory;

  public NotificationTaskWorkerFactory notificationTaskWorkerFactory;

  public ServiceProvider notificationServiceProvider;

  public NotificationTaskSwitchFactory notificationTaskSwitchFactory;

  public SwitchingProvider switchingProvider;

  public InteractorFactory interactorFactory;

  public ChatSyncProcessorFactory chatSyncProcessorFactory;

  public Provider<Object> processorProvider;

  public Provider<ChatSdkStoreManager> utilsProvider2;

  public Provider<Object> storeProvider3;

  public Provider<BizChatController> besProvider;

  public Provider<LongListCache> provideCellUtilsProvider;

  public Provider<Object> utilsProvider3;

  public ReactConfigProvider reactConfigProvider;

  /**
   * Field assignments must keep their order: each later factory takes earlier fields as arguments,
   * so moving a line above the field it reads would pass null into that factory.
   */
  public ChatComponent(final Logger2 logger, final ChatSdkComponent chatSdk) {

    this.dependencies = chatSdk;
    // DoubleCheck.provider takes a typed Provider, so the raw factory is cast; the wrapper calls
    // the factory once and returns that result on every later get().
    this.databaseProvider = DoubleCheck.provider((Provider) new ChatProviderFactory(logger, 3));
    // Reads databaseProvider, so it depends on the line above having run.
    this.storeProvider2 = DoubleCheck.provider((Provider) new BiometricStoreFactory(logger, databaseProvider, 1));
    this.optionsProvider = new OptionsProvider(chatSdk);

    // optionsProvider supplies the ChatConnection from the dependencies, read each time this
    // factory asks for it.
    this.settingsStoreProvider = DoubleCheck.provider((Provider) new ChatStoreProvider(logger, databaseProvider, optionsProvider));

    this.provideSdkProvider = new SdkProvider(chatSdk);
    this.provideJsonParserProvider = new ShopIdDaoProvider(chatSdk);
    // Combines the shared database with the connection and the Gson provider; the badge store
    // built here is the instance getBadgeStore returns.
    this.provideBadgeStoreProvider = DoubleCheck.provider((Provider) new BadgeStoreFactory(databaseProvider, optionsProvider, provideJsonParserProvider, 1));

    this.idSetProvider = new IdSetProvider(chatSdk);
    this.apiProvider = new ApiProvider(chatSdk);
    this.chatSettingsProvider = new ChatSettingsProvider(chatSdk);
    // The inner ChatServiceFactory gets the Gson and chat-settings providers; it is wrapped in
    // ScopedProvider with the logger and then in DoubleCheck, so one ChatApi is made at first use
    // and kept.
    this.apiServiceProvider = DoubleCheck.provider((Provider) new ScopedProvider(logger, new ChatServiceFactory(provideJsonParserProvider, chatSettingsProvider, 0), 2));

    this.bizChatProvider = new BizChatApiProvider(chatSdk);

    // Takes eight inputs, mixing scoped stores (storeProvider2, settingsStoreProvider,
    // provideBadgeStoreProvider, apiServiceProvider) with unscoped dependency adapters that
    // re-read the ChatSdkComponent on each get().
    this.repositoryProvider = DoubleCheck.provider((Provider) new FactoryProvider(logger, new ChatRepositoryFactory(storeProvider2, settingsStoreProvider, provideBadgeStoreProvider, idSetProvider, apiProvider, chatSettingsProvider, apiServiceProvider, bizChatProvider), 2));

    this.wireProvider = new WireProvider(chatSdk);
    // The MessageStore built here is the one getLocalStore, getMessageById and saveMessage all
    // use.
    this.localStoreProvider = DoubleCheck.provider((Provider) new ReactDaggerFactory(logger, databaseProvider, wireProvider, 1));
    // Same factory class as the database provider above but a separate instance, built from
    // wireProvider and left unscoped.
    this.activityProvider = new ChatProviderFactory(wireProvider, 1);

    this.shakeReactChatProvider = new ShakeReactChatProvider(optionsProvider, 2);

    // Depends on the SDK instance and Gson adapters only, not on the database.
    this.bizChatSpxPayInAdvanceStoreProvider = DoubleCheck.provider((Provider) new StoreServiceFactory(provideSdkProvider, provideJsonParserProvider, 1));

    // chatMapperFactory is reused directly by several later factories (message repository,
    // extended processor, sync processor, store managers), so they share this one factory object.
    this.chatMapperFactory = new ChatMapperFactory(storeProvider2, (Provider) activityProvider, shakeReactChatProvider, optionsProvider, wireProvider, bizChatSpxPayInAdvanceStoreProvider);
    // Local and unscoped; its only consumer is the message repository factory on the next use
    // below.
    Provider messageMapperProvider = new MapperProvider(chatMapperFactory, bizChatProvider);

    this.imageModelProvider = new ImageModelProvider(chatSdk);
    this.dispatcherProvider = new DispatcherProvider(chatSdk);

    // MessageInteractorProvider is created inline and gets the dispatcher, the shared MessageStore
    // and chatMapperFactory.
    this.chatRepositoryProvider = DoubleCheck.provider((Provider) new DataBridgeFactory(logger, new MessageRepositoryFactory(settingsStoreProvider, localStoreProvider, messageMapperProvider, chatMapperFactory, imageModelProvider, chatSettingsProvider, apiProvider, new MessageInteractorProvider(dispatcherProvider, localStoreProvider, chatMapperFactory)), 1));

    // The InteractionRepository comes from MultiProvider with the conversation store, message
    // store, badge store and ChatApi; getInteractionRepository and interactorFactory both read
    // this scoped instance.
    this.interactionRepositoryProvider = DoubleCheck.provider((Provider) new ChatRepositoryProvider(logger, new MultiProvider(settingsStoreProvider, localStoreProvider, provideBadgeStoreProvider, apiServiceProvider, 1), 1));

    // StoreRecordProvider.INSTANCE is the one input here taken as a static instance rather than
    // another provider from this component.
    this.utilsProvider = DoubleCheck.provider((Provider) new MapperProvider(logger, new RatingStoreProvider(StoreRecordProvider.INSTANCE, 1)));

    this.eventBusProvider = new EventBusProvider(chatSdk);

    // The raw ChatInteractorFactory is passed into later factories with a cast to Provider, as on
    // the next lines.
    this.chatInteractorFactory = new ChatInteractorFactory(dispatcherProvider, chatRepositoryProvider);

    // This SwitchingProvider is the data.utils class, written fully qualified because the imported
    // name SwitchingProvider refers to the app.react class used for switchingProvider below.
    com.dalveren.chat.sdk.data.utils.SwitchingProvider storeUtilsFactory = new com.dalveren.chat.sdk.data.utils.SwitchingProvider(localStoreProvider, new StateInteractorProvider(chatSdk), 0);
    ChatMessageProcessorFactory messageProcessorFactory = new ChatMessageProcessorFactory(eventBusProvider, wireProvider, apiProvider, chatSettingsProvider, (Provider) chatInteractorFactory, storeUtilsFactory);
    // One adapter instance is shared by the conversation processor and all notification factories;
    // because it is not wrapped in DoubleCheck, each get() calls getJsonParser on the dependencies
    // again.
    SdkCallbackProvider sdkCallbackProvider = new SdkCallbackProvider(chatSdk);
    ChatProcessorFactory conversationProcessorFactory = new ChatProcessorFactory(eventBusProvider, localStoreProvider, settingsStoreProvider, sdkCallbackProvider, wireProvider, apiProvider, storeUtilsFactory);

    // Despite the field name this is a ServiceFactory; it is one of the inputs of both the
    // notification handler and utilsProvider3.
    this.storeProvider = new ServiceFactory(provideBadgeStoreProvider, wireProvider, sdkCallbackProvider, idSetProvider, provideJsonParserProvider);

    this.notificationProcessorFactory = new NotificationProcessorFactory(wireProvider, settingsStoreProvider, localStoreProvider, provideBadgeStoreProvider, sdkCallbackProvider, idSetProvider, provideJsonParserProvider);

    this.notificationTaskWorkerFactory = new NotificationTaskWorkerFactory(eventBusProvider, settingsStoreProvider, sdkCallbackProvider, provideJsonParserProvider, idSetProvider);

    this.notificationServiceProvider = new ServiceProvider(provideBadgeStoreProvider, sdkCallbackProvider, provideJsonParserProvider, idSetProvider, 1);

    this.notificationTaskSwitchFactory = new NotificationTaskSwitchFactory(eventBusProvider, idSetProvider, provideJsonParserProvider, settingsStoreProvider, sdkCallbackProvider, 0);

    // Bundles three notification task factories with a TrackingProvider, whose
    // ChatRepositoryProvider2 is built from the dispatcher and shared ChatApi.
    this.switchingProvider = new SwitchingProvider(notificationTaskWorkerFactory, notificationServiceProvider, notificationTaskSwitchFactory, new TrackingProvider(provideJsonParserProvider, idSetProvider, new ChatRepositoryProvider2(dispatcherProvider, apiServiceProvider)), 1);

    // The notification handler receives storeProvider, notificationProcessorFactory and
    // switchingProvider, the same objects later passed to utilsProvider3, so both paths use one
    // set of factories.
    ChatNotifierFactory notificationHandlerFactory = new ChatNotifierFactory((Provider) storeProvider, notificationProcessorFactory, switchingProvider, provideSdkProvider, wireProvider);

    // Reads interactionRepositoryProvider, so it must follow the assignment of that field.
    this.interactorFactory = new InteractorFactory(dispatcherProvider, interactionRepositoryProvider, 1);

    // Same class as notificationTaskSwitchFactory but built from interactor inputs and a different
    // trailing argument; the two are separate objects.
    NotificationTaskSwitchFactory extendTaskFactory = new NotificationTaskSwitchFactory(dispatcherProvider, interactionRepositoryProvider, interactorFactory, sdkCallbackProvider, provideBadgeStoreProvider, 1);
    // Another data.utils SwitchingProvider, here built from the dispatcher and the scoped
    // MessageRepository.
    com.dalveren.chat.sdk.data.utils.SwitchingProvider messageRepositoryUtils = new com.dalveren.chat.sdk.data.utils.SwitchingProvider(dispatcherProvider, repositoryProvider, 1);
    // A different ScopedProvider construction from the one used for apiServiceProvider: no logger,
    // and not wrapped in DoubleCheck.
    Provider apiScopedProvider = new ScopedProvider(dispatcherProvider, apiServiceProvider);
    ExtendedChatProcessorFactory extendProcessorFactory = new ExtendedChatProcessorFactory(eventBusProvider, settingsStoreProvider, localStoreProvider, provideBadgeStoreProvider, extendTaskFactory, messageRepositoryUtils, chatMapperFactory, wireProvider, sdkCallbackProvider, idSetProvider, apiScopedProvider);
    // Wraps the extended processor factory; this wrapper, not the raw factory, is what the event
    // processor receives.
    ProcessorWrapperFactory processorWrapperFactory = new ProcessorWrapperFactory(extendProcessorFactory, 2);

    // Kept in a field because reactConfigProvider at the end of the constructor also takes it.
    this.chatSyncProcessorFactory = new ChatSyncProcessorFactory(settingsStoreProvider, localStoreProvider, wireProvider, eventBusProvider, chatMapperFactory, apiProvider);

    // ChatEventProcessorFactory gets five processor factories in this order: message,
    // conversation, notification handler, extended (wrapped) and sync; the resulting processor is
    // made once.
    this.processorProvider = DoubleCheck.provider((Provider) new DataProcessorFactory(logger, new ChatEventProcessorFactory(messageProcessorFactory, conversationProcessorFactory, notificationHandlerFactory, processorWrapperFactory, chatSyncProcessorFactory), 1));

    GetChatInteractorProvider conversationSyncInteractor = new GetChatInteractorProvider(dispatcherProvider, apiProvider, chatSettingsProvider, settingsStoreProvider, localStoreProvider);
    // conversationSyncInteractor is a factory created once here and held inside the scoped
    // utilsProvider2; it builds the UpdateLastMessageInteractor when that store manager is made.
    this.utilsProvider2 = DoubleCheck.provider((Provider) new ServiceProvider2(logger, new ChatSwitchProvider(provideBadgeStoreProvider, storeProvider2, settingsStoreProvider, localStoreProvider, chatMapperFactory, conversationSyncInteractor, 0), 1));

    // A separate ChatServiceFactory instance from the one inside apiServiceProvider, built from
    // the dispatcher and MessageRepository instead.
    ChatServiceFactory messageRepositoryServiceFactory = new ChatServiceFactory(dispatcherProvider, repositoryProvider, 1);
    ConfigProvider configProvider = new ConfigProvider(chatSdk);
    // ChatServiceProvider receives fourteen inputs, including both interactor factories, the
    // scoped stores, the event bus and the ChatApi; the result is made once per component.
    this.storeProvider3 = DoubleCheck.provider((Provider) new ConfigModuleFactory(logger, new ChatServiceProvider(interactorFactory, messageRepositoryServiceFactory, provideBadgeStoreProvider, configProvider, settingsStoreProvider, localStoreProvider, (Provider) chatInteractorFactory, imageModelProvider, chatMapperFactory, wireProvider, eventBusProvider, apiServiceProvider, chatSettingsProvider, apiProvider), 1));

    // Builds the BizChatController once from the conversation and message stores, GroupStore,
    // ChatApi, SDK instance, settings, API service and biz-chat plugin.
    this.besProvider = DoubleCheck.provider((Provider) new BizChatProvider(logger, settingsStoreProvider, localStoreProvider, storeProvider2, apiServiceProvider, provideSdkProvider, chatSettingsProvider, apiProvider, bizChatProvider));

    // The LongListCache depends only on the SDK instance adapter; getCellUtils returns this single
    // instance.
    this.provideCellUtilsProvider = DoubleCheck.provider((Provider) new ProviderFactory(logger, provideSdkProvider, 2));

    // Same ChatSwitchProvider class as utilsProvider2 but with the six notification factories and
    // a different trailing argument.
    this.utilsProvider3 = DoubleCheck.provider((Provider) new ModuleProvider(logger, new ChatSwitchProvider(storeProvider, notificationProcessorFactory, switchingProvider, notificationTaskWorkerFactory, notificationServiceProvider, notificationTaskSwitchFactory, 1), 2));

    // Left unscoped, unlike most composite providers above; it reuses the shared ChatApi and the
    // sync processor factory.
    this.reactConfigProvider = new ReactConfigProvider(apiServiceProvider, chatSyncProcessorFactory, apiProvider);
  }

  /**
   * Each call builds a new loader and a new GetBannerInfoInteractor.
   */
  @Override
  public final StickyBannerLoader getStickyBannerManager() {
    // apiServiceProvider is scoped, so this and interactorApi below are the same ChatApi object.
    ChatApi api = apiServiceProvider.get();
    ChatCipher sdk = this.dependencies.getSdkInstance();
    g0.c(sdk, "Cannot return null from a non-@Nullable component method");
    Gson gson = this.dependencies.getGson();
    g0.c(gson, "Cannot return null from a non-@Nullable component method");
    // The loader's store is a new BizChatStickyBannerStore, separate from the one given to the
    // interactor below.
    BizChatStickyBannerStore store = new BizChatStickyBannerStore(sdk, gson);
    EventBusSingleton eventBus = this.dependencies.getEventBus();
    g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
    ChatApi interactorApi = apiServiceProvider.get();
    ChatCipher interactorSdk = this.dependencies.getSdkInstance();
    g0.c(interactorSdk, "Cannot return null from a non-@Nullable component method");
    Gson interactorGson = this.dependencies.getGson();
    g0.c(interactorGson, "Cannot return null from a non-@Nullable component method");
    // A second store over the same SDK instance and Gson, so the loader and its interactor do not
    // share a store object.
    BizChatStickyBannerStore interactorStore = new BizChatStickyBannerStore(interactorSdk, interactorGson);
    CoroutineDispatcher dispatcher = this.dependencies.getDispatcher();
    g0.c(dispatcher, "Cannot return null from a non-@Nullable component method");
    GetBannerInfoInteractor interactor = new GetBannerInfoInteractor(interactorApi, interactorStore, dispatcher);
    // Argument order is ChatApi, store, event bus, interactor.
    return new StickyBannerLoader(api, store, eventBus, interactor);
  }

  /**
   * Each call returns a new BizChatParser with new BizNotificationTypeParser and ChatSdkConfigHolder objects.
   * infoStore and the pay-in-advance store are the component's scoped instances.
   */
  public final BizChatParser createMapper() {
    // Read from a scoped provider, so every parser made here shares this GroupStore.
    GroupStore infoStore = storeProvider2.get();
    Wire wire = this.dependencies.getWire();
    g0.c(wire, "Cannot return null from a non-@Nullable component method");
    // The Wire is wrapped in a new BizNotificationTypeParser for this parser alone.
    BizNotificationTypeParser wireMapper = new BizNotificationTypeParser(wire);
    ChatConnection connection = this.dependencies.getMessageCache();
    g0.c(connection, "Cannot return null from a non-@Nullable component method");
    ChatSdkConfigHolder connectionMapper = new ChatSdkConfigHolder(connection);
    // The connection and Wire are read from the dependencies again and also passed unwrapped, so
    // the parser receives each value both raw and inside its mapper.
    ChatConnection parserConnection = this.dependencies.getMessageCache();
    g0.c(parserConnection, "Cannot return null from a non-@Nullable component method");
    Wire parserWire = this.dependencies.getWire();
    g0.c(parserWire, "Cannot return null from a non-@Nullable component method");
    // The pay-in-advance store is the scoped instance, the same one getPayInAdvanceStore returns.
    BizChatSpxPayInAdvanceStore store = bizChatSpxPayInAdvanceStoreProvider.get();
    return new BizChatParser(infoStore, wireMapper, connectionMapper, parserConnection, parserWire, store);
  }

  /**
   * The dependency getters below forward the matching ChatSdkComponent value on every call and are
   * checked before return.
   */
  // The SDK callback the processors report to is the ChatListener the dependencies hand out.
  public final ChatListener getSdkCallback() {
    // Uses the same dependency getter as getJsonParser, so both methods return the same
    // ChatListener.
    ChatListener provided = this.dependencies.getJsonParser();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  /**
   * Each call returns a new SearchInSpecificChatInteractor around the shared ChatApi.
   */
  @Override
  public final SearchInSpecificChatInteractor getChatInteractor() {
    CoroutineDispatcher dispatcher = this.dependencies.getDispatcher();
    g0.c(dispatcher, "Cannot return null from a non-@Nullable component method");
    Gson provided = this.dependencies.getGson();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    ChatApi api = this.apiServiceProvider.get();
    return new SearchInSpecificChatInteractor(dispatcher, provided, api);
  }

  @Override
  public final CoroutineDispatcher getDispatcher() {
    CoroutineDispatcher provided = this.dependencies.getDispatcher();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final EventBusSingleton getEventBus() {
    EventBusSingleton provided = this.dependencies.getEventBus();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final ChatCipher getSdkInstance() {
    ChatCipher provided = this.dependencies.getSdkInstance();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final UiEventBus getEventPublisher() {
    UiEventBus provided = this.dependencies.getEventPublisher();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final ImageSize getImageRepository() {
    ImageSize provided = this.dependencies.getImageRepository();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final RetryTranslationApiHandler getTranslationApi() {
    RetryTranslationApiHandler provided = this.dependencies.getTranslationApi();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final RequestManager getApiService() {
    RequestManager provided = this.dependencies.getApiService();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final com.dalveren.chat.sdk.data.file.WireProvider getFileStore() {
    com.dalveren.chat.sdk.data.file.WireProvider provided = this.dependencies.getFileStore();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final InteractionRepository getInteractionRepository() {
    // Scoped: the first call builds the InteractionRepository and later calls return it.
    return interactionRepositoryProvider.get();
  }

  @Override
  public final MessageStore getLocalStore() {
    // Always the scoped MessageStore; getMessageById and saveMessage route through here instead of
    // holding the store themselves.
    return localStoreProvider.get();
  }

  /** The stored message with this message id (a DRE card's cache is written back to it); null when there is none. */
  public final ChatMessageEntity getMessageById(long messageId) {
    return getLocalStore().getMessageById(messageId);
  }

  /**
   * Writes through the shared MessageStore; a later getMessageById with the same id reads from
   * that same store.
   */
  public final void saveMessage(ChatMessageEntity message) {
    getLocalStore().saveMessage(message);
  }

  @Override
  public final ChatCallback getChatConfig() {
    ChatCallback provided = this.dependencies.getChatConfig();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final ChatRequestSender getChatSettings() {
    ChatRequestSender provided = this.dependencies.getChatSettings();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final MessageRepository getMessageRepository() {
    // Returns the scoped instance that repositoryProvider built in the constructor.
    return repositoryProvider.get();
  }

  @Override
  public final BizChatBadgeStore getBadgeStore() {
    // The same badge store the notification and repository factories were given.
    return provideBadgeStoreProvider.get();
  }

  @Override
  public final BizChatCallback getBizChatPlugin() {
    BizChatCallback provided = this.dependencies.getBizChatPlugin();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final LongListCache getCellUtils() {
    // Single instance built from the SDK instance on first call.
    return provideCellUtilsProvider.get();
  }

  @Override
  public final ChatRepository getChatRepository() {
    // The scoped ChatRepository, built from the message store, mappers and
    // MessageInteractorProvider.
    return chatRepositoryProvider.get();
  }

  @Override
  public final ChatConnection getMessageCache() {
    ChatConnection provided = this.dependencies.getMessageCache();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final ChatNetworkUtil getConfig() {
    ChatNetworkUtil provided = this.dependencies.getConfig();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final BizChatSpxPayInAdvanceStore getPayInAdvanceStore() {
    // Same instance createMapper hands to each BizChatParser.
    return bizChatSpxPayInAdvanceStoreProvider.get();
  }

  /**
   * Each call builds a new UpdateLastMessageInteractor; only the conversation and message stores
   * are shared, the other three inputs are read from the dependencies.
   */
  @Override
  public final UpdateLastMessageInteractor getSyncInteractor() {
    CoroutineDispatcher dispatcher = this.dependencies.getDispatcher();
    g0.c(dispatcher, "Cannot return null from a non-@Nullable component method");
    RequestManager requestManager = this.dependencies.getApiService();
    g0.c(requestManager, "Cannot return null from a non-@Nullable component method");
    ChatRequestSender chatSettings = this.dependencies.getChatSettings();
    g0.c(chatSettings, "Cannot return null from a non-@Nullable component method");
    ConversationStore conversationStore = settingsStoreProvider.get();
    MessageStore messageStore = localStoreProvider.get();
    return new UpdateLastMessageInteractor(dispatcher, requestManager, chatSettings, conversationStore, messageStore);
  }

  /**
   * Each call builds a new GetConvMsgStatusInteractor around the shared ChatApi and
   * MessageRepository.
   */
  @Override
  public final GetConvMsgStatusInteractor getNoticeInteractor() {
    CoroutineDispatcher dispatcher = this.dependencies.getDispatcher();
    g0.c(dispatcher, "Cannot return null from a non-@Nullable component method");
    ChatApi api = this.apiServiceProvider.get();
    MessageRepository repository = repositoryProvider.get();
    return new GetConvMsgStatusInteractor(dispatcher, api, repository);
  }

  @Override
  public final ChatApi getApi() {
    // Creates the ChatApi on the first call to any method or factory that reads this provider.
    return apiServiceProvider.get();
  }

  @Override
  public final ConcurrentSetHolder getDomainDataSource() {
    ConcurrentSetHolder provided = this.dependencies.getDomainDataSource();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final Set<Integer> getTypeIds() {
    Set<Integer> provided = this.dependencies.getTypeIds();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final Wire getWire() {
    Wire provided = this.dependencies.getWire();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final Gson getGson() {
    Gson provided = this.dependencies.getGson();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  @Override
  public final ChatListener getJsonParser() {
    ChatListener provided = this.dependencies.getJsonParser();
    g0.c(provided, "Cannot return null from a non-@Nullable component method");
    return provided;
  }

  /**
   * Each nested provider stores the ChatSdkComponent and re-reads one of its getters on every
   * get(); none caches, so a factory sees whatever the component returns at that moment.
   */
  public static final class ConfigProvider implements Provider {
    public final ChatSdkComponent dependencies;

    public ConfigProvider(final ChatSdkComponent chatSdk) {

      this.dependencies = chatSdk;
    }

    @Override
    public final Object get() {
      ChatNetworkUtil provided = this.dependencies.getConfig();
      g0.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Same value as getSdkCallback and getJsonParser, packaged as a provider for the processor and
   * notification factories.
   */
  public static final class SdkCallbackProvider implements Provider {
    public final ChatSdkComponent dependencies;

    public SdkCallbackProvider(final ChatSdkComponent chatSdk) {

      this.dependencies = chatSdk;
    }

    @Override
    public final Object get() {
      ChatListener provided = this.dependencies.getJsonParser();
      g0.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Supplies the ConcurrentSetHolder to the data.utils SwitchingProvider in the constructor.
   */
  public static final class StateInteractorProvider implements Provider {
    public final ChatSdkComponent dependencies;

    public StateInteractorProvider(final ChatSdkComponent chatSdk) {

      this.dependencies = chatSdk;
    }

    @Override
    public final Object get() {
      ConcurrentSetHolder provided = this.dependencies.getDomainDataSource();
      g0.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Given to the message, conversation, extended and sync processors and the notification task
   * factories, so they all read one event bus getter.
   */
  public static final class EventBusProvider implements Provider {
    public final ChatSdkComponent dependencies;

    public EventBusProvider(final ChatSdkComponent chatSdk) {

      this.dependencies = chatSdk;
    }

    @Override
    public final Object get() {
      EventBusSingleton provided = this.dependencies.getEventBus();
      g0.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Used by every interactor factory and by the data.utils SwitchingProvider built from the
   * MessageRepository.
   */
  public static final class DispatcherProvider implements Provider {
    public final ChatSdkComponent dependencies;

    public DispatcherProvider(final ChatSdkComponent chatSdk) {

      this.dependencies = chatSdk;
    }

    @Override
    public final Object get() {
      CoroutineDispatcher provided = this.dependencies.getDispatcher();
      g0.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Supplies the ImageSize value to the message repository and store-manager factories.
   */
  public static final class ImageModelProvider implements Provider {
    public final ChatSdkComponent dependencies;

    public ImageModelProvider(final ChatSdkComponent chatSdk) {

      this.dependencies = chatSdk;
    }

    @Override
    public final Object get() {
      ImageSize provided = this.dependencies.getImageRepository();
      g0.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * The most widely passed adapter in the constructor; it reaches the mappers, processors and
   * notification factories.
   */
  public static final class WireProvider implements Provider {
    public final ChatSdkComponent dependencies;

    public WireProvider(final ChatSdkComponent chatSdk) {

      this.dependencies = chatSdk;
    }

    @Override
    public final Object get() {
      Wire provided = this.dependencies.getWire();
      g0.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Supplies the BizChatCallback plugin to the repository factory, the message mapper and the
   * BizChatController.
   */
  public static final class BizChatApiProvider implements Provider {
    public final ChatSdkComponent dependencies;

    public BizChatApiProvider(final ChatSdkComponent chatSdk) {

      this.dependencies = chatSdk;
    }

    @Override
    public final Object get() {
      BizChatCallback provided = this.dependencies.getBizChatPlugin();
      g0.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Supplies the ChatRequestSender; the ChatApi factory and several repositories read it.
   */
  public static final class ChatSettingsProvider implements Provider {
    public final ChatSdkComponent dependencies;

    public ChatSettingsProvider(final ChatSdkComponent chatSdk) {

      this.dependencies = chatSdk;
    }

    @Override
    public final Object get() {
      ChatRequestSender provided = this.dependencies.getChatSettings();
      g0.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Supplies the RequestManager that many repositories and processors receive alongside the
   * ChatApi.
   */
  public static final class ApiProvider implements Provider {
    public final ChatSdkComponent dependencies;

    public ApiProvider(final ChatSdkComponent chatSdk) {

      this.dependencies = chatSdk;
    }

    @Override
    public final Object get() {
      RequestManager provided = this.dependencies.getApiService();
      g0.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Supplies the Set<Integer> from getTypeIds to the notification factories and the repository
   * factory.
   */
  public static final class IdSetProvider implements Provider {
    public final ChatSdkComponent dependencies;

    public IdSetProvider(final ChatSdkComponent chatSdk) {

      this.dependencies = chatSdk;
    }

    @Override
    public final Object get() {
      Set<Integer> provided = this.dependencies.getTypeIds();
      g0.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Despite its name, get() returns the Gson from getGson. This is the provider passed as
   * provideJsonParserProvider.
   */
  public static final class ShopIdDaoProvider implements Provider {
    public final ChatSdkComponent dependencies;

    public ShopIdDaoProvider(final ChatSdkComponent chatSdk) {

      this.dependencies = chatSdk;
    }

    @Override
    public final Object get() {
      Gson provided = this.dependencies.getGson();
      g0.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Supplies the ChatCipher to the pay-in-advance store, the BizChatController, the cell cache and
   * the notification handler.
   */
  public static final class SdkProvider implements Provider {
    public final ChatSdkComponent dependencies;

    public SdkProvider(final ChatSdkComponent chatSdk) {

      this.dependencies = chatSdk;
    }

    @Override
    public final Object get() {
      ChatCipher provided = this.dependencies.getSdkInstance();
      g0.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * The only nested provider declared with a type argument, so get() returns ChatConnection rather
   * than Object; it is built first in the constructor because the settings store needs it.
   */
  public static final class OptionsProvider implements Provider<ChatConnection> {
    public final ChatSdkComponent dependencies;

    public OptionsProvider(final ChatSdkComponent chatSdk) {

      this.dependencies = chatSdk;
    }

    @Override
    public final ChatConnection get() {
      ChatConnection provided = this.dependencies.getMessageCache();
      g0.c(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }
}
