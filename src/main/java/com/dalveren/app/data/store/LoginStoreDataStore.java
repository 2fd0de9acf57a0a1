/*
 * Keeps the user session flags and profile values behind the UserSession interface in a
 * DataStore2. It uses one typed pref per key, plus an encrypted UserInfo and a JSON banner.
 * Getters call their pref's getValue on every call, except isOfficialAccount and isNewUser, which
 * return booleans fixed in the constructor. Each update or clear method writes a single pref.
 * clearToken, invalidate and setNickname also call getReactConfig on the React component.
 * LoginStorePreferences exposes the same interface over SharedPreferences.
 */
package com.dalveren.app.data.store;

import android.text.TextUtils;

import com.dalveren.app.data.viewmodel.login.LoginSignupBanner;
import com.dalveren.app.network.http.util.NetworkUtils2;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.ui.slowstorage.SlowStorageType;
import com.dalveren.app.util.datastore.BooleanPref;
import com.dalveren.app.util.datastore.DataStoreBase;
import com.dalveren.app.util.datastore.GsonPref;
import com.dalveren.app.util.datastore.IntPref;
import com.dalveren.app.util.datastore.StringPref;
import com.dalveren.app.util.encrypted.datastore.EncryptedUserInfoStore;
import com.dalveren.core.datastore.DataStore2;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

public final class LoginStoreDataStore extends DataStoreBase implements UserSession {
    public StringPref captchaSignature;
    public StringPref captchaSignatureSeed;
    public StringPref rnConnection;
    public BooleanPref accessToContacts;
    public BooleanPref rnLocalhost;
    public BooleanPref rnLocalhost73;
    public StringPref redirectAfterRestart;
    public StringPref httpUrlAfterRestart;
    public IntPref forbiddenAggressiveCacheState;
    public BooleanPref goToLoginAfterSwitchAccountRestart;
    public BooleanPref tutorialSeen;
    public BooleanPref trackFirstLaunch;
    public BooleanPref isFreshInstallSession;
    /**
     * Set once in the constructor from isRememberMe and returned by isOfficialAccount.
     */
    public final boolean showTutorial;
    /**
     * Set once in the constructor and returned by isNewUser.
     */
    public final boolean showFreshInstallOnboarding;
    public GsonPref<LoginSignupBanner> loginSignupBanner;
    /**
     * Encrypted store for the profile object; unlike the other prefs, it is built without a key
     * string.
     */
    public EncryptedUserInfoStore<UserInfo> userInfo;

    public LoginStoreDataStore(DataStore2 dataStore2) {
        super(dataStore2);
        LoginStoreDataStore$1 userInfoType = new LoginStoreDataStore$1();
        this.userInfo = new EncryptedUserInfoStore<>(dataStore2, userInfoType);
        this.rnLocalhost = new BooleanPref(dataStore2, "rnLocalhost", false);
        this.rnLocalhost73 = new BooleanPref(dataStore2, "rnLocalhost73", false);
        // Defaults to true, so on an empty store isRememberMe is true and isOfficialAccount is false.
        this.tutorialSeen = new BooleanPref(dataStore2, "tutorialSeen", true);
        this.forbiddenAggressiveCacheState = new IntPref(dataStore2, "forbiddenAggressiveCacheState", 0);
        this.rnConnection = new StringPref(dataStore2, "rnConnection", "");
        this.accessToContacts = new BooleanPref(dataStore2, "accessToContacts", false);
        this.trackFirstLaunch = new BooleanPref(dataStore2, "trackFirstLaunch", true);
        this.isFreshInstallSession = new BooleanPref(dataStore2, "isFreshInstallSession", true);
        // Result is not used
        SlowStorageType.DISABLE.ordinal();
        // These two must stay after tutorialSeen and isFreshInstallSession are built, because
        // isRememberMe reads tutorialSeen. Both are fixed at construction, so later writes do not
        // change isOfficialAccount or isNewUser until a new instance is created.
        this.showTutorial = !isRememberMe();
        // True only when isFreshInstallSession is true and tutorialSeen is false. With the
        // construction values (true and true) it comes out false.
        this.showFreshInstallOnboarding = this.isFreshInstallSession.getValue() && !isRememberMe();
        this.redirectAfterRestart = new StringPref(dataStore2, "redirectAfterRestart", "");
        this.httpUrlAfterRestart = new StringPref(dataStore2, "httpUrlAfterRestart", "");
        // Stored as JSON with "{}" as its starting text; logout removes its key.
        this.loginSignupBanner = new GsonPref<>(dataStore2, "loginSignupBanner", "{}", new LoginStoreDataStore$2());
        this.captchaSignature = new StringPref(dataStore2, "captchaSignature", "");
        this.captchaSignatureSeed = new StringPref(dataStore2, "captchaSignatureSeed", "");
        this.goToLoginAfterSwitchAccountRestart = new BooleanPref(dataStore2, "goToLoginAfterSwitchAccountRestart", false);
    }

