/*
 * Supplies the login, sign-up, OTP, biometric and file-preview screens of the authentication flow
 * with their dependencies by writing straight into the public fields of each target. The
 * constructor turns an ActivityModule and the parent AppUserComponent into ten activity-level
 * providers, each passed through dagger.internal.a_2.b. The inject and callback methods then fill
 * a target from those providers, from AppUserComponent getters, or from presenters and interactors
 * built inline. Activities share one long, nearly identical field sequence, with a fresh
 * DataStoreHolder and SplitInstallHelper from the two factory methods. Views get a shorter set.
 * The nested static Provider classes each adapt one AppUserComponent getter so that the
 * constructor can hand it to a provider factory.
 */
package com.dalveren.app.ui.auth.login;

import android.app.Activity;

import androidx.biometric.g0;

import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.permissions.impl.PermissionResult;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.activity.AppProviderFactory;
import com.dalveren.app.activity.ChatProviderFactory;
import com.dalveren.app.activity.EsimProvider;
import com.dalveren.app.activity.ModuleProvider;
import com.dalveren.app.activity.NetworkProvider;
import com.dalveren.app.activity.PermissionsProvider;
import com.dalveren.app.activity.ScreenProvider;
import com.dalveren.app.activity.UtilProvider;
import com.dalveren.app.application.ScopedProvider2;
import com.dalveren.app.application.ServerConfigProvider;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.domain.interactor.CheckUnbindPhoneByVcodeInteractor;
import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.domain.interactor.SignUpInteractor;
import com.dalveren.app.network.http.api.UnbindPhoneApi;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbar.ActionBarHost;
import com.dalveren.app.ui.auth2.biometric.BiometricLoginActivity;
import com.dalveren.app.ui.auth2.biometric.BiometricPromptView;
import com.dalveren.app.ui.auth2.login.LoginActivityBase;
import com.dalveren.app.ui.auth2.login.LoginPresenter;
import com.dalveren.app.ui.auth2.login.PhoneLoginView;
import com.dalveren.app.ui.auth2.login.spp.SppLoginActivity;
import com.dalveren.app.ui.auth2.login.spp.SppLoginLayout;
import com.dalveren.app.ui.auth2.login.v2.LoginSignUpBaseActivity;
import com.dalveren.app.ui.auth2.login.v2.spp.SppWelcomeView2;
import com.dalveren.app.ui.auth2.otp.OtpActivity;
import com.dalveren.app.ui.auth2.otp.spp.verify.SelectOtpMethodActivity;
import com.dalveren.app.ui.auth2.otp.v4.OtpV4Presenter;
import com.dalveren.app.ui.auth2.otp.v4.OtpV4View;
import com.dalveren.app.ui.auth2.signup.BasicSignUpActivity;
import com.dalveren.app.ui.auth2.signup.RelinkPresenter;
import com.dalveren.app.ui.auth2.signup.SignUpActivity;
import com.dalveren.app.ui.auth2.signup.SignUpView;
import com.dalveren.app.ui.auth2.signup.SignupPresenter;
import com.dalveren.app.ui.auth2.signup.relink.ExistedUserV2View;
import com.dalveren.app.ui.auth2.signup2.PhoneSignUpView;
import com.dalveren.app.ui.common.AlertBar;
import com.dalveren.app.ui.common.DataStoreHolder;
import com.dalveren.app.ui.common.MaterialTabView;
import com.dalveren.app.ui.common.ShadowView;
import com.dalveren.app.ui.filepreview.FilePreviewPresenter;
import com.dalveren.app.ui.filepreview.FilePreviewView;
import com.dalveren.app.ui.home.active.ActiveStatusCheckActivity;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class LoginComponent implements LoginViewCallbacks {
  /**
   * Parent component. Every direct getter call in this class goes through this field, and each
   * nested adapter keeps its own reference to the same object, taken from the constructor
   * argument.
   */
  public final AppUserComponent appUserComponent;
  /**
   * Built from ScopedProvider2.ofActivity. Only inject2 reads it, to fill MaterialTabView.shadow.
   */
  public Provider<ShadowView> commonProvider;
  /**
   * Built by EsimProvider with the EventBusHelper adapter. It feeds the alertBar field of every
   * activity injector.
   */
  public Provider<AlertBar> dialogProvider;
  /**
   * Built by ModuleProvider. It is the single source of the hostActivity and activity fields of
   * every view and activity this class injects.
   */
  public Provider<Activity> activityProvider;
  /**
   * Built by ChatProviderFactory. Only injectFilePreviewView reads it, for
   * FilePreviewView.actionBar.
   */
  public Provider<ActionBar> actionBarProvider;
  /**
   * Built by AppProviderFactory.create2. It fills loadingController on activities and
   * progressIndicator on FilePreviewView, so both names come from one source.
   */
  public Provider<LoadingController> loadingProvider;
  /**
   * Built by NetworkProvider with the SettingConfigStore adapter. It fills pageTracker on
   * activities.
   */
  public Provider<PageTracker> trackerProvider;
  /**
   * Built by ScreenProvider. It fills the scope field of the views: SppWelcomeView2, both
   * PhoneLoginView types, OtpV4View, FilePreviewView, SignUpView, ExistedUserV2View and
   * PhoneSignUpView.
   */
  public Provider<Attachable> utilsProvider;
  /**
   * Built by UtilProvider. It is behind every navigator and appNavigator field and behind
   * getUtilHelper, so a change here reaches all screens at once.
   */
  public Provider<Navigator> utilProvider;
  /**
   * Built from PermissionsProvider with three adapters. Only getPermissionManager reads it.
   */
  public Provider<PermissionHandler> permissionsProvider;
  /**
   * Built by ServerConfigProvider over the Retrofit adapter. It supplies the UnbindPhoneApi to
   * SignUpInteractor and CheckUnbindPhoneByVcodeInteractor.
   */
  public Provider<UnbindPhoneApi> apiProvider;

  /**
   * The constructor itself calls get on none of the providers. Values are first asked for by the
   * inject methods and the two getters below, so building this object does not create any screen
   * dependency.
   */
  public LoginComponent(ActivityModule activityModuleArg, AppUserComponent appUserComponentArg) {
    this.appUserComponent = appUserComponentArg;

    // The order of these assignments can change freely. No provider is built from another field of
    // this class, only from the two arguments and new adapter objects.
    this.commonProvider = dagger.internal.a_2.b(ScopedProvider2.ofActivity(activityModuleArg));
    this.utilProvider = dagger.internal.a_2.b(UtilProvider.create(activityModuleArg));
    // PermissionsProvider receives adapters that yield the UserSession, the CoreDataStore and the
    // PermissionResult, in that argument order.
    this.permissionsProvider = dagger.internal.a_2.b(
        new PermissionsProvider(
            activityModuleArg,
            new DataStoreProvider(appUserComponentArg),
            new UserStoreProvider(appUserComponentArg),
            new PermissionsServiceProvider(appUserComponentArg)
        )
    );
    this.utilsProvider = dagger.internal.a_2.b(ScreenProvider.create(activityModuleArg));
    this.actionBarProvider = dagger.internal.a_2.b(ChatProviderFactory.create(activityModuleArg));
    this.activityProvider = dagger.internal.a_2.b(ModuleProvider.create(activityModuleArg));
    this.loadingProvider = dagger.internal.a_2.b(AppProviderFactory.create2(activityModuleArg));
    // The adapter passed here is AppContextProvider, whose get returns the EventBusHelper, not a
    // context.
    this.dialogProvider = dagger.internal.a_2.b(
        EsimProvider.create(
            activityModuleArg,
            new AppContextProvider(appUserComponentArg)
        )
    );
    // The tracker factory receives the SettingConfigStore through its adapter, so the store is
    // read from the parent only when get is called on that adapter.
    this.trackerProvider = dagger.internal.a_2.b(
        NetworkProvider.create(
            activityModuleArg,
            new SettingConfigStoreProvider(appUserComponentArg)
        )
    );
    // The API provider is built from the Retrofit adapter and the integer argument shown. Both
    // interactors that need an UnbindPhoneApi take it from here.
    this.apiProvider = dagger.internal.a_2.b(
        new ServerConfigProvider(
            activityModuleArg,
            new RetrofitProvider(appUserComponentArg),
            2
        )
    );
  }

  @Override
  public final void inject2(MaterialTabView obj) {
    // This is the only use of commonProvider in the class.
    obj.shadow = this.commonProvider.get();
  }

  /**
   * Despite its name, this fills a SignUpActivity from the auth2.signup package. The same field
   * sequence is repeated in eight other activity injectors: the basic sign-up, biometric, OTP,
   * phone sign-up, active-status, both SPP login, LoginSignUpBaseActivity and
   * SelectOtpMethodActivity injectors. Four of those also pass getAppData to g0.c. Adding a field
   * to the shared activity base means editing every copy.
   */
  public final void injectSignupFragment(SignUpActivity obj) {
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    // The local that goes to g0.c is the same object then stored in the field, so the value
    // checked and the value kept come from one getter call.
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    obj.eventBusHelper = eventBusHelper;
    EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    obj.eventBusUtil = eventBusUtil;
    // loadingController, alertBar, navigator and pageTracker come from this component's providers.
    // The event bus objects, tabTracker and userSession come from parent getters.
    obj.loadingController = this.loadingProvider.get();
    g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    obj.alertBar = this.dialogProvider.get();
    obj.navigator = this.utilProvider.get();
    g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
    TabTracker tabTracker = appUserComponent.getTrackingService();
    g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
    obj.tabTracker = tabTracker;
    obj.pageTracker = this.trackerProvider.get();
    // obj.userSession is read here. The two factory calls below read the UserSession again through
    // the same getter.
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    obj.userSession = userSession;
    AlertBar alertBar = this.dialogProvider.get();
    // toolbarHelper and splitInstallManager each read the UserSession again through their factory
    // methods. That makes three reads per injection, all from the same getter as obj.userSession.
    obj.toolbarHelper = createCommonHelper();
    obj.splitInstallManager = createSplitInstallManager();
    Navigator navigator = this.utilProvider.get();
  }

  /**
   * Differs from injectSignupFragment only in its parameter type. The fields and their sources are
   * the same.
   */
  public final void injectBasicSignUpActivity(BasicSignUpActivity obj) {
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    obj.eventBusHelper = eventBusHelper;
    EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    obj.eventBusUtil = eventBusUtil;
    obj.loadingController = this.loadingProvider.get();
    g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    obj.alertBar = this.dialogProvider.get();
    obj.navigator = this.utilProvider.get();
    g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
    TabTracker tabTracker = appUserComponent.getTrackingService();
    g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
    obj.tabTracker = tabTracker;
    obj.pageTracker = this.trackerProvider.get();
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    obj.userSession = userSession;
    AlertBar alertBar = this.dialogProvider.get();
    obj.toolbarHelper = createCommonHelper();
    obj.splitInstallManager = createSplitInstallManager();
    Navigator navigator = this.utilProvider.get();
  }

  /**
   * hostActivity comes from activityProvider and appNavigator from utilProvider, each set twice. loginStore receives the UserSession, not the UserLoginStore assigned above.
   */
  @Override
  public final void onV2SppResult(SppWelcomeView2 obj) {
    obj.scope = this.utilsProvider.get();
    obj.hostActivity = this.activityProvider.get();
    obj.appNavigator = this.utilProvider.get();
    // The device, user-info and login stores come straight from parent getters, not from providers
    // of this component.
    DeviceStore deviceStore = appUserComponent.getDeviceStore();
    g0.c(deviceStore, "Cannot return null from a non-@Nullable component method");
    obj.deviceStore = deviceStore;
    // userInfo here is stored in the field, unlike in the activity injectors, where the UserInfo
    // only goes to g0.c.
    UserInfo userInfo = appUserComponent.getUserInfo();
    g0.c(userInfo, "Cannot return null from a non-@Nullable component method");
    obj.userInfo = userInfo;
    UserLoginStore userLoginStore = appUserComponent.getUserLoginStore();
    g0.c(userLoginStore, "Cannot return null from a non-@Nullable component method");
    obj.userLoginStore = userLoginStore;
    // Fetched a second time from the same provider rather than copied from obj.hostActivity.
    obj.hostActivity = this.activityProvider.get();
    obj.appNavigator = this.utilProvider.get();
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    obj.loginStore = userSession;
  }

  /**
   * Same activity sequence as injectSignupFragment, without the getAppData call.
   */
  public final void injectBiometricLoginActivity(BiometricLoginActivity obj) {
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    obj.eventBusHelper = eventBusHelper;
    EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    obj.eventBusUtil = eventBusUtil;
    obj.loadingController = this.loadingProvider.get();
    g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    obj.alertBar = this.dialogProvider.get();
    obj.navigator = this.utilProvider.get();
    g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
    TabTracker tabTracker = appUserComponent.getTrackingService();
    g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
    obj.tabTracker = tabTracker;
    obj.pageTracker = this.trackerProvider.get();
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    obj.userSession = userSession;
    AlertBar alertBar = this.dialogProvider.get();
    obj.toolbarHelper = createCommonHelper();
    obj.splitInstallManager = createSplitInstallManager();
    Navigator navigator = this.utilProvider.get();
  }

  /**
   * Same activity sequence as injectSignupFragment, without the getAppData call.
   */
  public final void injectOtpActivity(OtpActivity obj) {
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    obj.eventBusHelper = eventBusHelper;
    EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    obj.eventBusUtil = eventBusUtil;
    obj.loadingController = this.loadingProvider.get();
    g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    obj.alertBar = this.dialogProvider.get();
    obj.navigator = this.utilProvider.get();
    g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
    TabTracker tabTracker = appUserComponent.getTrackingService();
    g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
    obj.tabTracker = tabTracker;
    obj.pageTracker = this.trackerProvider.get();
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    obj.userSession = userSession;
    AlertBar alertBar = this.dialogProvider.get();
    obj.toolbarHelper = createCommonHelper();
    obj.splitInstallManager = createSplitInstallManager();
    Navigator navigator = this.utilProvider.get();
  }

  @Override
  public final void onSppLoginSuccess(com.dalveren.app.ui.auth2.login.spp.SppWelcomeView obj) {
    // Sets the same two values as inject(SppWelcomeView), but by direct field writes instead of
    // setters.
    obj.hostActivity = this.activityProvider.get();
    obj.appNavigator = this.utilProvider.get();
  }

  /**
   * Reads the UserSession from the parent on each call and wraps it in a new DataStoreHolder. Each
   * activity injector calls this once, so each activity gets its own holder around the session.
   */
  public final DataStoreHolder createCommonHelper() {
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    return new DataStoreHolder(userSession);
  }

  /**
   * Like createCommonHelper, this reads the UserSession again and builds a new SplitInstallHelper
   * around it. Nothing is cached between injections.
   */
  public final com.google.android.play.core.splitinstall.SplitInstallHelper createSplitInstallManager() {
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    return new com.google.android.play.core.splitinstall.SplitInstallHelper(userSession);
  }

  @Override
  public final void onOtpV4Required(OtpV4View obj) {
    // The view's activity field, not hostActivity, receives the provided Activity here.
    obj.scope = this.utilsProvider.get();
    obj.activity = this.activityProvider.get();
    obj.navigator = this.utilProvider.get();
    g0.c(appUserComponent.getSettingConfigStore(), "Cannot return null from a non-@Nullable component method");
    Navigator navigator = this.utilProvider.get();
    // The OtpV4Presenter is built here with the UserSession. Each injection creates a new
    // presenter instead of sharing one between views.
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    obj.presenter = new OtpV4Presenter(userSession);
  }

  /**
   * Matches the other activity injectors and also passes getAppData. Both SppLoginActivity
   * classes (spp and v2.spp), LoginSignUpBaseActivity and SelectOtpMethodActivity do the same. The
   * sign-up, basic sign-up, biometric, OTP, phone sign-up and active-status activities do not.
   */
  @Override
  public final void onLoginRedirect(LoginActivityBase obj) {
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    obj.eventBusHelper = eventBusHelper;
    EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    obj.eventBusUtil = eventBusUtil;
    obj.loadingController = this.loadingProvider.get();
    g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    obj.alertBar = this.dialogProvider.get();
    obj.navigator = this.utilProvider.get();
    g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
    TabTracker tabTracker = appUserComponent.getTrackingService();
    g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
    obj.tabTracker = tabTracker;
    obj.pageTracker = this.trackerProvider.get();
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    obj.userSession = userSession;
    AlertBar alertBar = this.dialogProvider.get();
    obj.toolbarHelper = createCommonHelper();
    obj.splitInstallManager = createSplitInstallManager();
    Navigator navigator = this.utilProvider.get();
    g0.c(appUserComponent.getAppData(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final void onBiometricLogin(BiometricPromptView obj) {
    // Only the host activity and the stored UserInfo are set. This view gets no navigator or
    // scope.
    obj.activity = this.activityProvider.get();
    UserInfo userInfo = appUserComponent.getUserInfo();
    g0.c(userInfo, "Cannot return null from a non-@Nullable component method");
    obj.userInfo = userInfo;
  }

  @Override
  public final void injectFilePreviewView(FilePreviewView obj) {
    // scope is set first. The presenter chain below does not depend on it.
    obj.scope = this.utilsProvider.get();
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    // The download interactor takes the EventBusHelper and OkHttpClient straight from the parent
    // getters. It is wrapped in a new FilePreviewPresenter, so each preview view owns its
    // presenter and interactor.
    OkHttpClient client = appUserComponent.getOkHttpClient();
    g0.c(client, "Cannot return null from a non-@Nullable component method");
    FileDownloadInteractor interactor = new FileDownloadInteractor(eventBusHelper, client);
    obj.presenter = new FilePreviewPresenter(interactor);
    // actionBar is read only by this method. progressIndicator shares loadingProvider with the
    // activities' loadingController.
    obj.actionBar = this.actionBarProvider.get();
    obj.activity = this.activityProvider.get();
    obj.progressIndicator = this.loadingProvider.get();
  }

  /**
   * Same store wiring as the other phone login views, plus a presenter that carries its own
   * SignUpInteractor (the unbind-phone interactor).
   */
  @Override
  public final void onLoginFlow(com.dalveren.app.ui.auth2.login.v2.PhoneLoginView obj) {
    obj.scope = this.utilsProvider.get();
    obj.hostActivity = this.activityProvider.get();
    obj.appNavigator = this.utilProvider.get();
    DeviceStore deviceStore = appUserComponent.getDeviceStore();
    g0.c(deviceStore, "Cannot return null from a non-@Nullable component method");
    obj.deviceStore = deviceStore;
    UserInfo userInfo = appUserComponent.getUserInfo();
    g0.c(userInfo, "Cannot return null from a non-@Nullable component method");
    obj.userInfo = userInfo;
    UserLoginStore userLoginStore = appUserComponent.getUserLoginStore();
    g0.c(userLoginStore, "Cannot return null from a non-@Nullable component method");
    obj.userLoginStore = userLoginStore;
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    // As in onV2SppResult, loginStore gets the UserSession while userLoginStore gets the
    // UserLoginStore.
    obj.loginStore = userSession;
    // The presenter is created with no arguments and gets its interactor through a field. That
    // assignment happens before the presenter reaches the view, so the view never holds a
    // presenter without userInteractor.
    com.dalveren.app.ui.auth2.login.v2.LoginPresenter presenter = new com.dalveren.app.ui.auth2.login.v2.LoginPresenter();
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    // The same apiProvider feeds onSignUp2Required and the ExistedUserV2View injector.
    UnbindPhoneApi api = this.apiProvider.get();
    presenter.userInteractor = new SignUpInteractor(eventBusHelper, api);
    obj.presenter = presenter;
  }

  @Override
  public final void onSppLoginEvent(SppLoginLayout obj) {
    // Like the two SppWelcomeView methods, this sets only the host activity and navigator.
    obj.hostActivity = this.activityProvider.get();
    obj.appNavigator = this.utilProvider.get();
  }

  @Override
  public final void onSppBindRequired(SppLoginActivity obj) {
    // Injects the SppLoginActivity of the spp package with the full activity sequence plus
    // getAppData. onV2SppLogin does the same for the v2.spp class.
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    obj.eventBusHelper = eventBusHelper;
    EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    obj.eventBusUtil = eventBusUtil;
    obj.loadingController = this.loadingProvider.get();
    g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    obj.alertBar = this.dialogProvider.get();
    obj.navigator = this.utilProvider.get();
    g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
    TabTracker tabTracker = appUserComponent.getTrackingService();
    g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
    obj.tabTracker = tabTracker;
    obj.pageTracker = this.trackerProvider.get();
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    obj.userSession = userSession;
    AlertBar alertBar = this.dialogProvider.get();
    obj.toolbarHelper = createCommonHelper();
    obj.splitInstallManager = createSplitInstallManager();
    Navigator navigator = this.utilProvider.get();
    g0.c(appUserComponent.getAppData(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final PermissionHandler getPermissionManager() {
    // The only use of permissionsProvider. Callers get whatever the permissions provider returns
    // on each call.
    return this.permissionsProvider.get();
  }

  @Override
  public final Navigator getUtilHelper() {
    // Returns from the same provider that fills every navigator and appNavigator field here.
    return this.utilProvider.get();
  }

  @Override
  public final void onSignUpRequired(SignUpView obj) {
    obj.scope = this.utilsProvider.get();
    obj.hostActivity = this.activityProvider.get();
    // SignupPresenter is built with no arguments and no interactor. PhoneSignUpView's presenter in
    // onSignUp2Required, by contrast, gets a SignUpInteractor and the UserSession.
    obj.presenter = new SignupPresenter();
    obj.appNavigator = this.utilProvider.get();
  }

  @Override
  public final void inject(ExistedUserV2View obj) {
    obj.hostActivity = this.activityProvider.get();
    obj.appNavigator = this.utilProvider.get();
    obj.scope = this.utilsProvider.get();
    // The relink presenter chain is EventBusHelper plus UnbindPhoneApi, then
    // CheckUnbindPhoneByVcodeInteractor, then RelinkPresenter. It is created new on each
    // injection.
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    UnbindPhoneApi api = this.apiProvider.get();
    CheckUnbindPhoneByVcodeInteractor interactor = new CheckUnbindPhoneByVcodeInteractor(eventBusHelper, api);
    obj.presenter = new RelinkPresenter(interactor);
  }

  /**
   * The SPP welcome view gets only its host activity and navigator.
   */
  public final void inject(com.dalveren.app.ui.auth2.login.spp.SppWelcomeView obj) {
    obj.setHostActivity(this.activityProvider.get());
    obj.setAppNavigator(this.utilProvider.get());
  }

  /**
   * Takes the SignUpActivity from the signup2 package. The distinct method name keeps it apart
   * from injectSignupFragment, whose parameter has the same simple name.
   */
  public final void injectPhoneSignupActivity(com.dalveren.app.ui.auth2.signup2.SignUpActivity obj) {
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    obj.eventBusHelper = eventBusHelper;
    EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    obj.eventBusUtil = eventBusUtil;
    obj.loadingController = this.loadingProvider.get();
    g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    obj.alertBar = this.dialogProvider.get();
    obj.navigator = this.utilProvider.get();
    g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
    TabTracker tabTracker = appUserComponent.getTrackingService();
    g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
    obj.tabTracker = tabTracker;
    obj.pageTracker = this.trackerProvider.get();
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    obj.userSession = userSession;
    AlertBar alertBar = this.dialogProvider.get();
    obj.toolbarHelper = createCommonHelper();
    obj.splitInstallManager = createSplitInstallManager();
    Navigator navigator = this.utilProvider.get();
  }

  /**
   * Same activity sequence as injectSignupFragment, without the getAppData call.
   */
  public final void injectActiveStatusCheckActivity(ActiveStatusCheckActivity obj) {
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    obj.eventBusHelper = eventBusHelper;
    EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    obj.eventBusUtil = eventBusUtil;
    obj.loadingController = this.loadingProvider.get();
    g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    obj.alertBar = this.dialogProvider.get();
    obj.navigator = this.utilProvider.get();
    g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
    TabTracker tabTracker = appUserComponent.getTrackingService();
    g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
    obj.tabTracker = tabTracker;
    obj.pageTracker = this.trackerProvider.get();
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    obj.userSession = userSession;
    AlertBar alertBar = this.dialogProvider.get();
    obj.toolbarHelper = createCommonHelper();
    obj.splitInstallManager = createSplitInstallManager();
  }

  @Override
  public final void onSignUp2Required(PhoneSignUpView obj) {
    obj.hostActivity = this.activityProvider.get();
    obj.scope = this.utilsProvider.get();
    obj.appNavigator = this.utilProvider.get();
    g0.c(appUserComponent.getEventBusHelper(), "Cannot return null from a non-@Nullable component method");
    // The EventBusHelper passed to the interactor comes from this second getter call.
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    UnbindPhoneApi api = this.apiProvider.get();
    // The SignUpPresenter gets its interactor through the constructor. The UserSession is then set
    // as dataStore before the presenter is handed to the view.
    SignUpInteractor interactor = new SignUpInteractor(eventBusHelper, api);
    com.dalveren.app.ui.auth2.signup2.SignUpPresenter presenter = new com.dalveren.app.ui.auth2.signup2.SignUpPresenter(interactor);
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    presenter.dataStore = userSession;
    obj.presenter = presenter;
  }

  @Override
  public final void onV2SppLogin(com.dalveren.app.ui.auth2.login.v2.spp.SppLoginActivity obj) {
    // Fills the v2.spp SppLoginActivity with the activity sequence plus getAppData.
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    obj.eventBusHelper = eventBusHelper;
    EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    obj.eventBusUtil = eventBusUtil;
    obj.loadingController = this.loadingProvider.get();
    g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    obj.alertBar = this.dialogProvider.get();
    obj.navigator = this.utilProvider.get();
    g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
    TabTracker tabTracker = appUserComponent.getTrackingService();
    g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
    obj.tabTracker = tabTracker;
    obj.pageTracker = this.trackerProvider.get();
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    obj.userSession = userSession;
    AlertBar alertBar = this.dialogProvider.get();
    obj.toolbarHelper = createCommonHelper();
    obj.splitInstallManager = createSplitInstallManager();
    Navigator navigator = this.utilProvider.get();
    g0.c(appUserComponent.getAppData(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final void onV2LoginResult(LoginSignUpBaseActivity obj) {
    // LoginSignUpBaseActivity gets the activity sequence plus getAppData.
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    obj.eventBusHelper = eventBusHelper;
    EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    obj.eventBusUtil = eventBusUtil;
    obj.loadingController = this.loadingProvider.get();
    g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    obj.alertBar = this.dialogProvider.get();
    obj.navigator = this.utilProvider.get();
    g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
    TabTracker tabTracker = appUserComponent.getTrackingService();
    g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
    obj.tabTracker = tabTracker;
    obj.pageTracker = this.trackerProvider.get();
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    obj.userSession = userSession;
    AlertBar alertBar = this.dialogProvider.get();
    obj.toolbarHelper = createCommonHelper();
    obj.splitInstallManager = createSplitInstallManager();
    Navigator navigator = this.utilProvider.get();
    g0.c(appUserComponent.getAppData(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final void onOtpVerifyRequired(SelectOtpMethodActivity obj) {
    // SelectOtpMethodActivity gets the activity sequence plus getAppData.
    EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    obj.eventBusHelper = eventBusHelper;
    EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    obj.eventBusUtil = eventBusUtil;
    obj.loadingController = this.loadingProvider.get();
    g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    obj.alertBar = this.dialogProvider.get();
    obj.navigator = this.utilProvider.get();
    g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
    TabTracker tabTracker = appUserComponent.getTrackingService();
    g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
    obj.tabTracker = tabTracker;
    obj.pageTracker = this.trackerProvider.get();
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    obj.userSession = userSession;
    AlertBar alertBar = this.dialogProvider.get();
    obj.toolbarHelper = createCommonHelper();
    obj.splitInstallManager = createSplitInstallManager();
    Navigator navigator = this.utilProvider.get();
    g0.c(appUserComponent.getAppData(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final void injectActionBar(ActionBarHost obj) {
    // The eventBus field gets the EventBusUtil, not the EventBusHelper. The activity injectors set
    // both under their own names.
    EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    obj.eventBus = eventBusUtil;
  }

  @Override
  public final void onLoginSuccess(PhoneLoginView obj) {
    // Same store wiring as the v2 PhoneLoginView in onLoginFlow. Here the presenter is the
    // auth2.login LoginPresenter, built with no arguments and given no interactor.
    obj.scope = this.utilsProvider.get();
    obj.hostActivity = this.activityProvider.get();
    obj.appNavigator = this.utilProvider.get();
    DeviceStore deviceStore = appUserComponent.getDeviceStore();
    g0.c(deviceStore, "Cannot return null from a non-@Nullable component method");
    obj.deviceStore = deviceStore;
    UserInfo userInfo = appUserComponent.getUserInfo();
    g0.c(userInfo, "Cannot return null from a non-@Nullable component method");
    obj.userInfo = userInfo;
    UserLoginStore userLoginStore = appUserComponent.getUserLoginStore();
    g0.c(userLoginStore, "Cannot return null from a non-@Nullable component method");
    obj.userLoginStore = userLoginStore;
    UserSession userSession = appUserComponent.getUserSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    obj.loginStore = userSession;
    obj.presenter = new LoginPresenter();
  }

  /**
   * Adapts getUserSession to a raw Provider, so get returns Object. Each get calls the parent
   * getter again and keeps no cached value. The PermissionsProvider is the only consumer in this
   * class.
   */
  public static final class DataStoreProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public DataStoreProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public final Object get() {
      // The value goes to g0.c with the same message as the component methods before it is
      // returned.
      UserSession userSession = appUserComponent.getUserSession();
      g0.c(userSession, "Cannot return null from a non-@Nullable component method");
      return userSession;
    }
  }

  /**
   * Adapts getCoreDataStore for the PermissionsProvider. Each get asks the parent again.
   */
  public static final class UserStoreProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public UserStoreProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public final Object get() {
      CoreDataStore coreDataStore = appUserComponent.getCoreDataStore();
      g0.c(coreDataStore, "Cannot return null from a non-@Nullable component method");
      return coreDataStore;
    }
  }

  /**
   * Adapts getPermissions, a PermissionResult, for the PermissionsProvider. Each get asks the
   * parent again.
   */
  public static final class PermissionsServiceProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public PermissionsServiceProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public final Object get() {
      PermissionResult permissions = appUserComponent.getPermissions();
      g0.c(permissions, "Cannot return null from a non-@Nullable component method");
      return permissions;
    }
  }

  /**
   * Despite its name, get returns the parent's EventBusHelper. This adapter is passed only to
   * EsimProvider for the alert bar.
   */
  public static final class AppContextProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public AppContextProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public final Object get() {
      EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
      g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
      return eventBusHelper;
    }
  }

  /**
   * Adapts getSettingConfigStore for NetworkProvider, which builds the page tracker.
   */
  public static final class SettingConfigStoreProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public SettingConfigStoreProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public final Object get() {
      SettingConfigStore store = appUserComponent.getSettingConfigStore();
      g0.c(store, "Cannot return null from a non-@Nullable component method");
      return store;
    }
  }

  /**
   * Adapts getRetrofit for ServerConfigProvider, which builds the UnbindPhoneApi provider. Each
   * get asks the parent again.
   */
  public static final class RetrofitProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public RetrofitProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public final Object get() {
      Retrofit retrofit = appUserComponent.getRetrofit();
      g0.c(retrofit, "Cannot return null from a non-@Nullable component method");
      return retrofit;
    }
  }
}
