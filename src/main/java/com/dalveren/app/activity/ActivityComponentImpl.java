/*
 * Wires the objects one activity needs. The constructor turns an ActivityModule and an
 * AppUserComponent into a set of providers, most of them kind-switched provider classes created
 * with kind 0, whose get() reads the module. The inject methods then fill public fields on
 * activities and views. Some objects are pulled fresh from appUserComponent on each call and
 * others come from those stored providers. Presenters and interactors are built new inside each
 * inject call rather than held in fields. The constructor must finish before any inject or getter
 * call, since every provider field is first assigned there.
 */
package com.dalveren.app.activity;

import android.app.Activity;

import androidx.biometric.g0;

import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.permissions.impl.PermissionResult;
import com.dalveren.app.application.ScopedProvider;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.domain.interactor.biometric.EnableBiometricInteractor;
import com.dalveren.app.domain.interactor.biometric.InitVerifyBiometricInteractor;
import com.dalveren.app.domain.interactor.biometric.VerifyBiometricInteractor;
import com.dalveren.app.network.http.api.BiometricApi;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbar.ActionBarHost;
import com.dalveren.app.ui.auth2.biometric.BiometricPromptActivity;
import com.dalveren.app.ui.auth2.biometric.BiometricPromptPresenter;
import com.dalveren.app.ui.common.AlertBar;
import com.dalveren.app.ui.common.DataStoreHolder;
import com.dalveren.app.ui.common.MaterialTabView;
import com.dalveren.app.ui.common.ShadowView;
import com.dalveren.app.ui.filepreview.FilePreviewActivity;
import com.dalveren.app.ui.filepreview.FilePreviewPresenter;
import com.dalveren.app.ui.filepreview.FilePreviewView;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ActivityComponentImpl implements ActivityComponent {
  /**
   * Source of app-user level objects; every inject call goes back to it through its getters
   * instead of keeping copies.
   */
  public final AppUserComponent appUserComponent;

  /**
   * Each provider field is assigned once, in the constructor, and read by the inject methods and
   * getters below.
   */
  public Provider<ShadowView> shadowViewProvider;

  public Provider<Navigator> navigatorProvider;

  public Provider<PermissionHandler> permissionHandlerProvider;

  public Provider<Attachable> attachableProvider;

  public Provider<ActionBar> actionBarProvider;

  public Provider<Activity> activityProvider;
  public Provider<LoadingController> loadingControllerProvider;
  public Provider<AlertBar> alertBarProvider;
  public Provider<PageTracker> pageTrackerProvider;

  /**
   * The module is shared by every kind-0 provider built here, so all of them read the same
   * activity and Attachable.
   */
  public ActivityComponentImpl(ActivityModule module, AppUserComponent appUserComponent) {
    this.appUserComponent = appUserComponent;
    this.shadowViewProvider = dagger.internal.a_2.b(ScopedProvider.ofActivity(
        module));
    this.navigatorProvider = dagger.internal.a_2.b(UtilProvider.create(module));
    // These three wrappers read from appUserComponent only when get() runs. They are passed on in
    // the order user session, core data store, permission result, which is the order
    // PermissionsProvider's constructor takes.
    DataStoreProvider dataStore = new DataStoreProvider(appUserComponent);
    SettingsStoreProvider settingsStore = new SettingsStoreProvider(appUserComponent);
    PermissionsImplProvider permissionsImplProvider = new PermissionsImplProvider(appUserComponent);
    this.permissionHandlerProvider = dagger.internal.a_2.b(
        new PermissionsProvider(module, dataStore, settingsStore, permissionsImplProvider));
    this.attachableProvider = dagger.internal.a_2.b(ScreenProvider.create(module));
    this.actionBarProvider = dagger.internal.a_2.b(ChatProviderFactory.create(module));

    this.activityProvider = dagger.internal.a_2.b(ModuleProvider.create(module));
    this.loadingControllerProvider = dagger.internal.a_2.b(AppProviderFactory.create(module));
    // The AlertBar provider is EsimProvider with kind 0, fed by a wrapper that fetches the
    // EventBusHelper from appUserComponent at get() time.
    this.alertBarProvider = dagger.internal.a_2.b(
        EsimProvider.create(module, new EventBusHelperProvider(appUserComponent)));
    // The PageTracker provider is NetworkProvider with kind 0; it needs the SettingConfigStore to
    // decide between a real and a no-op tracker.
    this.pageTrackerProvider = dagger.internal.a_2.b(
        NetworkProvider.create(module, new SettingConfigProvider(appUserComponent)));
  }

  /**
   * Helper Providers for inject
   */
  public static final class SettingConfigProvider implements Provider {
    /**
     * Each helper keeps only the component and calls its getter again on every get(), so nothing
     * is cached at this level.
     */
    public final AppUserComponent component;

    public SettingConfigProvider(AppUserComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      SettingConfigStore store = this.component.getSettingConfigStore();
      g0.c(store, "Cannot return null from a non-@Nullable component method");
      return store;
    }
  }

  /**
   * Hands out the component's EventBusHelper; used to build the AlertBar provider.
   */
  public static final class EventBusHelperProvider implements Provider {
    public final AppUserComponent component;

    public EventBusHelperProvider(AppUserComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      EventBusHelper eventBusHelper = this.component.getEventBusHelper();
      g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
      return eventBusHelper;
    }
  }

  /**
   * Hands out the component's PermissionResult, the third input of PermissionsProvider.
   */
  public static final class PermissionsImplProvider implements Provider {
    public final AppUserComponent component;

    public PermissionsImplProvider(AppUserComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      PermissionResult permissionResult = this.component.getPermissionResult();
      g0.c(permissionResult, "Cannot return null from a non-@Nullable component method");
      return permissionResult;
    }
  }

  /**
   * Returns the component's CoreDataStore, the second input of PermissionsProvider.
   */
  public static final class SettingsStoreProvider implements Provider {
    public final AppUserComponent component;

    public SettingsStoreProvider(AppUserComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      CoreDataStore coreDataStore = this.component.getCoreDataStore();
      g0.c(coreDataStore, "Cannot return null from a non-@Nullable component method");
      return coreDataStore;
    }
  }

  /**
   * Returns the component's UserSession, the first input of PermissionsProvider.
   */
  public static final class DataStoreProvider implements Provider {
    public final AppUserComponent component;

    public DataStoreProvider(AppUserComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      UserSession userSession = this.component.getUserSession();
      g0.c(userSession, "Cannot return null from a non-@Nullable component method");
      return userSession;
    }
  }


  /**
   * Sets the host's eventBus to the component's EventBusUtil.
   */
  @Override
  public final void injectActionBar(ActionBarHost view) {
    EventBusUtil eventBusUtil = this.appUserComponent.getEventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    view.eventBus = eventBusUtil;
  }

  /**
   * Builds a BiometricPromptPresenter from three interactors (enable, start verification, verify)
   * and the UserLoginStore. Each interactor gets its own EventBusHelper and BiometricApi,
   * requested separately from appUserComponent, with the API read through getCartApi. The loading
   * controller comes from the activity-level provider, and dataEventBus takes one more
   * EventBusHelper fetched last.
   */
  public final void inject(BiometricPromptActivity instance) {
    EventBusHelper eventHelper = this.appUserComponent.getEventBusHelper();
    g0.c(eventHelper, "Cannot return null from a non-@Nullable component method");
    BiometricApi cartApi = this.appUserComponent.getCartApi();
    g0.c(cartApi, "Cannot return null from a non-@Nullable component method");
    EnableBiometricInteractor enableBiometricInteractor = new EnableBiometricInteractor(eventHelper, cartApi);

    EventBusHelper eventHelper2 = this.appUserComponent.getEventBusHelper();
    g0.c(eventHelper2, "Cannot return null from a non-@Nullable component method");
    BiometricApi cartApi2 = this.appUserComponent.getCartApi();
    g0.c(cartApi2, "Cannot return null from a non-@Nullable component method");
    InitVerifyBiometricInteractor initVerifyBiometricInteractor = new InitVerifyBiometricInteractor(eventHelper2, cartApi2);


    EventBusHelper eventHelper3 = this.appUserComponent.getEventBusHelper();
    g0.c(eventHelper3, "Cannot return null from a non-@Nullable component method");
    BiometricApi cartApi3 = this.appUserComponent.getCartApi();
    g0.c(cartApi3, "Cannot return null from a non-@Nullable component method");
    VerifyBiometricInteractor verifyBiometricInteractor = new VerifyBiometricInteractor(eventHelper3, cartApi3);

    UserLoginStore userLoginStore = this.appUserComponent.getUserLoginStore();
    g0.c(userLoginStore, "Cannot return null from a non-@Nullable component method");
    // The presenter is new on every call, so injecting the same activity twice replaces its
    // presenter.
    instance.presenter = new BiometricPromptPresenter(enableBiometricInteractor, initVerifyBiometricInteractor, verifyBiometricInteractor, userLoginStore);
    instance.progress = this.loadingControllerProvider.get();
    EventBusHelper eventHelper4 = this.appUserComponent.getEventBusHelper();
    g0.c(eventHelper4, "Cannot return null from a non-@Nullable component method");
    instance.dataEventBus = eventHelper4;
  }

  /**
   * Fills a FilePreviewActivity's fields. The event bus helpers, TabTracker and UserSession come
   * from appUserComponent. The loading controller, AlertBar, Navigator and PageTracker come from
   * the activity-level providers.
   */
  public final void injectFilePreview(FilePreviewActivity instance) {
    EventBusHelper eventHelper = this.appUserComponent.getEventBusHelper();
    g0.c(eventHelper, "Cannot return null from a non-@Nullable component method");
    instance.eventBusHelper = eventHelper;
    EventBusUtil eventBusUtil = this.appUserComponent.getEventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    instance.eventBusUtil = eventBusUtil;
    instance.loadingController = this.loadingControllerProvider.get();
    g0.c(this.appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    instance.alertBar = this.alertBarProvider.get();
    instance.navigator = this.navigatorProvider.get();
    g0.c(this.appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
    TabTracker tabTracker = this.appUserComponent.getTrackingService();
    g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
    instance.tabTracker = tabTracker;
    instance.pageTracker = this.pageTrackerProvider.get();
    UserSession userSession = this.appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    instance.userSession = userSession;

    AlertBar param = this.alertBarProvider.get();
    UserSession sr = this.appUserComponent.getUserSession();
    g0.c(sr, "Cannot return null from a non-@Nullable component method");
    // toolbarHelper and splitInstallManager each wrap a UserSession fetched separately from
    // appUserComponent, and both are built new on each call.
    instance.toolbarHelper = new DataStoreHolder(sr);


    UserSession sr2 = this.appUserComponent.getUserSession();
    g0.c(sr2, "Cannot return null from a non-@Nullable component method");
    instance.splitInstallManager = new com.google.android.play.core.splitinstall.SplitInstallHelper(sr2);
  }

  /**
   * Gives a MaterialTabView the activity-level ShadowView.
   */
  @Override
  public final void inject2(MaterialTabView view) {
    view.shadow = this.shadowViewProvider.get();
  }


  /**
   * scope is the module's Attachable (ScreenProvider kind 0) and activity is the module's Activity
   * (ModuleProvider kind 0). The presenter wraps a new FileDownloadInteractor over the component's
   * EventBusHelper and OkHttpClient, so each view gets its own presenter and interactor.
   */
  @Override
  public final void injectFilePreviewView(FilePreviewView view) {
    view.scope = this.attachableProvider.get();
    EventBusHelper eventBusHelper = this.appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    OkHttpClient client = this.appUserComponent.getOkHttpClient();
    g0.c(client, "Cannot return null from a non-@Nullable component method");
    FileDownloadInteractor downloadInteractor = new FileDownloadInteractor(eventBusHelper, client);
    view.presenter = new FilePreviewPresenter(downloadInteractor);
    view.actionBar = this.actionBarProvider.get();
    view.activity = this.activityProvider.get();
    view.progressIndicator = this.loadingControllerProvider.get();
  }

  /**
   * Served by PermissionsProvider, which builds its handler from the user session, core data store
   * and permission result.
   */
  @Override
  public final PermissionHandler getPermissionManager() {
    return this.permissionHandlerProvider.get();
  }

  /**
   * Served by UtilProvider kind 0, a Navigator over the module's activity.
   */
  @Override
  public final Navigator getUtilHelper() {
    return this.navigatorProvider.get();
  }
}
