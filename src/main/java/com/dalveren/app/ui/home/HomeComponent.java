/*
 * Wires the dependencies of one activity's home screen. The constructor turns an activity module,
 * a tab module and the app-wide ReactAppComponent into a graph of providers and factories. The
 * inject, bind and attach methods then copy objects from that graph into fields of views,
 * activities, web bridge modules and React modules. Objects wrapped in Dagger's
 * DoubleCheck.provider are built at most once per HomeComponent and shared by every later
 * injection, while values read straight from reactComponent are fetched again on each call and
 * passed with the non-null message to g0.c before they are stored. The nested static classes adapt
 * single ReactAppComponent getters to javax.inject.Provider, so factories can hold them before any
 * value is fetched, and the constructor must finish before any inject method runs because those
 * methods read the fields it assigns.
 */
package com.dalveren.app.ui.home;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.dalveren.app.authentication.AuthenticationActivity;
import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.DeviceListStore;
import com.dalveren.app.data.store.NotiPageStore;
import com.dalveren.app.data.store.NotificationSoundConfigStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.ShareConfigStore;
import com.dalveren.app.data.viewmodel.FollowCounter;
import com.dalveren.app.react.dagger2.ReactAppComponent;
import com.dalveren.app.ui.actionbox.ActionBoxActivity;
import com.dalveren.app.ui.actionbox2.activity.BuyerNotificationActivity;
import com.dalveren.app.ui.actionbox2.view.NotificationTab;
import com.dalveren.app.ui.common.MaterialTabView;
import com.dalveren.app.ui.home.chat.ChatTab;
import com.dalveren.app.ui.home.react.ReactTabView;
import com.dalveren.app.ui.webview.WebPageErrorView;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Serves three roles from one object graph: home screen injector, React base module and web bridge
 * host. Each instance holds its own activity-scoped caches, so two HomeComponents built on the
 * same activity module hand out separate shadow views, navigators, permission handlers and
 * bridges.
 */
