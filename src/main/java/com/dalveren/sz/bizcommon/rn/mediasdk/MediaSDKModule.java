/*
 * Exposes media SDK operations to React Native JavaScript. It builds the device parameters for a
 * magic request, replaces the shared RnCache magic list, and starts preloading a magic effect or a
 * music track. Each preload method parses a JSON string into MagicDetail or MusicDetail, copies
 * every field onto the SDK's model or config, and calls SSZMediaManager with a listener that holds
 * the caller's promise. The name JavaScript uses for the module is TAG.
 */
package com.dalveren.sz.bizcommon.rn.mediasdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dalveren.sdk.util.GsonHolder;
import com.dalveren.sz.bizcommon.rn.cache.Magic;
import com.dalveren.sz.bizcommon.rn.cache.RnCache;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaMagicModel;
import com.dalveren.sz.mediasdk.config.SSZSameMusicConfig;
import com.dalveren.sz.mediasdk.data.SSZMediaSDKDeviceInfo;

import java.io.Serializable;
import java.util.List;

public class MediaSDKModule extends ReactContextBaseJavaModule {

    private static final String TAG = "MediaSDKModule";
    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    /**
     * 获取 magic 请求参数
     * @param promise
     */
    @ReactMethod
    public void getParamsForMagicRequest(@NonNull  Promise promise) {
        SSZMediaSDKDeviceInfo deviceInfo = SSZMediaManager.getInstance().getAndroidDeviceInfo();
        JsonObject value = new JsonObject();
        // os_type is the constant 0. System version and performance are sent as strings, and the
        // SDK version and model are sent as returned.
        value.addProperty("os_type", 0);
        value.addProperty("os_system_version", String.valueOf(deviceInfo.getSystemVersion()));
        value.addProperty("sdk_version", deviceInfo.getMediaSDKVersion());
        value.addProperty("model", deviceInfo.getModel());
        value.addProperty("android_performance", String.valueOf(deviceInfo.getPerformance()));
        Logger.d(TAG, "getParamsForMagicRequest " + value.toString());
        // The promise resolves with JSON text, not a map, so the JavaScript side has to parse it.
        promise.resolve(value.toString());
    }

    @ReactMethod
    public void passMagicList(String listString) {
        try {
            // The TypeToken carries the List<Magic> element type, which a plain List.class would
            // lose through erasure.
            List<Magic> magicList = new Gson().fromJson(listString, new TypeToken<List<Magic>>() {}.getType());
            // Only a non-empty list replaces the cache. A null result (from null or "null" input)
            // or "[]" keeps the old entries, and clearing before addAll makes this a full
            // replacement rather than an append.
            if (null != magicList && magicList.size() > 0) {
                RnCache.cache.clear();
                RnCache.cache.addAll(magicList);
            }
        } catch (Exception e) {
            Object[] args = new Object[0];
            // This method has no promise, so a parse failure reaches JavaScript only as this log
            // line.
            Logger.e(e, "Internal error!!!", args);
        }
    }

    /**
     * 预加载 magic
     *
     * @param magicString 预加载的magic信息
     */
    @ReactMethod
    public void preloadMagic(String magicString, @NonNull Promise promise) {
        Logger.d(TAG, "preloadMagic " + magicString);
        SSZMediaMagicModel magicModel = new SSZMediaMagicModel();
        // Gson matches the snake_case field names to JSON keys. For example, {"magic_id":"7"}
        // fills magic_id, and absent keys stay null, or 0 for magic_type.
        MagicDetail detail = GsonHolder.gson.fromJson(magicString, MagicDetail.class);
        magicModel.setMagicId(detail.magic_id);
        magicModel.setMagicZipMD5(detail.magic_zip_md5);
        magicModel.setMagicZipUrl(detail.magic_zip_url);
        magicModel.setCreatorId(detail.creator_id);
        magicModel.setMagicName(detail.magic_name);
        magicModel.setMagicType(detail.magic_type);
        magicModel.setMagicTabId(detail.magic_tab_id);
        magicModel.setMagicCoverUrl(detail.magic_cover_url);
        magicModel.setMusicId(detail.music_id);
        // The listener keeps the promise. The same "1003" argument is passed unchanged to both
        // prepare calls.
        SSZMediaManager.getInstance().prepareMagic("1003", magicModel, new MagicPrepareListener(promise));
    }

    @ReactMethod
    public void preloadMusic(String musicString, @NonNull Promise promise) {
        Logger.d(TAG, "preloadMusic :" + musicString);
        SSZSameMusicConfig music = new SSZSameMusicConfig();
        // mid becomes the music ID and music_time the duration. music_time is read as a long and
        // start_time as an int.
        MusicDetail detail = GsonHolder.gson.fromJson(musicString, MusicDetail.class);
        music.setMusicId(detail.mid);
        music.setMusicUrl(detail.url);
        music.setMusicName(detail.music_name);
        music.setMusicDuration(detail.music_time);
        music.setMusicType(detail.type);
        music.setMusicCover(detail.music_cover);
        music.setMusicStart(detail.start_time);
        music.setAuthorName(detail.author_name);
        SSZMediaManager.getInstance().prepareMusic("1003", music, new MusicPrepareListener(promise));
    }

    /**
     * Shape of the JSON that preloadMagic accepts. Keep stops minification from renaming the
     * fields Gson matches by name, and the private constructor leaves creation to Gson.
     */
    @Keep
    public static class MagicDetail implements Serializable{
        public String magic_id;
        public String magic_name;
        public String creator_id;
        public String magic_zip_md5;
        public String magic_zip_url;
        public String magic_cover_url;
        public String magic_tab_id;
        public int magic_type;
        public String music_id;

        private MagicDetail() {}
    }

    /**
     * Shape of the JSON that preloadMusic accepts, filled by Gson by field name in the same way as
     * MagicDetail.
     */
    @Keep
    public static class MusicDetail implements Serializable {
        public String mid;
        public long music_time;
        public String url;
        public String music_name;
        public int type;
        public String music_cover;
        public int start_time;
        public String author_name;

        private MusicDetail() {}
    }

}