    @Override
    public final void clearAll() {
        // After this, isLoginExpired returns true, since both use accessToContacts.
        this.accessToContacts.setValue(true);
    }

    @Override
    public final void clearToken() {
        // isSignedIn reads this flag, so it returns false afterwards.
        this.rnLocalhost73.setValue(false);
        ReactManager.getInstance().reactComponent.getReactConfig();
    }

    @Override
    public final void clearUserInfo() {
        // Blanks the value that getUsername returns.
        this.httpUrlAfterRestart.setValue("");
    }

    @Override
    public final String getAvatarUrl() {
        // Reads the value that updateAvatarUrl writes.
        return this.captchaSignature.getValue();
    }

    @Override
    public final String getEmail() {
        // Reads the value that updateEmailAddress writes through setNickname; refresh also tests
        // it.
        return this.rnConnection.getValue();
    }

    @Override
    public final String getNickname() {
        // Reads the value that updateNickname writes.
        return this.captchaSignatureSeed.getValue();
    }

    @Override
    public final String getPhone() {
        return this.redirectAfterRestart.getValue();
    }

    @Override
    public final UserInfo userInfo() {
        return this.userInfo.getValue();
    }

    @Override
    public final String getUsername() {
        return this.httpUrlAfterRestart.getValue();
    }

    @Override
    public final boolean isActivated() {
        return this.rnLocalhost.getValue();
    }

    @Override
    public final boolean isBanned() {
        return this.goToLoginAfterSwitchAccountRestart.getValue();
    }

    @Override
    public final boolean isOfficialAccount() {
        return this.showTutorial;
    }

    @Override
    public final boolean isLoginExpired() {
        return this.accessToContacts.getValue();
    }

    @Override
    public final boolean isNewUser() {
        return this.showFreshInstallOnboarding;
    }

    /**
     * isPhoneBound and isLoggedIn read the same int. 1 gives bound, 0 gives logged in, and any
     * other value makes both false.
     */
    @Override
    public final boolean isPhoneBound() {
        return this.forbiddenAggressiveCacheState.getValue() == 1;
    }

    @Override
    public final boolean isRememberMe() {
        return this.tutorialSeen.getValue();
    }

    @Override
    public final boolean hasShop() {
        return this.trackFirstLaunch.getValue();
    }

    @Override
    public final boolean isSignedIn() {
        return this.rnLocalhost73.getValue();
    }

    @Override
    public final boolean isLoggedIn() {
        // With the construction value of 0, an empty store reports logged in and not phone bound.
        return this.forbiddenAggressiveCacheState.getValue() == 0;
    }

    @Override
    public final void logout() {
        GsonPref<LoginSignupBanner> gsonPref = this.loginSignupBanner;
        // Deletes the banner key through the backing store instead of setting a value; no other
        // pref is touched.
        gsonPref.dataStore.remove(gsonPref.key);
    }

    @Override
    public final void refresh() {
        // TextUtils.isEmpty treats null and "" alike, so no refresh happens until an email value
        // has text.
        if (!TextUtils.isEmpty(getEmail())) {
            NetworkUtils2.refresh();
        }
    }

    @Override
    public final void invalidate() {
        // isActivated reads this flag, so it returns false afterwards.
        this.rnLocalhost.setValue(false);
        ReactManager.getInstance().reactComponent.getReactConfig();
    }

    @Override
    public final void reset() {
        // Puts tutorialSeen back to its construction value, so isRememberMe returns true again.
        this.tutorialSeen.setValue(true);
    }

    @Override
    public final void updateNickname(String str) {
        this.captchaSignatureSeed.setValue(str);
    }

    @Override
    public final void updateNewUser(Boolean bool) {
        this.trackFirstLaunch.setValue(bool);
    }

    public final void setNickname(String str) {
        // Shared by updateEmailAddress, so an email update also makes the getReactConfig call
        // below.
        this.rnConnection.setValue(str);
        ReactManager.getInstance().reactComponent.getReactConfig();
    }

    @Override
    public final void updateRememberMe(boolean z) {
        this.goToLoginAfterSwitchAccountRestart.setValue(z);
    }

    @Override
    public final void updatePhoneBound(Boolean bool) {
        this.isFreshInstallSession.setValue(bool);
    }

    @Override
    public final void updateUsername(String str) {
        this.redirectAfterRestart.setValue(str);
    }

    public final void setUserInfo(UserInfo userInfo) {
        // Shared by updateUserInfo; userInfo() reads the same encrypted store.
        this.userInfo.setValue(userInfo);
    }

    @Override
    public final void updateAvatarUrl(String str) {
        this.captchaSignature.setValue(str);
    }

    @Override
    public final void updateEmailAddress(String str) {
        setNickname(str);
    }

    @Override
    public final void updateUserInfo(UserInfo userInfo) {
        setUserInfo(userInfo);
    }

    /** Each pref writes through when it is set, so nothing is left to write here. */
    @Override
    public final void save() {
    }
}