public final class HomeComponent implements HomeScreenComponent, com.dalveren.app.react.modules.base.BaseModule,
      com.dalveren.app.web.bridge.BridgeHost {
   /**
    * The app-wide component from which every non-scoped value is read; it is set once in the
    * constructor, and the inject methods call its getters anew on each injection instead of
    * keeping the results here.
    */
   public final ReactAppComponent reactComponent;
   /**
    * The DoubleCheck-wrapped fields (shadow view, activity navigator, permission handler, network
    * monitor, action bar, activity, loading dialog, alert bar, page tracker, both web bridges, tab
    * providers and lifecycle holder) return the same object on every get() for this component's
    * lifetime, which is why separately injected views end up sharing, for example, one ShadowView.
    */
   public Provider<com.dalveren.app.ui.common.ShadowView> shadowViewProvider;
   public Provider<com.dalveren.app.util.Navigator> activityNavigatorProvider;
   /**
    * Its get() returns the app-wide UserSession; it is kept as a field because both the permission
    * handler and the navigation helper factory take it as an input.
    */
   public LoginStoreProvider loginStoreProvider;
   public Provider<com.dalveren.addon.permissions.PermissionHandler> permissionHandlerProvider;
   public Provider<com.dalveren.app.util.Attachable> networkMonitorProvider;
   public Provider<com.dalveren.app.ui.actionbar.ActionBar> actionBarProvider;
   public Provider<Activity> activityProvider;
   public Provider<com.ixbevo.merge_common.ui.loading.LoadingController> loadingDialogProvider;
   /**
    * Yields the EventBusHelper from reactComponent; it feeds the alert bar provider, the ringtone
    * and service bundle factories and every action box interactor factory built in the
    * constructor.
    */
   public EventBusProvider eventBusProvider;
   public Provider<com.dalveren.app.ui.common.AlertBar> commonViewProvider;
   /**
    * Feeds both the page tracker provider and the service bundle factory, so both read the setting
    * config store through the same adapter.
    */
   public SettingConfigStoreProvider settingConfigStoreProvider;
   public Provider<com.dalveren.app.tracking.trackingv3.PageTracker> trackingProvider;
   public WebBridgeApiProvider webBridgeApiProvider;
   /**
    * Yields the route navigator (com.dalveren.navigator.Navigator), distinct from
    * activityNavigatorProvider, which yields the activity-scoped util Navigator; the react
    * navigator and navigation helper factories take both.
    */
   public NavigatorProvider navigatorProvider;
   public com.dalveren.app.react.dagger2.ReactNavigatorFactory reactNavigatorFactory;
   /**
    * The addon provider fields from here to callAddonProvider each wrap one ReactAppComponent
    * getter; they are fields because the two web bridge factories receive most of the same
    * provider objects, so one adapter serves both calls.
    */
   public FirebaseIdAddonProvider firebaseIdAddonProvider;
   public ScreenAddonProvider screenAddonProvider;
   public ToastAddonProvider toastAddonProvider;
   public LoggerAddonProvider loggerAddonProvider;
   public PermissionsAddonProvider permissionsAddonProvider;
   public LayoutInspectorAddonProvider layoutInspectorAddonProvider;
   public CoinAnimationAddonProvider coinAnimationAddonProvider;
   public FileDownloaderAddonProvider fileDownloaderAddonProvider;
   public DataStoreAddonProvider dataStoreAddonProvider;
   public FileAddonProvider fileAddonProvider;
   public SharingProvider sharingProvider;
   public StatusBarAddonProvider statusBarAddonProvider;
   public UserInfoAddonProvider userInfoAddonProvider;
   public ClipboardAddonProvider clipboardAddonProvider;
   public AuthenticationAddonProvider authenticationAddonProvider;
   public AuthTutIdAddonProvider authTutIdAddonProvider;
   public BiTrackerAddonProvider biTrackerAddonProvider;
   public FilePickerAddonProvider filePickerAddonProvider;
   public FilePreviewAddonProvider filePreviewAddonProvider;
   public BiometricAuthAddonProvider biometricAuthAddonProvider;
   public BiometricAuth2AddonProvider biometricAuth2AddonProvider;
   public DigitalSignatureAddonProvider digitalSignatureAddonProvider;
   public FileLoaderAddonProvider fileLoaderAddonProvider;
   public LocationAddonProvider locationAddonProvider;
   public DataPointAddonProvider dataPointAddonProvider;
   public FirebasePerfAddonProvider firebasePerfAddonProvider;
   public ModelDownloaderAddonProvider modelDownloaderAddonProvider;
   public ScreenshotAddonProvider screenshotAddonProvider;
   public ApplicationAddonProvider applicationAddonProvider;
   public NetworkInfoAddonProvider networkInfoAddonProvider;
   public ActionSheetAddonProvider actionSheetAddonProvider;
   public ImagePickerAddonProvider imagePickerAddonProvider;
   public PrinterAddonProvider printerAddonProvider;
   public InstalledCheckerAddonProvider installedCheckerAddonProvider;
   public ShareAddonProvider shareAddonProvider;
   public ContactPickerAddonProvider contactPickerAddonProvider;
   public SystemAudioServiceAddonProvider systemAudioServiceAddonProvider;
   public DataBridgeAddonProvider dataBridgeAddonProvider;
   public ShakeAddonProvider shakeAddonProvider;
   public ProgressAddonProvider progressAddonProvider;
   public InAppReviewAddonProvider inAppReviewAddonProvider;
   public CommonErrorHandlerAddonProvider commonErrorHandlerAddonProvider;
   public CallAddonProvider callAddonProvider;
   /**
    * The scoped bridge built by WebBridgeFactory; WebPageView's presenter and the view itself both
    * read it, so they share one WebBridge.
    */
   public Provider<com.dalveren.app.web.bridge.WebBridge> webBridgeProvider;
   public Provider<com.dalveren.web.sdk.bridge.internal.WebBridge> webSdkBridgeProvider;
   /**
    * Not wrapped in DoubleCheck, so each get() on it, from bindNavigateModule or from
    * NavigatorModule's Lazy, goes to the factory again; no helper is cached by this component.
    */
   public com.dalveren.app.util.NavigationHelperFactory navigationHelperFactory;
   /**
    * Kept for HomeActivity, which receives it through DoubleCheck.lazy so that the
    * ReactInstanceManager is read from reactComponent on first use rather than at injection.
    */
   public ReactInstanceManagerProvider reactInstanceManagerProvider;
   /**
    * Built in the constructor and handed to HomePresenter lazily by attachHome; each attach makes
    * its own Lazy around it.
    */
   public com.dalveren.app.domain.interactor.util.ServiceBundleFactory serviceBundleFactory;
   public Provider<com.dalveren.app.ui.home.tabcontroller.TabViewDataFactory> tabViewDataFactoryProvider;
   public Provider<com.dalveren.app.ui.home.tabcontroller.BottomTabManager> tabControllerProvider;
   public Provider<com.dalveren.app.activity.lifecycle.ActivityLifecycleHolder> activityLifecycleProvider;
   /**
    * The two action box factories below share the same interactor factory objects, so a change to
    * one interactor factory's inputs reaches both the presenter and the counter.
    */
   public com.dalveren.app.ui.actionbox2.presenter.ActionBoxPresenterFactory actionBoxPresenterFactory;
   public com.dalveren.app.ui.actionbox2.ActionBoxPresenterFactory actionBoxCounterFactory;

   /**
    * Builds the provider graph in dependency order: each provider is created before any factory
    * that receives it, because a factory takes the provider object itself, and a field still
    * unassigned at that point would be passed as null. The nested adapter providers read nothing
    * from reactAppComponent here; their getters run when something later calls get(). tabModule
    * reaches only the two tab providers, while activityModule feeds the activity-scoped ones.
    */
   public HomeComponent(
      com.dalveren.app.activity.ActivityModule activityModule,
      androidx.constraintlayout.widget.i tabModule,
      ReactAppComponent reactAppComponent
   ) {
      reactComponent = reactAppComponent;
      // DoubleCheck.provider runs the wrapped provider once, on the first get(), and caches that
      // result with double-checked locking, so every view given a shadow from this component
      // shares one instance.
      shadowViewProvider = DoubleCheck.provider((Provider) com.dalveren.app.application.ScopedProvider2.ofActivity(activityModule));
      activityNavigatorProvider = DoubleCheck.provider(com.dalveren.app.activity.UtilProvider.create(activityModule));
      // The core data store and permission result adapters below stay local because the permission
      // handler is their sole consumer, whereas loginStoreProvider is read again by the navigation
      // helper factory further down.
      loginStoreProvider = new LoginStoreProvider(reactAppComponent);
      CoreDataStoreProvider coreDataStoreProvider = new CoreDataStoreProvider(reactAppComponent);
      PermissionsImplProvider permissionsImplProvider = new PermissionsImplProvider(reactAppComponent);
      // PermissionsProvider receives provider objects, so nothing is read from reactComponent at
      // this line; once the scoped handler has been built, getPermissionManager and each inject
      // that sets a permission handler give out that one object.
      permissionHandlerProvider = DoubleCheck.provider(
         new com.dalveren.app.activity.PermissionsProvider(
            activityModule, loginStoreProvider, coreDataStoreProvider, permissionsImplProvider
         )
      );
      networkMonitorProvider = DoubleCheck.provider(com.dalveren.app.activity.ScreenProvider.create(activityModule));
      actionBarProvider = DoubleCheck.provider((Provider) com.dalveren.app.activity.ChatProviderFactory.create(activityModule));
      activityProvider = DoubleCheck.provider(com.dalveren.app.activity.ModuleProvider.create(activityModule));
      loadingDialogProvider = DoubleCheck.provider((Provider) com.dalveren.app.activity.AppProviderFactory.create2(activityModule));
      eventBusProvider = new EventBusProvider(reactAppComponent);
      // The alert bar needs eventBusProvider, which is why that adapter is assigned on the line
      // before; reversing the two lines would hand EsimProvider.create a null provider.
      commonViewProvider = DoubleCheck.provider(com.dalveren.app.activity.EsimProvider.create(activityModule, eventBusProvider));
      settingConfigStoreProvider = new SettingConfigStoreProvider(reactAppComponent);
      // Also scoped, so ActionBoxView, NotificationTab, every base activity, HomeActivity and
      // ChatTab all see the same PageTracker; settingConfigStoreProvider must be assigned first
      // because the tracker's factory takes it.
      trackingProvider = DoubleCheck.provider(
         com.dalveren.app.activity.NetworkProvider.create(activityModule, settingConfigStoreProvider)
      );
      webBridgeApiProvider = new WebBridgeApiProvider(reactAppComponent);
      navigatorProvider = new NavigatorProvider(reactAppComponent);
      // Left unwrapped: NavigatorModule and createBridgeNavigator each make a fresh
      // DoubleCheck.lazy from it, and each such Lazy caches its own result on first get(), so
      // separate injections do not share a cached react navigator through this field.
      reactNavigatorFactory = new com.dalveren.app.react.dagger2.ReactNavigatorFactory(activityNavigatorProvider, navigatorProvider);
      // The addon adapters below hold nothing but reactAppComponent; creating them reads no addon,
      // which is fetched later when a bridge calls get() on its provider.
      firebaseIdAddonProvider = new FirebaseIdAddonProvider(reactAppComponent);
      screenAddonProvider = new ScreenAddonProvider(reactAppComponent);
      toastAddonProvider = new ToastAddonProvider(reactAppComponent);
      loggerAddonProvider = new LoggerAddonProvider(reactAppComponent);
      permissionsAddonProvider = new PermissionsAddonProvider(reactAppComponent);
      layoutInspectorAddonProvider = new LayoutInspectorAddonProvider(reactAppComponent);
      coinAnimationAddonProvider = new CoinAnimationAddonProvider(reactAppComponent);
      fileDownloaderAddonProvider = new FileDownloaderAddonProvider(reactAppComponent);
      dataStoreAddonProvider = new DataStoreAddonProvider(reactAppComponent);
      fileAddonProvider = new FileAddonProvider(reactAppComponent);
      sharingProvider = new SharingProvider(reactAppComponent);
      statusBarAddonProvider = new StatusBarAddonProvider(reactAppComponent);
      userInfoAddonProvider = new UserInfoAddonProvider(reactAppComponent);
      clipboardAddonProvider = new ClipboardAddonProvider(reactAppComponent);
      authenticationAddonProvider = new AuthenticationAddonProvider(reactAppComponent);
      authTutIdAddonProvider = new AuthTutIdAddonProvider(reactAppComponent);
      biTrackerAddonProvider = new BiTrackerAddonProvider(reactAppComponent);
      filePickerAddonProvider = new FilePickerAddonProvider(reactAppComponent);
      filePreviewAddonProvider = new FilePreviewAddonProvider(reactAppComponent);
      biometricAuthAddonProvider = new BiometricAuthAddonProvider(reactAppComponent);
      biometricAuth2AddonProvider = new BiometricAuth2AddonProvider(reactAppComponent);
      digitalSignatureAddonProvider = new DigitalSignatureAddonProvider(reactAppComponent);
      fileLoaderAddonProvider = new FileLoaderAddonProvider(reactAppComponent);
      locationAddonProvider = new LocationAddonProvider(reactAppComponent);
      dataPointAddonProvider = new DataPointAddonProvider(reactAppComponent);
      firebasePerfAddonProvider = new FirebasePerfAddonProvider(reactAppComponent);
      modelDownloaderAddonProvider = new ModelDownloaderAddonProvider(reactAppComponent);
      screenshotAddonProvider = new ScreenshotAddonProvider(reactAppComponent);
      applicationAddonProvider = new ApplicationAddonProvider(reactAppComponent);
      networkInfoAddonProvider = new NetworkInfoAddonProvider(reactAppComponent);
      actionSheetAddonProvider = new ActionSheetAddonProvider(reactAppComponent);
      imagePickerAddonProvider = new ImagePickerAddonProvider(reactAppComponent);
      printerAddonProvider = new PrinterAddonProvider(reactAppComponent);
      installedCheckerAddonProvider = new InstalledCheckerAddonProvider(reactAppComponent);
      // Stays local because only the WebBridgeFactory call below receives it; the web SDK bridge
      // is built without a media browser.
      MediaBrowserAddonProvider mediaBrowserAddonProvider = new MediaBrowserAddonProvider(reactAppComponent);
      shareAddonProvider = new ShareAddonProvider(reactAppComponent);
      contactPickerAddonProvider = new ContactPickerAddonProvider(reactAppComponent);
      systemAudioServiceAddonProvider = new SystemAudioServiceAddonProvider(reactAppComponent);
      dataBridgeAddonProvider = new DataBridgeAddonProvider(reactAppComponent);
      // Like the media browser adapter, this one goes to WebBridgeFactory alone and is absent from
      // the web SDK bridge's argument list.
      FirebaseTrackerAddonProvider firebaseTrackerAddonProvider = new FirebaseTrackerAddonProvider(reactAppComponent);
      shakeAddonProvider = new ShakeAddonProvider(reactAppComponent);
      progressAddonProvider = new ProgressAddonProvider(reactAppComponent);
      inAppReviewAddonProvider = new InAppReviewAddonProvider(reactAppComponent);
      commonErrorHandlerAddonProvider = new CommonErrorHandlerAddonProvider(reactAppComponent);
      callAddonProvider = new CallAddonProvider(reactAppComponent);
      // Arguments bind by position, so a new addon provider must be inserted where
      // WebBridgeFactory.create expects it. The two eSIM adapters are created inline because
      // nothing else here uses them, and the resulting bridge is scoped, so WebPageView's
      // presenter and the view share one instance.
      webBridgeProvider = DoubleCheck.provider(
         com.dalveren.app.activity.WebBridgeFactory.create(
            activityModule,
            firebaseIdAddonProvider,
            screenAddonProvider,
            toastAddonProvider,
            loggerAddonProvider,
            permissionsAddonProvider,
            layoutInspectorAddonProvider,
            coinAnimationAddonProvider,
            fileDownloaderAddonProvider,
            dataStoreAddonProvider,
            fileAddonProvider,
            sharingProvider,
            statusBarAddonProvider,
            userInfoAddonProvider,
            clipboardAddonProvider,
            authenticationAddonProvider,
            authTutIdAddonProvider,
            biTrackerAddonProvider,
            filePickerAddonProvider,
            filePreviewAddonProvider,
            biometricAuthAddonProvider,
            biometricAuth2AddonProvider,
            digitalSignatureAddonProvider,
            fileLoaderAddonProvider,
            locationAddonProvider,
            dataPointAddonProvider,
            firebasePerfAddonProvider,
            modelDownloaderAddonProvider,
            screenshotAddonProvider,
            applicationAddonProvider,
            networkInfoAddonProvider,
            actionSheetAddonProvider,
            imagePickerAddonProvider,
            printerAddonProvider,
            installedCheckerAddonProvider,
            mediaBrowserAddonProvider,
            shareAddonProvider,
            contactPickerAddonProvider,
            systemAudioServiceAddonProvider,
            dataBridgeAddonProvider,
            firebaseTrackerAddonProvider,
            shakeAddonProvider,
            progressAddonProvider,
            inAppReviewAddonProvider,
            commonErrorHandlerAddonProvider,
            callAddonProvider,
            new EsimAddonProvider(reactAppComponent),
            new EsimAddonV2Provider(reactAppComponent)
         )
      );
      // The notify bridge adapter goes to the web SDK bridge alone, placed right after the sharing
      // provider in that call.
      NotifyBridgeProvider notifyBridgeProvider = new NotifyBridgeProvider(reactAppComponent);
      // Takes the same addon provider objects as the bridge above, minus media browser, firebase
      // tracker and both eSIM adapters, plus the notify bridge; because the objects are shared,
      // both bridges fetch each addon through the same getter on reactAppComponent.
      webSdkBridgeProvider = DoubleCheck.provider((Provider)
         com.dalveren.app.activity.WebBridgeProvider.create(
            activityModule,
            firebaseIdAddonProvider,
            screenAddonProvider,
            toastAddonProvider,
            loggerAddonProvider,
            permissionsAddonProvider,
            layoutInspectorAddonProvider,
            coinAnimationAddonProvider,
            fileDownloaderAddonProvider,
            dataStoreAddonProvider,
            fileAddonProvider,
            sharingProvider,
            notifyBridgeProvider,
            statusBarAddonProvider,
            userInfoAddonProvider,
            clipboardAddonProvider,
            authenticationAddonProvider,
            authTutIdAddonProvider,
            biTrackerAddonProvider,
            filePickerAddonProvider,
            filePreviewAddonProvider,
            biometricAuthAddonProvider,
            biometricAuth2AddonProvider,
            digitalSignatureAddonProvider,
            fileLoaderAddonProvider,
            locationAddonProvider,
            dataPointAddonProvider,
            firebasePerfAddonProvider,
            modelDownloaderAddonProvider,
            screenshotAddonProvider,
            applicationAddonProvider,
            networkInfoAddonProvider,
            actionSheetAddonProvider,
            imagePickerAddonProvider,
            printerAddonProvider,
            installedCheckerAddonProvider,
            shareAddonProvider,
            contactPickerAddonProvider,
            systemAudioServiceAddonProvider,
            dataBridgeAddonProvider,
            shakeAddonProvider,
            progressAddonProvider,
            inAppReviewAddonProvider,
            commonErrorHandlerAddonProvider,
            callAddonProvider
         )
      );
      // Local because NavigationHelperFactory is its sole consumer in this class; the tab tracker
      // itself is read when the factory builds a helper.
      TabTrackerProvider tabTrackerProvider = new TabTrackerProvider(reactAppComponent);
      // Combines the scoped activity navigator with the route navigator, tab tracker and user
      // session adapters; bindNavigateModule and NavigatorModule draw helpers from it, while
      // HomeActivity and WebPageView get theirs from createNavigationHelper instead.
      navigationHelperFactory = new com.dalveren.app.util.NavigationHelperFactory(
         activityNavigatorProvider, navigatorProvider, tabTrackerProvider, loginStoreProvider, 0
      );
      reactInstanceManagerProvider = new ReactInstanceManagerProvider(reactAppComponent);
      // These adapters feed only the ringtone, audio and service bundle factories below and are
      // not stored in fields, since no method after the constructor reads them.
      UserInfoProvider userInfoProvider = new UserInfoProvider(reactAppComponent);
      AnalyticsUserTrackerProvider analyticsUserTrackerProvider = new AnalyticsUserTrackerProvider(reactAppComponent);
      RnBundleInfoHolderProvider rnBundleInfoHolderProvider = new RnBundleInfoHolderProvider(reactAppComponent);
      UserDataStoreProvider userDataStoreProvider = new UserDataStoreProvider(reactAppComponent);
      PageDataStoreProvider pageDataStoreProvider = new PageDataStoreProvider(reactAppComponent);
      ResourceUtilProvider resourceUtilProvider = new ResourceUtilProvider(reactAppComponent);
      DeviceListStoreProvider deviceListStoreProvider = new DeviceListStoreProvider(reactAppComponent);
      ClientStatsSyncManagerProvider clientStatsSyncManagerProvider = new ClientStatsSyncManagerProvider(reactAppComponent);
      NotificationSoundConfigStoreProvider notificationSoundConfigStoreProvider = new NotificationSoundConfigStoreProvider(reactAppComponent);
      NotificationSoundApiProvider notificationSoundApiProvider = new NotificationSoundApiProvider(reactAppComponent);
      TimeFormatUtilProvider timeFormatUtilProvider = new TimeFormatUtilProvider(reactAppComponent);
      NotificationDataStoreProvider notificationDataStoreProvider = new NotificationDataStoreProvider(reactAppComponent);
      FileStorageProvider fileStorageProvider = new FileStorageProvider(reactAppComponent);
      // Built before serviceBundleFactory because that factory takes it as an argument; it joins
      // the event bus with the sound config store, sound API, time format util, notification data
      // store and file storage adapters.
      com.dalveren.app.domain.interactor.ringtone.RingtoneInteractorFactory ringtoneInteractorFactory =
         new com.dalveren.app.domain.interactor.ringtone.RingtoneInteractorFactory(
            eventBusProvider,
            notificationSoundConfigStoreProvider,
            notificationSoundApiProvider,
            timeFormatUtilProvider,
            notificationDataStoreProvider,
            fileStorageProvider
         );
      NetworkConfigStoreProvider networkConfigStoreProvider = new NetworkConfigStoreProvider(reactAppComponent);
      // The network config store adapter reaches the service bundle through this factory, passed
      // as its last argument.
      com.dalveren.app.application.AudioManagerFactory networkStoreFactory =
         new com.dalveren.app.application.AudioManagerFactory(networkConfigStoreProvider, 1);
      // Collects twelve inputs by position. UserDataStoreProvider supplies the DeviceStore and
      // ResourceUtilProvider the ExperimentManager, so a maintainer tracing a service bundle input
      // should follow the adapter's getter, not its name.
      serviceBundleFactory = new com.dalveren.app.domain.interactor.util.ServiceBundleFactory(
         userInfoProvider,
         analyticsUserTrackerProvider,
         settingConfigStoreProvider,
         eventBusProvider,
         rnBundleInfoHolderProvider,
         userDataStoreProvider,
         pageDataStoreProvider,
         resourceUtilProvider,
         deviceListStoreProvider,
         clientStatsSyncManagerProvider,
         ringtoneInteractorFactory,
         networkStoreFactory
      );
      // Must be assigned before tabControllerProvider, which takes it; both come from tabModule
      // and are scoped, so every get() on the tab controller in attachHome yields one
      // BottomTabManager.
      tabViewDataFactoryProvider = DoubleCheck.provider((Provider) new com.dalveren.app.appuser.NotiUnreadCountStoreProvider(tabModule, 1));
      // Depends on the scoped activity provider as well, so the tab manager and the injected views
      // see the same Activity.
      tabControllerProvider = DoubleCheck.provider(
         new com.dalveren.app.appuser.ScreenshotTabProvider(tabModule, activityProvider, tabViewDataFactoryProvider, 1)
      );
      activityLifecycleProvider = DoubleCheck.provider((Provider) new com.dalveren.app.activity.MiscProvider(activityModule, 0));
      // The action box factories below receive the same adapter objects for event bus, action id
      // list store and noti store, and read the stores only when they build an interactor.
      ActionIdListStoreProvider actionIdListStoreProvider = new ActionIdListStoreProvider(reactAppComponent);
      // A shared INSTANCE rather than a new object; it reaches the action sync factory alone.
      com.dalveren.app.data.store.ActionContentDaoHelperFactory actionStoreFactory = com.dalveren.app.data.store.ActionContentDaoHelperFactory.INSTANCE;
      com.dalveren.app.appuser.ActionInteractorFactory actionInteractorFactory =
         new com.dalveren.app.appuser.ActionInteractorFactory(eventBusProvider, actionIdListStoreProvider);
      NotiStoreProvider notiStoreProvider = new NotiStoreProvider(reactAppComponent);
      ShopStoreProvider shopStoreProvider = new ShopStoreProvider(reactAppComponent);
      com.dalveren.app.domain.interactor.GetChildActionRequiredInteractorFactory childActionRequiredFactory =
         new com.dalveren.app.domain.interactor.GetChildActionRequiredInteractorFactory(
            eventBusProvider, actionIdListStoreProvider, notiStoreProvider, shopStoreProvider
         );
      // Differs from the child variant above in not taking the shop store adapter.
      com.dalveren.app.domain.interactor.GetActionRequiredInteractorFactory actionRequiredFactory =
         new com.dalveren.app.domain.interactor.GetActionRequiredInteractorFactory(eventBusProvider, actionIdListStoreProvider, notiStoreProvider);
      // Must exist before the two unread-clearing factories below, which take it together with
      // notiStoreInteractorFactory in addition to the raw providers.
      com.dalveren.app.domain.interactor.noti.InteractorFactory notiUnreadCountFactory =
         new com.dalveren.app.domain.interactor.noti.InteractorFactory(eventBusProvider, notiStoreProvider, 0);
      com.dalveren.app.application.FactoryProvider notiStoreInteractorFactory =
         new com.dalveren.app.application.FactoryProvider(eventBusProvider, notiStoreProvider);
      ActionApiProvider actionApiProvider = new ActionApiProvider(reactAppComponent);
      NotiPageStoreProvider notiPageStoreProvider = new NotiPageStoreProvider(reactAppComponent);
      // The notifications factory is the sole consumer of the noti page store adapter and shares
      // the action API adapter with the action sync factory.
      com.dalveren.app.domain.interactor.noti.NotiInteractorFactory notificationsFactory =
         new com.dalveren.app.domain.interactor.noti.NotiInteractorFactory(
            eventBusProvider, actionApiProvider, notiStoreProvider, actionIdListStoreProvider, notiPageStoreProvider
         );
      // Unlike the factories around it, this adapter reads a ready GetActionIdListInteractor from
      // reactAppComponent rather than building one from stores.
      ActionIdListInteractorProvider actionIdListInteractorProvider = new ActionIdListInteractorProvider(reactAppComponent);
      com.dalveren.app.domain.interactor.noti.ActionListInteractorFactory actionListFactory =
         new com.dalveren.app.domain.interactor.noti.ActionListInteractorFactory(eventBusProvider, notiStoreProvider);
      com.dalveren.app.domain.interactor.noti.ActionIdListSyncInteractorFactory actionIdListSyncFactory =
         new com.dalveren.app.domain.interactor.noti.ActionIdListSyncInteractorFactory(
            eventBusProvider, actionIdListStoreProvider, notiStoreProvider
         );
      // Both unread-clearing factories take the same four inputs in the same order: event bus,
      // noti store, unread count factory and noti store interactor factory.
      com.dalveren.app.domain.interactor.noti.NotiUnreadRemoveFactory clearAllUnreadFactory =
         new com.dalveren.app.domain.interactor.noti.NotiUnreadRemoveFactory(
            eventBusProvider, notiStoreProvider, notiUnreadCountFactory, notiStoreInteractorFactory
         );
      com.dalveren.app.domain.interactor.noti.ClearNotiUnreadInteractorFactory clearUnreadFactory =
         new com.dalveren.app.domain.interactor.noti.ClearNotiUnreadInteractorFactory(
            eventBusProvider, notiStoreProvider, notiUnreadCountFactory, notiStoreInteractorFactory
         );
      com.dalveren.app.domain.interactor.noti.MultiProvider actionSyncFactory =
         new com.dalveren.app.domain.interactor.noti.MultiProvider(
            eventBusProvider, actionApiProvider, actionIdListStoreProvider, actionStoreFactory, 0
         );
      // Receives all twelve interactor sources by position; ActionBoxView gets it through
      // DoubleCheck.lazy, so no presenter is requested from it at injection time.
      actionBoxPresenterFactory = new com.dalveren.app.ui.actionbox2.presenter.ActionBoxPresenterFactory(
         actionInteractorFactory,
         childActionRequiredFactory,
         actionRequiredFactory,
         notiUnreadCountFactory,
         notiStoreInteractorFactory,
         notificationsFactory,
         actionIdListInteractorProvider,
         actionListFactory,
         actionIdListSyncFactory,
         clearAllUnreadFactory,
         clearUnreadFactory,
         actionSyncFactory
      );
      // Takes the same sources as the presenter factory minus the action interactor factory and
      // the action sync factory, in the same relative order.
      actionBoxCounterFactory = new com.dalveren.app.ui.actionbox2.ActionBoxPresenterFactory(
         childActionRequiredFactory,
         actionRequiredFactory,
         notiUnreadCountFactory,
         notiStoreInteractorFactory,
         notificationsFactory,
         actionIdListInteractorProvider,
         actionListFactory,
         actionIdListSyncFactory,
         clearAllUnreadFactory,
         clearUnreadFactory
      );
   }

   @Override
   public final void inject(com.dalveren.app.ui.common.TrackingView view) {
      com.dalveren.app.tracking.TabTracker tracker = reactComponent.getTabTracker();
      androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
      view.tracker = tracker;
      view.shadowView = shadowViewProvider.get();
   }

   @Override
   public final void inject2(MaterialTabView view) {
      view.shadow = shadowViewProvider.get();
   }

   @Override
   public final void inject(com.dalveren.app.ui.webview.WebPermissionHelper helper) {
      // This is the same PermissionHandler that getPermissionManager() returns.
      helper.permissionHandler = permissionHandlerProvider.get();
      // Read straight from reactComponent rather than through settingConfigStoreProvider, so
      // nothing in this class caches the store between helpers.
      SettingConfigStore store = reactComponent.getSettingConfigStore();
      androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
      helper.settingConfigStore = store;
   }

   @Override
   public final void inject(com.dalveren.app.web2.bridge.navigate.NavigateAppBridge bridge) {
      androidx.biometric.g0.c(reactComponent.getNavigator(), "Cannot return null from a non-@Nullable component method");
   }

   @Override
   public final void inject(com.dalveren.app.react.modules.ui.video.VideoModule module) {
      module.navigator = activityNavigatorProvider.get();
      SettingConfigStore store = reactComponent.getSettingConfigStore();
      androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
      module.settingConfigStore = store;
   }

   @Override
   public final void inject(com.dalveren.app.web2.bridge.navigate.NavigateAppPathBridge bridge) {
      bridge.bridgeNavigator = createBridgeNavigator();
   }

   @Override
   public final void inject(com.dalveren.app.web.bridge.modules.WebNavigationModule module) {
      module.activity = activityProvider.get();
      com.dalveren.app.util.EventBusUtil uiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(uiEventBus, "Cannot return null from a non-@Nullable component method");
      module.uiEventBus = uiEventBus;
      androidx.biometric.g0.c(reactComponent.getSharing(), "Cannot return null from a non-@Nullable component method");
      module.bridgeNavigator = createBridgeNavigator();
   }

   @Override
   public final void inject(com.dalveren.app.web2.bridge.navigate.NavigateUrlBridge bridge) {
      bridge.navigator = activityNavigatorProvider.get();
   }

   @Override
   public final void inject(com.dalveren.app.ui.actionbox2.ActionBoxView view) {
      view.navigator = activityNavigatorProvider.get();
      com.dalveren.navigator.Navigator routeNavigator = reactComponent.getNavigator();
      androidx.biometric.g0.c(routeNavigator, "Cannot return null from a non-@Nullable component method");
      view.routeNavigator = routeNavigator;
      androidx.biometric.g0.c(reactComponent.getSettingConfigStore(), "Cannot return null from a non-@Nullable component method");
      activityProvider.get();
      actionBarProvider.get();
      view.loadingController = loadingDialogProvider.get();
      view.networkMonitor = networkMonitorProvider.get();
      com.dalveren.app.tracking.TabTracker tracker = reactComponent.getTabTracker();
      androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
      view.tracker = tracker;
      view.pageTracker = trackingProvider.get();
      androidx.biometric.g0.c(reactComponent.getActionBoxConfig(), "Cannot return null from a non-@Nullable component method");
      activityLifecycleProvider.get();
      // Each DoubleCheck.lazy is new per injection, so the factory's get() runs on this view's
      // first request for a presenter and that result is cached for this view alone.
      view.presenterFactory = DoubleCheck.lazy(actionBoxPresenterFactory);
      view.counterFactory = DoubleCheck.lazy(actionBoxCounterFactory);
      androidx.biometric.g0.c(reactComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
   }

   @Override
   public final void injectActionBar(com.dalveren.app.ui.actionbar.ActionBarHost view) {
      com.dalveren.app.util.EventBusUtil uiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(uiEventBus, "Cannot return null from a non-@Nullable component method");
      view.eventBus = uiEventBus;
   }

   @Override
   public final void inject(com.dalveren.app.web.bridge.modules.WebApiBridgeModule module) {
      module.activity = activityProvider.get();
      com.dalveren.app.util.EventBusUtil uiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(uiEventBus, "Cannot return null from a non-@Nullable component method");
      module.uiEventBus = uiEventBus;
      androidx.biometric.g0.c(reactComponent.getSharing(), "Cannot return null from a non-@Nullable component method");
      // The first get() on this Lazy calls WebBridgeApiProvider, which reads getWebBridgeApi and
      // passes it to g0.c; later gets return the cached API without touching reactComponent again.
      module.webBridgeApi = DoubleCheck.lazy(webBridgeApiProvider);
   }

   /**
    * The old web bridge's modules (WebBridgeFactory) bind themselves here when they are built: the
    * scoped activity and the UI event bus, and the navigate module its navigation helper.
    */
   @Override
   public final void bindBridgeModule(com.dalveren.app.web.bridge.BridgeModule module) {
      module.activity = activityProvider.get();
      module.helper = reactComponent.getEventBusUtil();
   }

   @Override
   public final void bindNavigateModule(com.dalveren.app.web.bridge.modules.NavigateAppModule module) {
      module.navigationHelper = navigationHelperFactory.get();
   }

   /** A response module is already bound as a bridge module by its super constructor. */
   @Override
   public final void bindResponse(com.dalveren.app.web.bridge.modules.ResponseModule module) {
   }

   @Override
   public final void inject(com.dalveren.app.web.bridge.WebBridgeModule module) {
      module.activity = activityProvider.get();
      com.dalveren.app.util.EventBusUtil uiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(uiEventBus, "Cannot return null from a non-@Nullable component method");
      module.uiEventBus = uiEventBus;
      androidx.biometric.g0.c(reactComponent.getSharing(), "Cannot return null from a non-@Nullable component method");
   }

   @Override
   public final void inject(com.dalveren.app.ui.webview.simpleweb.SimpleWebPageView view) {
      view.activity = activityProvider.get();
      view.navigator = activityNavigatorProvider.get();
   }

   @Override
   public final void inject(WebPageErrorView view) {
      com.dalveren.app.util.NetworkUtil helper = reactComponent.getNetworkUtil();
      androidx.biometric.g0.c(helper, "Cannot return null from a non-@Nullable component method");
      view.networkUtil = helper;
   }

   @Override
   public final void inject(NotificationTab tab) {
      tab.shadowView = shadowViewProvider.get();
      UserInfo info = reactComponent.getUserInfo();
      androidx.biometric.g0.c(info, "Cannot return null from a non-@Nullable component method");
      tab.userInfo = info;
      tab.pageTracker = trackingProvider.get();
      tab.actionBar = actionBarProvider.get();
      tab.navigator = activityNavigatorProvider.get();
      tab.presenter = new com.dalveren.app.ui.actionbox2.presenter.NotificationTabPresenter();
      tab.networkMonitor = networkMonitorProvider.get();
      NotiPageStore store = reactComponent.getNotiPageStore();
      androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
      tab.notiPageStore = store;
   }

   @Override
   public final void inject(com.dalveren.app.react.modules.ui.email.EmailModule module) {
      com.dalveren.app.util.EventBusHelper eventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
      // A new image-save interactor (the email composer's) is created per inject, holding the event bus fetched just above.
      module.emailInteractor = new com.dalveren.app.domain.interactor.ImageSaveInteractor(eventBus);
   }

   @Override
   public final void attachHome(com.dalveren.app.ui.home.BaseHomeView view) {
      com.dalveren.app.util.EventBusUtil uiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(uiEventBus, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.manager.LoginStoreHolder loginStoreHolder = new com.dalveren.app.manager.LoginStoreHolder();
      // Wrapped per attach, so the service bundle is built on the presenter's first get() and
      // cached for that presenter only.
      Lazy serviceBundle = DoubleCheck.lazy(serviceBundleFactory);
      tabControllerProvider.get();
      FollowCounter counter = reactComponent.getFollowCounter();
      androidx.biometric.g0.c(counter, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.util.EventBusHelper eventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.data.store.noti.NotiStore notiStore = reactComponent.getNotiStore();
      androidx.biometric.g0.c(notiStore, "Cannot return null from a non-@Nullable component method");
      // The unread count interactor pairs the event bus with the noti store read just above; it is
      // created new for each attach.
      com.dalveren.app.domain.interactor.noti.GetNotiUnreadCountInteractor unreadCountInteractor =
         new com.dalveren.app.domain.interactor.noti.GetNotiUnreadCountInteractor(eventBus, notiStore);
      com.dalveren.app.util.EventBusHelper cookieEventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(cookieEventBus, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.react.modules.app.data.RnBundleInfoHolder bundleInfoHolder = reactComponent.getRnBundleInfoHolder();
      androidx.biometric.g0.c(bundleInfoHolder, "Cannot return null from a non-@Nullable component method");
      // The cookies interactor pairs a second EventBusHelper read with the RnBundleInfoHolder;
      // both reads go to reactComponent separately.
      com.dalveren.app.domain.interactor.cookie.GetCookiesInteractor cookiesInteractor =
         new com.dalveren.app.domain.interactor.cookie.GetCookiesInteractor(cookieEventBus, bundleInfoHolder);
      view.presenter = new com.dalveren.app.ui.home.HomePresenter(
         uiEventBus, loginStoreHolder, serviceBundle, counter, unreadCountInteractor, cookiesInteractor
      );
      // The same scoped instance as view.tabController below, so the adapter and the view agree on
      // which manager holds the tabs.
      com.dalveren.app.ui.home.tabcontroller.BottomTabManager tabManager = tabControllerProvider.get();
      view.tabAdapter = new com.dalveren.app.ui.home.HomeTabAdapter(tabManager);
      view.pageHelper = activityNavigatorProvider.get();
      view.viewHelper = networkMonitorProvider.get();
      com.dalveren.app.tracking.TabTracker tracker = reactComponent.getTabTracker();
      androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
      view.tabTracker = tracker;
      view.tabController = tabControllerProvider.get();
      view.shadowLayout = shadowViewProvider.get();
      com.dalveren.app.util.EventBusUtil viewUiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(viewUiEventBus, "Cannot return null from a non-@Nullable component method");
      view.eventBusUtil = viewUiEventBus;
   }

   @Override
   public final void inject(com.dalveren.app.react.modules.ui.navigator.NavigatorModule module) {
      // Nothing is built at injection; each field resolves on first use. navigator and
      // secondaryNavigator wrap the same scoped provider and so both reach the one activity
      // navigator.
      module.reactNavigator = DoubleCheck.lazy(reactNavigatorFactory);
      module.navigationHelper = DoubleCheck.lazy(navigationHelperFactory);
      module.navigator = DoubleCheck.lazy(activityNavigatorProvider);
      module.secondaryNavigator = DoubleCheck.lazy(activityNavigatorProvider);
   }

   /**
    * Builds a new NavigationHelper per call from the scoped activity navigator and the route
    * navigator, then sets tabTracker and userSession after construction, so a helper is complete
    * only once this method returns. HomeActivity and WebPageView's presenter each get their own
    * helper from here.
    */
   public final com.dalveren.app.util.NavigationHelper createNavigationHelper() {
      com.dalveren.app.util.Navigator navigator = activityNavigatorProvider.get();
      com.dalveren.navigator.Navigator routeNavigator = reactComponent.getNavigator();
      androidx.biometric.g0.c(routeNavigator, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.util.NavigationHelper helper = new com.dalveren.app.util.NavigationHelper(navigator, routeNavigator);
      com.dalveren.app.tracking.TabTracker tracker = reactComponent.getTabTracker();
      androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
      helper.tabTracker = tracker;
      com.dalveren.app.data.store.UserSession userSession = reactComponent.getUserSession();
      androidx.biometric.g0.c(userSession, "Cannot return null from a non-@Nullable component method");
      helper.userSession = userSession;
      return helper;
   }

   @Override
   public final void inject(com.dalveren.app.react.modules.ui.progress.ProgressModule module) {
      // The loading controller is scoped, so this module, ProgressHelper and the activities all
      // drive the same controller.
      module.loadingController = loadingDialogProvider.get();
   }

   /** The home page's module helpers take their fields from here, as the modules above do. */
   @Override
   public final void inject(com.dalveren.app.react.modules.ui.email.EmailModuleHelper module) {
      com.dalveren.app.util.EventBusHelper eventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
      // A new image-save interactor is made per inject, holding the event bus read just above.
      module.imageSaveInteractor = new com.dalveren.app.domain.interactor.ImageSaveInteractor(eventBus);
   }

   @Override
   public final void injectVideoHelper(com.dalveren.app.react.modules.ui.video.VideoHelper helper) {
      helper.navigator = activityNavigatorProvider.get();
      SettingConfigStore store = reactComponent.getSettingConfigStore();
      androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
      helper.settingConfigStore = store;
   }

   @Override
   public final void injectProgressHelper(com.dalveren.app.react.modules.ui.progress.ProgressHelper helper) {
      // Same scoped loading controller as ProgressModule receives.
      helper.loadingHelper = loadingDialogProvider.get();
   }

   @Override
   public final void inject(ChatTab tab) {
      trackingProvider.get();
   }

   /**
    * Fills the base activity fields in the order shared by the other activity injectors below:
    * both event buses, loading controller, alert bar, navigator, tab and page trackers, user
    * session, then a fresh DataStoreHolder and SplitInstallHelper. A field added to that base set
    * has to be added to each of these injectors.
    */
   public final void inject(AuthenticationActivity activity) {
      com.dalveren.app.util.EventBusHelper eventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
      activity.eventBusHelper = eventBus;
      com.dalveren.app.util.EventBusUtil uiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(uiEventBus, "Cannot return null from a non-@Nullable component method");
      activity.eventBusUtil = uiEventBus;
      activity.loadingController = loadingDialogProvider.get();
      androidx.biometric.g0.c(reactComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
      activity.alertBar = commonViewProvider.get();
      activity.navigator = activityNavigatorProvider.get();
      androidx.biometric.g0.c(reactComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.tracking.TabTracker tracker = reactComponent.getTabTracker();
      androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
      activity.tabTracker = tracker;
      activity.pageTracker = trackingProvider.get();
      com.dalveren.app.data.store.UserSession loginStore = reactComponent.getUserSession();
      androidx.biometric.g0.c(loginStore, "Cannot return null from a non-@Nullable component method");
      activity.userSession = loginStore;
      commonViewProvider.get();
      // Both helpers are new per injection and wrap the UserSession as read at this moment, so
      // each activity gets its own.
      activity.toolbarHelper = createLoginStoreHelper();
      activity.splitInstallManager = createSplitInstallHelper();
   }

   @Override
   public final void inject(ReactTabView view) {
      com.dalveren.app.react.ReactManager reactManager = reactComponent.getReactSession();
      androidx.biometric.g0.c(reactManager, "Cannot return null from a non-@Nullable component method");
      view.reactManager = reactManager;
      // This is the same PermissionHandler that getPermissionManager() returns.
      view.permissionHandler = permissionHandlerProvider.get();
      ReactInstanceManager manager = reactComponent.getReactInstanceManager();
      androidx.biometric.g0.c(manager, "Cannot return null from a non-@Nullable component method");
      view.reactInstanceManager = manager;
      com.dalveren.app.react.config.ReactConfig reactConfig = reactComponent.getReactConfig();
      androidx.biometric.g0.c(reactConfig, "Cannot return null from a non-@Nullable component method");
      view.reactConfig = reactConfig;
      loadingDialogProvider.get();
      com.ixtefen.reactpush.listener.ReactPushManager pushService = reactComponent.getReactPushManager();
      androidx.biometric.g0.c(pushService, "Cannot return null from a non-@Nullable component method");
      view.pushService = pushService;
      com.dalveren.app.tracking.firebase.RnMainBundleLoadListener bundleLoadListener = reactComponent.getFirebaseTracker2();
      androidx.biometric.g0.c(bundleLoadListener, "Cannot return null from a non-@Nullable component method");
      view.bundleLoadListener = bundleLoadListener;
      // A new data store holder is created per inject, on the current user session.
      view.dataStoreHolder = new com.dalveren.app.ui.common.DataStoreHolder(reactComponent.getUserSession());
   }

   /**
    * Identical in fields and order to the AuthenticationActivity injector.
    */
   public final void inject(com.dalveren.app.dynamic.activity.DynamicBaseListActivity activity) {
      com.dalveren.app.util.EventBusHelper eventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
      activity.eventBusHelper = eventBus;
      com.dalveren.app.util.EventBusUtil uiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(uiEventBus, "Cannot return null from a non-@Nullable component method");
      activity.eventBusUtil = uiEventBus;
      activity.loadingController = loadingDialogProvider.get();
      androidx.biometric.g0.c(reactComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
      activity.alertBar = commonViewProvider.get();
      activity.navigator = activityNavigatorProvider.get();
      androidx.biometric.g0.c(reactComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.tracking.TabTracker tracker = reactComponent.getTabTracker();
      androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
      activity.tabTracker = tracker;
      activity.pageTracker = trackingProvider.get();
      com.dalveren.app.data.store.UserSession loginStore = reactComponent.getUserSession();
      androidx.biometric.g0.c(loginStore, "Cannot return null from a non-@Nullable component method");
      activity.userSession = loginStore;
      commonViewProvider.get();
      activity.toolbarHelper = createLoginStoreHelper();
      activity.splitInstallManager = createSplitInstallHelper();
   }

   @Override
   public final void injectRatingPanel(com.dalveren.app.ui.actionbox.actionrequired.RatingPanel view) {
      view.ratingHelper = activityNavigatorProvider.get();
      androidx.biometric.g0.c(reactComponent.getShopStore(), "Cannot return null from a non-@Nullable component method");
      androidx.biometric.g0.c(reactComponent.getEventBusUtil(), "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.util.EventBusHelper eventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.data.store.RatingStore shopStore = reactComponent.getShopStore();
      androidx.biometric.g0.c(shopStore, "Cannot return null from a non-@Nullable component method");
      view.ratingInteractor = new com.dalveren.app.domain.interactor.RatingInteractor(eventBus, shopStore);
   }

   /**
    * Identical in fields and order to the AuthenticationActivity injector.
    */
   public final void inject(com.dalveren.app.dynamic.activity.DynamicBaseActivity activity) {
      com.dalveren.app.util.EventBusHelper eventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
      activity.eventBusHelper = eventBus;
      com.dalveren.app.util.EventBusUtil uiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(uiEventBus, "Cannot return null from a non-@Nullable component method");
      activity.eventBusUtil = uiEventBus;
      activity.loadingController = loadingDialogProvider.get();
      androidx.biometric.g0.c(reactComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
      activity.alertBar = commonViewProvider.get();
      activity.navigator = activityNavigatorProvider.get();
      androidx.biometric.g0.c(reactComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.tracking.TabTracker tracker = reactComponent.getTabTracker();
      androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
      activity.tabTracker = tracker;
      activity.pageTracker = trackingProvider.get();
      com.dalveren.app.data.store.UserSession loginStore = reactComponent.getUserSession();
      androidx.biometric.g0.c(loginStore, "Cannot return null from a non-@Nullable component method");
      activity.userSession = loginStore;
      commonViewProvider.get();
      activity.toolbarHelper = createLoginStoreHelper();
      activity.splitInstallManager = createSplitInstallHelper();
   }

   @Override
   public final void inject(com.dalveren.app.ui.actionbox2.view.head.NotificationHeaderView view) {
      view.navigator = activityNavigatorProvider.get();
      com.dalveren.app.util.EventBusUtil uiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(uiEventBus, "Cannot return null from a non-@Nullable component method");
      view.uiEventBus = uiEventBus;
      view.activity = activityProvider.get();
   }

   /**
    * Runs the same base activity sequence as the AuthenticationActivity injector before its extra
    * reads.
    */
   public final void inject(ActionBoxActivity activity) {
      com.dalveren.app.util.EventBusHelper eventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
      activity.eventBusHelper = eventBus;
      com.dalveren.app.util.EventBusUtil uiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(uiEventBus, "Cannot return null from a non-@Nullable component method");
      activity.eventBusUtil = uiEventBus;
      activity.loadingController = loadingDialogProvider.get();
      androidx.biometric.g0.c(reactComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
      activity.alertBar = commonViewProvider.get();
      activity.navigator = activityNavigatorProvider.get();
      androidx.biometric.g0.c(reactComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.tracking.TabTracker tracker = reactComponent.getTabTracker();
      androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
      activity.tabTracker = tracker;
      activity.pageTracker = trackingProvider.get();
      com.dalveren.app.data.store.UserSession loginStore = reactComponent.getUserSession();
      androidx.biometric.g0.c(loginStore, "Cannot return null from a non-@Nullable component method");
      activity.userSession = loginStore;
      commonViewProvider.get();
      activity.toolbarHelper = createLoginStoreHelper();
      activity.splitInstallManager = createSplitInstallHelper();
      activityNavigatorProvider.get();
      androidx.biometric.g0.c(reactComponent.getNotiPageStore(), "Cannot return null from a non-@Nullable component method");
   }

   /**
    * Runs the same base activity sequence as the AuthenticationActivity injector and sets nothing
    * further.
    */
   public final void inject(BuyerNotificationActivity activity) {
      com.dalveren.app.util.EventBusHelper eventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
      activity.eventBusHelper = eventBus;
      com.dalveren.app.util.EventBusUtil uiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(uiEventBus, "Cannot return null from a non-@Nullable component method");
      activity.eventBusUtil = uiEventBus;
      activity.loadingController = loadingDialogProvider.get();
      androidx.biometric.g0.c(reactComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
      activity.alertBar = commonViewProvider.get();
      activity.navigator = activityNavigatorProvider.get();
      androidx.biometric.g0.c(reactComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.tracking.TabTracker tracker = reactComponent.getTabTracker();
      androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
      activity.tabTracker = tracker;
      activity.pageTracker = trackingProvider.get();
      com.dalveren.app.data.store.UserSession loginStore = reactComponent.getUserSession();
      androidx.biometric.g0.c(loginStore, "Cannot return null from a non-@Nullable component method");
      activity.userSession = loginStore;
      commonViewProvider.get();
      activity.toolbarHelper = createLoginStoreHelper();
      activity.splitInstallManager = createSplitInstallHelper();
   }

   /**
    * Starts with the shared base activity fields, then adds home-only ones: route navigator, login
    * store, navigation helper, a lazy ReactInstanceManager, permission handler, home page tracker,
    * view helper, home helper, link router and activity tracker.
    */
   public final void inject(com.dalveren.app.ui.home.HomeActivity activity) {
      com.dalveren.app.util.EventBusHelper eventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
      activity.eventBusHelper = eventBus;
      // eventBusHelper and eventBus receive the same EventBusHelper object, so both fields refer
      // to one instance.
      activity.eventBus = eventBus;
      com.dalveren.app.util.EventBusUtil uiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(uiEventBus, "Cannot return null from a non-@Nullable component method");
      activity.eventBusUtil = uiEventBus;
      activity.loadingController = loadingDialogProvider.get();
      androidx.biometric.g0.c(reactComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
      activity.alertBar = commonViewProvider.get();
      ((com.dalveren.app.ui.base.BaseActivity2) activity).navigator = activityNavigatorProvider.get();
      androidx.biometric.g0.c(reactComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.tracking.TabTracker tracker = reactComponent.getTabTracker();
      androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
      activity.tabTracker = tracker;
      activity.pageTracker = trackingProvider.get();
      com.dalveren.app.data.store.UserSession loginStore = reactComponent.getUserSession();
      androidx.biometric.g0.c(loginStore, "Cannot return null from a non-@Nullable component method");
      activity.userSession = loginStore;
      commonViewProvider.get();
      activity.toolbarHelper = createLoginStoreHelper();
      activity.splitInstallManager = createSplitInstallHelper();
      activityNavigatorProvider.get();
      com.dalveren.navigator.Navigator routeNavigator = reactComponent.getNavigator();
      androidx.biometric.g0.c(routeNavigator, "Cannot return null from a non-@Nullable component method");
      // This navigator field holds a com.dalveren.navigator.Navigator, while the cast above writes
      // the util Navigator into BaseActivity2's field of the same name; the two assignments reach
      // different fields, one per class.
      activity.navigator = routeNavigator;
      com.dalveren.app.data.store.LoginStore homeLoginStore = reactComponent.getLoginStore();
      androidx.biometric.g0.c(homeLoginStore, "Cannot return null from a non-@Nullable component method");
      activity.loginStore = homeLoginStore;
      // A fresh helper from createNavigationHelper rather than from navigationHelperFactory, so it
      // is separate from the helper a navigate module gets.
      activity.navigationHelper = createNavigationHelper();
      androidx.biometric.g0.c(reactComponent.getTabTracker(), "Cannot return null from a non-@Nullable component method");
      // The ReactInstanceManager is read from reactComponent on the Lazy's first get() and cached
      // inside that Lazy.
      activity.reactInstanceManagerProvider = DoubleCheck.lazy(reactInstanceManagerProvider);
      com.dalveren.app.util.EventBusUtil homeUiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(homeUiEventBus, "Cannot return null from a non-@Nullable component method");
      activity.homeUiEventBus = homeUiEventBus;
      // This is the same PermissionHandler that getPermissionManager() returns.
      activity.permissionHandler = permissionHandlerProvider.get();
      // The page tracker is scoped, so homePageTracker and pageTracker on this activity hold the
      // same object.
      activity.homePageTracker = trackingProvider.get();
      com.dalveren.app.ui.base.BaseViewHelper baseViewHelper = reactComponent.getBaseViewHelper();
      androidx.biometric.g0.c(baseViewHelper, "Cannot return null from a non-@Nullable component method");
      activity.baseViewHelper = baseViewHelper;
      com.dalveren.app.ui.home.helper.StoreHolder homeHelper = reactComponent.getHomeHelper();
      androidx.biometric.g0.c(homeHelper, "Cannot return null from a non-@Nullable component method");
      activity.homeHelper = homeHelper;
      // The link router wraps the scoped activity navigator, so redirects go through the same
      // navigator as the rest of the activity.
      activity.linkRouter = new com.dalveren.app.util.UrlRedirectProcessor(activityNavigatorProvider.get());
      com.dalveren.app.ui.base.ActivityTracker activityTracker = reactComponent.getActivityTracker();
      androidx.biometric.g0.c(activityTracker, "Cannot return null from a non-@Nullable component method");
      activity.activityTracker = activityTracker;
   }

   @Override
   public final void inject(com.dalveren.app.web2.Web2PageView view) {
      view.activity = activityProvider.get();
      view.webClient = new com.dalveren.app.web2.WebPageClient();
      view.networkMonitor = networkMonitorProvider.get();
      UserInfo info = reactComponent.getUserInfo();
      androidx.biometric.g0.c(info, "Cannot return null from a non-@Nullable component method");
      view.userInfo = info;
   }

   @Override
   public final void injectFilePreviewView(com.dalveren.app.ui.filepreview.FilePreviewView view) {
      view.scope = networkMonitorProvider.get();
      com.dalveren.app.util.EventBusHelper eventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
      OkHttpClient client = reactComponent.getOkHttpClient();
      androidx.biometric.g0.c(client, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.domain.interactor.FileDownloadInteractor interactor = new com.dalveren.app.domain.interactor.FileDownloadInteractor(eventBus, client);
      view.presenter = new com.dalveren.app.ui.filepreview.FilePreviewPresenter(interactor);
      view.actionBar = actionBarProvider.get();
      view.activity = activityProvider.get();
      view.progressIndicator = loadingDialogProvider.get();
   }

   @Override
   public final void inject(com.dalveren.app.helper.MediaHelper helper) {
      com.dalveren.app.util.EventBusUtil uiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(uiEventBus, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.util.EventBusHelper eventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.domain.interactor.MediaInteractor interactor = new com.dalveren.app.domain.interactor.MediaInteractor(eventBus);
      helper.presenter = new com.dalveren.app.helper.MediaHelperPresenter(uiEventBus, interactor);
      helper.networkMonitor = networkMonitorProvider.get();
      SettingConfigStore store = reactComponent.getSettingConfigStore();
      androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
      helper.settingConfigStore = store;
      androidx.biometric.g0.c(reactComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
      com.dalveren.core.filestorage.FileStorage fileStorage = reactComponent.getFileStorage();
      androidx.biometric.g0.c(fileStorage, "Cannot return null from a non-@Nullable component method");
      helper.fileStorage = fileStorage;
   }

   @Override
   public final void inject(com.dalveren.app.ui.webview.WebPageView view) {
      view.activity = activityProvider.get();
      com.dalveren.app.util.EventBusUtil uiEventBus = reactComponent.getEventBusUtil();
      androidx.biometric.g0.c(uiEventBus, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.util.EventBusHelper eventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
      androidx.biometric.g0.c(reactComponent.getTabTracker(), "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.util.Navigator navigator = activityNavigatorProvider.get();
      UserInfo info = reactComponent.getUserInfo();
      androidx.biometric.g0.c(info, "Cannot return null from a non-@Nullable component method");
      SettingConfigStore store = reactComponent.getSettingConfigStore();
      androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.data.store.LoginStore loginStore = reactComponent.getLoginStore();
      androidx.biometric.g0.c(loginStore, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.util.NavigationHelper navigationHelper = createNavigationHelper();
      com.dalveren.app.util.EventBusHelper emailEventBus = reactComponent.getEventBusHelper();
      androidx.biometric.g0.c(emailEventBus, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.domain.interactor.ImageSaveInteractor emailInteractor = new com.dalveren.app.domain.interactor.ImageSaveInteractor(emailEventBus);
      com.dalveren.app.application.lifecycle.ActivityLifecycleHub lifecycleManager = reactComponent.getAppLifecycleManager();
      androidx.biometric.g0.c(lifecycleManager, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.data.store.AppDataStore pageDataStore = reactComponent.getPageDataStore();
      androidx.biometric.g0.c(pageDataStore, "Cannot return null from a non-@Nullable component method");
      com.dalveren.app.web.bridge.WebBridge webBridge = webBridgeProvider.get();
      com.dalveren.addon.firebase_perf.FirebasePerfBridge perfBridge = reactComponent.getFirebasePerfBridge();
      androidx.biometric.g0.c(perfBridge, "Cannot return null from a non-@Nullable component method");
      com.dalveren.navigator.Navigator routeNavigator = reactComponent.getNavigator();
      androidx.biometric.g0.c(routeNavigator, "Cannot return null from a non-@Nullable component method");
      // Arguments bind by position, so adding a collaborator means matching WebPagePresenter's
      // constructor order exactly.
      view.presenter = new com.dalveren.app.ui.webview.WebPagePresenter(
         uiEventBus, eventBus, navigator, info, store, loginStore, navigationHelper, emailInteractor, lifecycleManager,
         pageDataStore, webBridge, perfBridge, routeNavigator
      );
      view.navigator = activityNavigatorProvider.get();
      view.networkMonitor = networkMonitorProvider.get();
      view.actionBar = actionBarProvider.get();
      view.loadingController = loadingDialogProvider.get();
      UserInfo viewUserInfo = reactComponent.getUserInfo();
      androidx.biometric.g0.c(viewUserInfo, "Cannot return null from a non-@Nullable component method");
      view.userInfo = viewUserInfo;
      androidx.biometric.g0.c(reactComponent.getPageDataStore(), "Cannot return null from a non-@Nullable component method");
      ShareConfigStore shareConfigStore = reactComponent.getShareConfigStore();
      androidx.biometric.g0.c(shareConfigStore, "Cannot return null from a non-@Nullable component method");
      view.shareConfigStore = shareConfigStore;
      com.dalveren.app.data.store.LoginStore viewLoginStore = reactComponent.getLoginStore();
      androidx.biometric.g0.c(viewLoginStore, "Cannot return null from a non-@Nullable component method");
      view.loginStore = viewLoginStore;
      view.loginStoreHolder = new com.dalveren.app.manager.LoginStoreHolder();
      view.alertBar = commonViewProvider.get();
      view.loginStoreHelper = createLoginStoreHelper();
      // The same scoped bridge the presenter received above.
      view.webBridge = webBridgeProvider.get();
      androidx.biometric.g0.c(reactComponent.getDataStoreAddon(), "Cannot return null from a non-@Nullable component method");
      view.permissionHandler = permissionHandlerProvider.get();
      com.dalveren.navigator.Navigator viewRouteNavigator = reactComponent.getNavigator();
      androidx.biometric.g0.c(viewRouteNavigator, "Cannot return null from a non-@Nullable component method");
      view.routeNavigator = viewRouteNavigator;
   }

   @Override
   public final com.dalveren.addon.permissions.PermissionHandler getPermissionManager() {
      return permissionHandlerProvider.get();
   }

   @Override
   public final com.dalveren.app.util.Navigator getUtilHelper() {
      return activityNavigatorProvider.get();
   }

   @Override
   public final void onHomeCreated() {}

   /**
    * A new BridgeNavigator per call; its react navigator is a fresh Lazy over
    * reactNavigatorFactory, so the factory runs when that BridgeNavigator first asks for it, once
    * per BridgeNavigator.
    */
   public final com.dalveren.app.util.BridgeNavigator createBridgeNavigator() {
      com.dalveren.app.util.Navigator navigator = activityNavigatorProvider.get();
      Lazy reactNavigator = DoubleCheck.lazy(reactNavigatorFactory);
      androidx.biometric.g0.c(reactComponent.getNavigator(), "Cannot return null from a non-@Nullable component method");
      return new com.dalveren.app.util.BridgeNavigator(navigator, reactNavigator);
   }

   /**
    * A new DataStoreHolder per call, wrapping the UserSession read at call time; the activity
    * injectors store it as toolbarHelper and WebPageView as loginStoreHelper.
    */
   public final com.dalveren.app.ui.common.DataStoreHolder createLoginStoreHelper() {
      com.dalveren.app.data.store.UserSession loginStore = reactComponent.getUserSession();
      androidx.biometric.g0.c(loginStore, "Cannot return null from a non-@Nullable component method");
      return new com.dalveren.app.ui.common.DataStoreHolder(loginStore);
   }

   /**
    * A new SplitInstallHelper per call over the current UserSession; each activity injector stores
    * its own.
    */
   public final com.google.android.play.core.splitinstall.SplitInstallHelper createSplitInstallHelper() {
      com.dalveren.app.data.store.UserSession loginStore = reactComponent.getUserSession();
      androidx.biometric.g0.c(loginStore, "Cannot return null from a non-@Nullable component method");
      return new com.google.android.play.core.splitinstall.SplitInstallHelper(loginStore);
   }

   /**
    * Adapts getActionIdListInteractor to a Provider; nothing is cached, so each get() reads
    * reactAppComponent again. Both action box factories receive the same adapter instance.
    */
   public static final class ActionIdListInteractorProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ActionIdListInteractorProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.domain.interactor.noti.GetActionIdListInteractor interactor = reactAppComponent.getActionIdListInteractor();
         androidx.biometric.g0.c(interactor, "Cannot return null from a non-@Nullable component method");
         return interactor;
      }
   }

   /**
    * Adapts getNotiPageStore; the notifications interactor factory is its sole consumer, while
    * NotificationTab and ActionBoxActivity read the store directly from reactComponent instead.
    */
   public static final class NotiPageStoreProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public NotiPageStoreProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         NotiPageStore store = reactAppComponent.getNotiPageStore();
         androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }

   /**
    * Adapts getActionApi; the notifications factory and the action sync factory share this one
    * adapter object.
    */
   public static final class ActionApiProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ActionApiProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.network.http.api.ActionApi api = reactAppComponent.getActionApi();
         androidx.biometric.g0.c(api, "Cannot return null from a non-@Nullable component method");
         return api;
      }
   }

   /**
    * Returns the RatingStore from getShopStore; the child action required factory alone takes it,
    * and RatingPanel reads the same getter directly.
    */
   public static final class ShopStoreProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ShopStoreProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.data.store.RatingStore store = reactAppComponent.getShopStore();
         androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }

   /**
    * Adapts getNotiStore for the noti interactor factories; every get() asks reactAppComponent
    * again, so whatever store it returns at that moment is used.
    */
   public static final class NotiStoreProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public NotiStoreProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.data.store.noti.NotiStore store = reactAppComponent.getNotiStore();
         androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }

   /**
    * Adapts getActionIdListStore; it feeds the action interactor, both action required factories,
    * the notifications, id list sync and action sync factories.
    */
   public static final class ActionIdListStoreProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ActionIdListStoreProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         ActionIdListStore store = reactAppComponent.getActionIdListStore();
         androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }

   /**
    * Adapts getNetworkConfigStore for the audio manager factory that becomes the service bundle's
    * last input.
    */
   public static final class NetworkConfigStoreProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public NetworkConfigStoreProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.arch.network.store.NetworkConfigStore store = reactAppComponent.getNetworkConfigStore();
         androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }

   /**
    * Adapts getFileStorage for the ringtone interactor factory; MediaHelper reads the same getter
    * directly rather than through this adapter.
    */
   public static final class FileStorageProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public FileStorageProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.core.filestorage.FileStorage storage = reactAppComponent.getFileStorage();
         androidx.biometric.g0.c(storage, "Cannot return null from a non-@Nullable component method");
         return storage;
      }
   }

   /**
    * Adapts getNotificationDataStore for the ringtone interactor factory, passed as its fifth
    * argument.
    */
   public static final class NotificationDataStoreProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public NotificationDataStoreProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.data.store.NotificationDataStore store = reactAppComponent.getNotificationDataStore();
         androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }

   /**
    * Adapts getTimeFormatUtil for the ringtone interactor factory; each get() reads the util
    * again.
    */
   public static final class TimeFormatUtilProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public TimeFormatUtilProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.util.TimeFormatUtil util = reactAppComponent.getTimeFormatUtil();
         androidx.biometric.g0.c(util, "Cannot return null from a non-@Nullable component method");
         return util;
      }
   }

   /**
    * Adapts getNotificationSoundApi, the third input of the ringtone interactor factory.
    */
   public static final class NotificationSoundApiProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public NotificationSoundApiProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.network.http.api.NotificationSoundApi api = reactAppComponent.getNotificationSoundApi();
         androidx.biometric.g0.c(api, "Cannot return null from a non-@Nullable component method");
         return api;
      }
   }

   /**
    * Adapts getNotificationSoundConfigStore, the second input of the ringtone interactor factory.
    */
   public static final class NotificationSoundConfigStoreProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public NotificationSoundConfigStoreProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         NotificationSoundConfigStore store = reactAppComponent.getNotificationSoundConfigStore();
         androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }

   /**
    * Adapts getClientStatsSyncManager for the service bundle factory, which receives it tenth.
    */
   public static final class ClientStatsSyncManagerProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ClientStatsSyncManagerProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.util.ClientStatsSyncManager manager = reactAppComponent.getClientStatsSyncManager();
         androidx.biometric.g0.c(manager, "Cannot return null from a non-@Nullable component method");
         return manager;
      }
   }

   /**
    * Adapts getDeviceListStore for the service bundle factory, which receives it ninth.
    */
   public static final class DeviceListStoreProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public DeviceListStoreProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         DeviceListStore store = reactAppComponent.getDeviceListStore();
         androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }

   /**
    * Returns the ExperimentManager from getExperimentManager, despite the adapter's name; the
    * service bundle factory takes it eighth.
    */
   public static final class ResourceUtilProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ResourceUtilProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.util.ExperimentManager util = reactAppComponent.getExperimentManager();
         androidx.biometric.g0.c(util, "Cannot return null from a non-@Nullable component method");
         return util;
      }
   }

   /**
    * Returns the AppDataStore from getPageDataStore for the service bundle; WebPageView reads the
    * same getter directly.
    */
   public static final class PageDataStoreProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public PageDataStoreProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.data.store.AppDataStore store = reactAppComponent.getPageDataStore();
         androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }

   /**
    * Returns the DeviceStore from getDeviceStore, which the service bundle factory receives in its
    * sixth slot.
    */
   public static final class UserDataStoreProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public UserDataStoreProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.data.store.DeviceStore store = reactAppComponent.getDeviceStore();
         androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }

   /**
    * Adapts getRnBundleInfoHolder for the service bundle; attachHome reads the same holder
    * directly for the cookies interactor.
    */
   public static final class RnBundleInfoHolderProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public RnBundleInfoHolderProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.react.modules.app.data.RnBundleInfoHolder holder = reactAppComponent.getRnBundleInfoHolder();
         androidx.biometric.g0.c(holder, "Cannot return null from a non-@Nullable component method");
         return holder;
      }
   }

   /**
    * Adapts getAnalyticsUserTracker, the service bundle factory's second input.
    */
   public static final class AnalyticsUserTrackerProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public AnalyticsUserTrackerProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.util.AnalyticsUserTracker tracker = reactAppComponent.getAnalyticsUserTracker();
         androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
         return tracker;
      }
   }

   /**
    * Adapts getUserInfo, the service bundle factory's first input; views that need UserInfo read
    * it directly from reactComponent.
    */
   public static final class UserInfoProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public UserInfoProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         UserInfo info = reactAppComponent.getUserInfo();
         androidx.biometric.g0.c(info, "Cannot return null from a non-@Nullable component method");
         return info;
      }
   }

   /**
    * Adapts getReactInstanceManager; HomeActivity receives it wrapped in DoubleCheck.lazy, so this
    * get() runs once per activity, on first use.
    */
   public static final class ReactInstanceManagerProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ReactInstanceManagerProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         ReactInstanceManager manager = reactAppComponent.getReactInstanceManager();
         androidx.biometric.g0.c(manager, "Cannot return null from a non-@Nullable component method");
         return manager;
      }
   }

   /**
    * Adapts getTabTracker for NavigationHelperFactory; inject methods that set a tab tracker read
    * the getter directly.
    */
   public static final class TabTrackerProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public TabTrackerProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.tracking.TabTracker tracker = reactAppComponent.getTabTracker();
         androidx.biometric.g0.c(tracker, "Cannot return null from a non-@Nullable component method");
         return tracker;
      }
   }

   /**
    * Adapts getNotifyBridge; the web SDK bridge alone receives it.
    */
   public static final class NotifyBridgeProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public NotifyBridgeProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.notify.bridge.NotifyBridge bridge = reactAppComponent.getNotifyBridge();
         androidx.biometric.g0.c(bridge, "Cannot return null from a non-@Nullable component method");
         return bridge;
      }
   }

   /**
    * Calls esimAddonV2 rather than a get-prefixed getter; created inline for WebBridgeFactory, the
    * web SDK bridge does not take it.
    */
   public static final class EsimAddonV2Provider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public EsimAddonV2Provider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addons.esim.EsimAddonV2 addon = reactAppComponent.esimAddonV2();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Calls esimAddon; like the V2 adapter, it is created inline and reaches WebBridgeFactory
    * alone.
    */
   public static final class EsimAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public EsimAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addons.esim.EsimAddon addon = reactAppComponent.esimAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getCallAddon, the last addon passed to both web bridges before the eSIM ones.
    */
   public static final class CallAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public CallAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addons.call.CallAddon addon = reactAppComponent.getCallAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the CommonErrorHandlerProvider from getCommonErrorHandlerAddon; both web bridges take
    * this adapter.
    */
   public static final class CommonErrorHandlerAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public CommonErrorHandlerAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.commonerrorhandler.CommonErrorHandlerProvider addon = reactAppComponent.getCommonErrorHandlerAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getInAppReviewAddon for both web bridges; each get() reads it again.
    */
   public static final class InAppReviewAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public InAppReviewAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.inappreview.InAppReviewAddon addon = reactAppComponent.getInAppReviewAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getProgressAddon for both web bridges, distinct from the scoped loading controller the
    * React progress modules get.
    */
   public static final class ProgressAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ProgressAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.progress.ProgressAddon addon = reactAppComponent.getProgressAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getShakeAddon; both web bridges receive this same adapter object.
    */
   public static final class ShakeAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ShakeAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.shake.ShakeAddon addon = reactAppComponent.getShakeAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getFirebaseTrackerAddon; only WebBridgeFactory receives it, via the local in the
    * constructor.
    */
   public static final class FirebaseTrackerAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public FirebaseTrackerAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.firebasetracker.FirebaseTrackerAddon addon = reactAppComponent.getFirebaseTrackerAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getDataBridgeAddon for both web bridges.
    */
   public static final class DataBridgeAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public DataBridgeAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.databridge.DataBridge addon = reactAppComponent.getDataBridgeAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the SystemAudioServiceProvider from getSystemAudioAddon; both web bridges take it.
    */
   public static final class SystemAudioServiceAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public SystemAudioServiceAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider addon = reactAppComponent.getSystemAudioAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the AbstractContactPickerProvider from getContactPickerAddon for both web bridges.
    */
   public static final class ContactPickerAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ContactPickerAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.contactpicker.AbstractContactPickerProvider addon = reactAppComponent.getContactPickerAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getShareAddon, separate from SharingProvider, which adapts getSharing; both bridges
    * take the two.
    */
   public static final class ShareAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ShareAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.share.ShareAddon addon = reactAppComponent.getShareAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getMediaBrowserAddon; only WebBridgeFactory receives it, via the local in the
    * constructor.
    */
   public static final class MediaBrowserAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public MediaBrowserAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.mediabrowser.MediaBrowserPackageBase addon = reactAppComponent.getMediaBrowserAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getInstalledCheckerAddon for both web bridges.
    */
   public static final class InstalledCheckerAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public InstalledCheckerAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.installedchecker.InstalledCheckerAddon addon = reactAppComponent.getInstalledCheckerAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getPrinterAddon for both web bridges; each get() reads the addon again.
    */
   public static final class PrinterAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public PrinterAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.printer.PrinterAddon addon = reactAppComponent.getPrinterAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getImagePickerAddon for both web bridges.
    */
   public static final class ImagePickerAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ImagePickerAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.imagepicker.ImagePickerAddon addon = reactAppComponent.getImagePickerAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getActionSheetAddon for both web bridges.
    */
   public static final class ActionSheetAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ActionSheetAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.actionsheet.ActionSheetAddon addon = reactAppComponent.getActionSheetAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the NetworkInfoPackage from getNetworkInfoAddon, unrelated to the scoped network
    * monitor provider.
    */
   public static final class NetworkInfoAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public NetworkInfoAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.networkinfo.NetworkInfoPackage addon = reactAppComponent.getNetworkInfoAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getApplicationAddon for both web bridges.
    */
   public static final class ApplicationAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ApplicationAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.application.ApplicationAddon addon = reactAppComponent.getApplicationAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the ScreenshotFeature from getScreenshotSupport for both web bridges.
    */
   public static final class ScreenshotAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ScreenshotAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.screenshot.ScreenshotFeature addon = reactAppComponent.getScreenshotSupport();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getModelDownloaderAddon for both web bridges.
    */
   public static final class ModelDownloaderAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ModelDownloaderAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.modeldownloader.ModelDownloaderAddon addon = reactAppComponent.getModelDownloaderAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the FirebasePerfPackageBase from getFirebasePerfAddon; WebPageView instead reads
    * getFirebasePerfBridge directly.
    */
   public static final class FirebasePerfAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public FirebasePerfAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.firebase_perf.FirebasePerfPackageBase addon = reactAppComponent.getFirebasePerfAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getDataPointAddon for both web bridges.
    */
   public static final class DataPointAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public DataPointAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.datapoint.DataPointAddon addon = reactAppComponent.getDataPointAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getLocationAddon for both web bridges.
    */
   public static final class LocationAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public LocationAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.location.LocationAddon addon = reactAppComponent.getLocationAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getFileLoaderAddon, separate from the file downloader and file addon adapters; all
    * three go to both bridges.
    */
   public static final class FileLoaderAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public FileLoaderAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.fileloader.FileLoaderAddon addon = reactAppComponent.getFileLoaderAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getDigitalSignatureAddon for both web bridges.
    */
   public static final class DigitalSignatureAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public DigitalSignatureAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.digitalsignature.DigitalSignatureAddon addon = reactAppComponent.getDigitalSignatureAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the BiometricAuth2Provider from getBiometric2Addon; both bridges receive it right
    * after the first biometric adapter.
    */
   public static final class BiometricAuth2AddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public BiometricAuth2AddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.biometricauth2.BiometricAuth2Provider addon = reactAppComponent.getBiometric2Addon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getBiometricAuthAddon for both web bridges.
    */
   public static final class BiometricAuthAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public BiometricAuthAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.biometricauth.BiometricAuthAddon addon = reactAppComponent.getBiometricAuthAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getFilePreviewAddon for the bridges; the FilePreviewView injector builds its presenter
    * independently of this addon.
    */
   public static final class FilePreviewAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public FilePreviewAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.filepreview.FilePreviewAddon addon = reactAppComponent.getFilePreviewAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getFilePickerAddon for both web bridges.
    */
   public static final class FilePickerAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public FilePickerAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.filepicker.FilePickerAddon addon = reactAppComponent.getFilePickerAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the BITrackerAddon from getBiTrackerAddon for both web bridges.
    */
   public static final class BiTrackerAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public BiTrackerAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.bitracker.BITrackerAddon addon = reactAppComponent.getBiTrackerAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the AuthTutidAddon from getAuthTutidAddon, passed to both bridges after the
    * authentication adapter.
    */
   public static final class AuthTutIdAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public AuthTutIdAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.authtutid.AuthTutidAddon addon = reactAppComponent.getAuthTutidAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the AuthenticationPackageProvider from getAuthAddon for both web bridges.
    */
   public static final class AuthenticationAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public AuthenticationAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.authentication.AuthenticationPackageProvider addon = reactAppComponent.getAuthAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the ClipboardProvider from getClipboardAddon for both web bridges.
    */
   public static final class ClipboardAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ClipboardAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.clipboard.ClipboardProvider addon = reactAppComponent.getClipboardAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getUserInfoAddon, distinct from UserInfoProvider, which adapts getUserInfo for the
    * service bundle.
    */
   public static final class UserInfoAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public UserInfoAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.userinfo.UserInfoAddon addon = reactAppComponent.getUserInfoAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getStatusBarAddon; in the web SDK bridge it follows the notify bridge rather than
    * sharing.
    */
   public static final class StatusBarAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public StatusBarAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.statusbar.StatusBarAddon addon = reactAppComponent.getStatusBarAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getSharing, passed eleventh to both bridges; several bridge module injectors read the
    * same getter directly.
    */
   public static final class SharingProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public SharingProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.sharing.Sharing sharing = reactAppComponent.getSharing();
         androidx.biometric.g0.c(sharing, "Cannot return null from a non-@Nullable component method");
         return sharing;
      }
   }

   /**
    * Adapts getFileAddon for both web bridges.
    */
   public static final class FileAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public FileAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.file.FileAddon addon = reactAppComponent.getFileAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the DataStoreProvider from getDataStoreAddon; WebPageView also reads this getter
    * directly.
    */
   public static final class DataStoreAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public DataStoreAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.datastore.DataStoreProvider addon = reactAppComponent.getDataStoreAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getFileDownloaderAddon for both web bridges.
    */
   public static final class FileDownloaderAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public FileDownloaderAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.filedownloader.FileDownloaderAddon addon = reactAppComponent.getFileDownloaderAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the CoinAnimationPackage from getCoinAnimationAddon for both web bridges.
    */
   public static final class CoinAnimationAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public CoinAnimationAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.coinanimation.CoinAnimationPackage addon = reactAppComponent.getCoinAnimationAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getLayoutInspectorAddon for both web bridges.
    */
   public static final class LayoutInspectorAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public LayoutInspectorAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.layoutinspector.LayoutInspectorAddon addon = reactAppComponent.getLayoutInspectorAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the addon PermissionsProvider from getPermissionsAddon, separate from the scoped
    * PermissionHandler built from the activity module.
    */
   public static final class PermissionsAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public PermissionsAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.permissions.PermissionsProvider addon = reactAppComponent.getPermissionsAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the LoggerPackage from getLoggerAddon for both web bridges.
    */
   public static final class LoggerAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public LoggerAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.logger.LoggerPackage addon = reactAppComponent.getLoggerAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the ToastBridgeBase from getToastAddon for both web bridges.
    */
   public static final class ToastAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ToastAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.toast.ToastBridgeBase addon = reactAppComponent.getToastAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the DeviceScreenPackage from getScreenAddon, passed second to both bridges.
    */
   public static final class ScreenAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public ScreenAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.screen.DeviceScreenPackage addon = reactAppComponent.getScreenAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Returns the AbstractFirebaseIdAddon, the first addon both bridge factories receive after
    * activityModule.
    */
   public static final class FirebaseIdAddonProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public FirebaseIdAddonProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.firebaseid.AbstractFirebaseIdAddon addon = reactAppComponent.getFirebaseIdAddon();
         androidx.biometric.g0.c(addon, "Cannot return null from a non-@Nullable component method");
         return addon;
      }
   }

   /**
    * Adapts getNavigator, the route navigator; the react navigator and navigation helper factories
    * take it next to the scoped activity navigator.
    */
   public static final class NavigatorProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public NavigatorProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.navigator.Navigator navigator = reactAppComponent.getNavigator();
         androidx.biometric.g0.c(navigator, "Cannot return null from a non-@Nullable component method");
         return navigator;
      }
   }

   /**
    * Adapts getWebBridgeApi; WebApiBridgeModule receives it through DoubleCheck.lazy, so this
    * get() runs once per module.
    */
   public static final class WebBridgeApiProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public WebBridgeApiProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.network.http.api.WebBridgeApi api = reactAppComponent.getWebBridgeApi();
         androidx.biometric.g0.c(api, "Cannot return null from a non-@Nullable component method");
         return api;
      }
   }

   /**
    * Adapts getSettingConfigStore for the page tracker provider and the service bundle factory;
    * other injectors read the getter directly.
    */
   public static final class SettingConfigStoreProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public SettingConfigStoreProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         SettingConfigStore store = reactAppComponent.getSettingConfigStore();
         androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }

   /**
    * Returns the EventBusHelper from getEventBusHelper, not the EventBusUtil that the views store
    * as their UI event bus.
    */
   public static final class EventBusProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public EventBusProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.util.EventBusHelper eventBus = reactAppComponent.getEventBusHelper();
         androidx.biometric.g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
         return eventBus;
      }
   }

   /**
    * Returns the PermissionResult from getPermissionResult; the scoped permission handler is its
    * sole consumer.
    */
   public static final class PermissionsImplProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public PermissionsImplProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.addon.permissions.impl.PermissionResult permissions = reactAppComponent.getPermissionResult();
         androidx.biometric.g0.c(permissions, "Cannot return null from a non-@Nullable component method");
         return permissions;
      }
   }

   /**
    * Adapts getCoreDataStore, the second store the scoped permission handler receives.
    */
   public static final class CoreDataStoreProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public CoreDataStoreProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.data.store.CoreDataStore store = reactAppComponent.getCoreDataStore();
         androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }

   /**
    * Returns the UserSession from getUserSession, not a login store; HomeActivity's loginStore
    * field is filled from getLoginStore instead.
    */
   public static final class LoginStoreProvider implements Provider {
      public final ReactAppComponent reactAppComponent;

      public LoginStoreProvider(ReactAppComponent reactAppComponent) {
         this.reactAppComponent = reactAppComponent;
      }

      @Override
      public final Object get() {
         com.dalveren.app.data.store.UserSession store = reactAppComponent.getUserSession();
         androidx.biometric.g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }
}
