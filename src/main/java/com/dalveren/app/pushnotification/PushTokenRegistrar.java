/*
 * Registers the device's push token with the backend. registerToken picks a platform string and a
 * token source: either a Firebase token, deferred until Firebase finishes if needed, or an HMS
 * token from the module registry. Both sources end in sendToken, which saves token and platform in
 * DeviceStore and sends one device request.
 */
package com.dalveren.app.pushnotification;

import android.text.TextUtils;

import app.text.SpanTextFormatter;

import com.google.firebase.iid.FirebaseInstanceId;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.network.request.SetPnTokenRequest;
import com.dalveren.app.network.request.login.RegisterDeviceRequest;
import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.app.util.DeviceInfo;
import com.dalveren.app.util.firebase.FirebaseFinishNotifier;
import com.dalveren.intercom.ModuleProvider;
import com.dalveren.intercom.ModuleRegistry;
import com.dalveren.intercom.error.ModuleNotFoundException;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.sz.picuploadsdk.Logger2;

import com.ixtefen.android.appkit.logging.AppLogger;

import okio.ByteString;

public final class PushTokenRegistrar {
    public static void registerToken(boolean useGcm, UserInfo userInfo, DeviceStore deviceStore) {
        // Example: with useGcm false and Logger2.isHmsAvailable() true, platform is "android_hms".
        // When both checks fail, it is plain "android".
        String platform =
                (androidx.appcompat.c.l() && useGcm)
                        ? "android_gcm"
                        : (Logger2.isHmsAvailable()
                                ? "android_hms"
                                : "android");
        // The branches repeat the checks used to pick platform. When neither the first condition
        // nor the HMS check holds, no token is fetched or sent.
        if (androidx.appcompat.c.l() && useGcm) {
            // Before FirebaseFinishNotifier reports finished, the token read is queued as a
            // FirebaseTokenRefreshTask callback; otherwise it is read and sent at once.
            if (!FirebaseFinishNotifier.isFinished()) {
                FirebaseFinishNotifier.addCallback(
                        new FirebaseTokenRefreshTask(userInfo, deviceStore, platform));
            } else {
                sendToken(FirebaseInstanceId.getInstance().getToken(), deviceStore, platform);
            }
        } else if (Logger2.isHmsAvailable()) {
            // Stays empty if the lookup or call fails, and sendToken ignores an empty token, so a
            // failure sends nothing.
            String token = "";
            try {
                ShopeeApplication.getInstance();
                // Look up the HMS module in the shared registry and ask it for the push token
                ModuleRegistry registry = ModuleRegistry.instance;
                ModuleProvider provider;
                // resolveModule and the read from modulesByName run under one lock on the
                // registry. A missing entry throws and is caught below.
                synchronized (registry) {
                    registry.resolveModule("HmsModule");
                    provider = (ModuleProvider) ModuleRegistry.modulesByName.get("HmsModule");
                    if (provider == null) {
                        throw new ModuleNotFoundException();
                    }
                }
                token = (String) provider.invoke();
            } catch (Throwable e) {
                AppLogger.d(e);
            }
            sendToken(token, deviceStore, platform);
        }
    }

    /**
     * Does nothing for a null or empty token. Otherwise it saves the token through setModel and
     * saves the platform, then sends one request. That request is SetPnTokenRequest when
     * SpanTextFormatter.isEnabled() is true, and RegisterDeviceRequest otherwise.
     */
    public static void sendToken(String token, DeviceStore deviceStore, String platform) {
        if (!TextUtils.isEmpty(token)) {
            deviceStore.setModel(token);
            deviceStore.setPlatform(platform);
            kotlin.Lazy<SppAuthManager2> sppAuthManager = SppAuthManager2.instanceLazy;
            // This request carries device id, access key, public and secret key bytes, brand/model
            // info, push flag, token and platform. The return keeps the second request from also
            // being sent.
            if (SpanTextFormatter.isEnabled()) {
                SetPnTokenRequest setPnTokenRequest = new SetPnTokenRequest();
                String deviceId = deviceStore.getDeviceId();
                String accessKey = deviceStore.getAccessKey();
                byte[] publicKey = deviceStore.getPublicKey();
                DeviceInfo.getInstance();
                String brandModelInfo = DeviceInfo.getBrandModelInfo();
                boolean pushEnabled = deviceStore.isPushEnabled();
                byte[] secretKey = deviceStore.getSecretKey();
                setPnTokenRequest.deviceId = deviceId;
                setPnTokenRequest.accessKey = accessKey;
                setPnTokenRequest.publicKey = publicKey;
                setPnTokenRequest.userAgent = brandModelInfo;
                setPnTokenRequest.pushEnabled = pushEnabled;
                setPnTokenRequest.secretKey = secretKey;
                setPnTokenRequest.pnToken = token;
                setPnTokenRequest.machineCode = platform;
                setPnTokenRequest.send();
                return;
            }
            // This request sends only the device id, the token as UTF-8 bytes and the platform.
            RegisterDeviceRequest registerDeviceRequest = new RegisterDeviceRequest();
            String deviceId = deviceStore.getDeviceId();
            ByteString encodedToken = ByteString.encodeUtf8(token);
            registerDeviceRequest.deviceId = deviceId;
            registerDeviceRequest.pnToken = encodedToken;
            registerDeviceRequest.machineCode = platform;
            registerDeviceRequest.send();
        }
    }
}
