/*
 * Exposes a key-value store to React Native under the name GAEncryptedAsyncStorage, backed by one
 * MMKV instance opened in the constructor. Each bridge method parses its JSON param with
 * WebRegister.gson, Base64-encodes the key through AesCryptor so the same key maps to the same
 * stored entry across calls, and resolves the promise with a JSON string built by
 * NavigatorJson.gson. set encrypts the value before writing it and get decrypts it after reading,
 * so values are held in MMKV only in encrypted form.
 */
package com.dalveren.app.react.modules.app.encryptedasyncstorage;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.app.security.AesCryptor;
import com.dalveren.app.web.WebRegister;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.tencent.mmkv.MMKV;

import org.jetbrains.annotations.NotNull;

@ReactModule(
    name = "GAEncryptedAsyncStorage"
)
public final class EncryptedAsyncStorageModule extends CompatReactContextBaseJavaModule {
  @NotNull
  public static final String NAME = "GAEncryptedAsyncStorage";
  @NotNull
  public static final EncryptedAsyncStorageModule.Companion Companion = new EncryptedAsyncStorageModule.Companion();
  private final MMKV mmkv;

  @ReactMethod
  public final void get(@NotNull String param, Promise promise) {
    GetKeyRequest request = WebRegister.gson.fromJson(param, GetKeyRequest.class);
    // Keys are stored encoded, values encrypted
    String key = AesCryptor.encodeBase64(request.getKey());
    String stored = this.mmkv.decodeString(key);
    // A missing key resolves with an empty string instead of an error response.
    String value = stored != null ? AesCryptor.decrypt(stored) : "";
    GetResponse response = new GetResponse(0, value, "");
    promise.resolve(NavigatorJson.gson.toJson(response));
  }

  @ReactMethod
  public final void remove(@NotNull String param, Promise promise) {
    RemoveKeyRequest request = WebRegister.gson.fromJson(param, RemoveKeyRequest.class);
    String key = AesCryptor.encodeBase64(request.getKey());
    this.mmkv.removeValueForKey(key);
    DataResponse response = DataResponse.success();
    promise.resolve(NavigatorJson.gson.toJson(response));
  }

  @ReactMethod
  public final void set(@NotNull String param, Promise promise) {
    SetRequest request = WebRegister.gson.fromJson(param, SetRequest.class);
    String key = AesCryptor.encodeBase64(request.getKey());
    String value = AesCryptor.encrypt(request.getValue());
    // Writing to an existing encoded key replaces its previous encrypted value.
    this.mmkv.encode(key, value);
    DataResponse response = DataResponse.success();
    promise.resolve(NavigatorJson.gson.toJson(response));
  }

  @Override
  @NotNull
  public String getName() {
    return NAME;
  }

  public EncryptedAsyncStorageModule(@NotNull ReactApplicationCompatContext context) {
    super(context);
    // All three methods share this one store ID, and a value set here can only be read back
    // through a store opened with the same ID.
    this.mmkv = MMKV.mmkvWithID("rn_encrypted_async_storage");
  }

  public static final class Companion {
  }
}
