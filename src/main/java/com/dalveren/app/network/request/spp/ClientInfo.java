/*
 * Gathers the device identity and app version blocks that each request class shown here attaches
 * to its message. clientIdentifier reads the client id, device id and fingerprint from the user
 * component's device store and adds a security fingerprint from the SDK delegate. clientVersion
 * combines a fixed app version number, the version name and the React Native version parsed to an
 * integer.
 */
package com.dalveren.app.network.request.spp;

import android.os.Build;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper;
import com.dalveren.app.util.tongdun.SPSSDKDelegate;
import com.dalveren.protocol.action.ClientIdentifier;
import com.dalveren.protocol.action.ClientVersion;

import java.util.Arrays;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;

public final class ClientInfo {

  @NotNull
  public static ClientIdentifier clientIdentifier() {
    String clientId = ShopeeApplication.getInstance().userComponent.deviceStore().getClientId();
    String deviceId = ShopeeApplication.getInstance().userComponent.deviceStore().getDeviceId();
    byte[] fingerprint = ShopeeApplication.getInstance().userComponent.deviceStore().getDeviceFingerprint();
    // The device id is sent as its UTF-8 bytes. The fingerprint bytes are copied before wrapping,
    // so the message does not share the array returned by the store.
    ClientIdentifier.Builder builder =
        new ClientIdentifier.Builder()
            .clientid(clientId)
            .deviceid(ByteString.encodeUtf8(deviceId))
            .device_fingerprint(ByteString.of(Arrays.copyOf(fingerprint, fingerprint.length)));

    return builder
        .security_device_fingerprint(SPSSDKDelegate.getDeviceFingerPrint(ShopeeApplication.getInstance()))
        .build();
  }

  @NotNull
  public static ClientVersion clientVersion() {
    ClientVersion.Builder rnVersionBuilder = new ClientVersion.Builder()
            .appversion(54905)
            .app_version_name(AppManagerHelper.getVersionName());
    String rnVersion = ReactManager.getInstance().getRnVersion();

    // Null means the field stays unset. A version string "123" becomes 123, while null, empty or
    // "1.2" make parseInt throw NumberFormatException, which leaves the value null.
    Integer rnVersionParsed = null;
    try {
      rnVersionParsed = Integer.parseInt(rnVersion);
    } catch (NumberFormatException ignored) {
      // Leave the React Native version unset when it is missing or not numeric
    }

    return rnVersionBuilder.rn_version(rnVersionParsed).system_version(String.valueOf(Build.VERSION.SDK_INT)).build();
  }
}
