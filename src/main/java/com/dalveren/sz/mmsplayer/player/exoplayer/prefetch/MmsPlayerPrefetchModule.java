/*
 * React Native bridge that exposes prefetch controls to JavaScript under the name
 * MMSPlayerPrefetchModule. Each method except clear takes a JSON array string, decodes it with
 * JsonModel.fromJson and passes each element to VideoCacheUtils. None of the methods rejects its
 * promise: success resolves null or a DataResponse success JSON, and caught errors resolve the
 * DataResponse error JSON, so callers must inspect the resolved value.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.prefetch;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.navigator.JsonModel;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.sz.mmsplayer.strategy.model.MMSPrefetchVideoModel;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class MmsPlayerPrefetchModule extends ReactContextBaseJavaModule {

    private static final String NAME = "MMSPlayerPrefetchModule";
    private static final String TAG = "MMSPlayerPrefetchModule";

    public MmsPlayerPrefetchModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    /**
     * Response payload for parseMMSDatas; Gson writes it as an object whose urlInfos array holds
     * one url and vid pair per input element, in input order.
     */
    @Keep
    public static final class UrlResultListModel extends JsonModel implements Serializable {

        private List<UrlResultModel> urlInfos = new ArrayList<>();

        private UrlResultListModel() {
        }

        public void add(UrlResultModel urlResultModel){
            urlInfos.add(urlResultModel);
        }
    }

    /**
     * The field names url and vid become the JSON keys that JavaScript reads.
     */
    @Keep
    public static final class UrlResultModel extends JsonModel implements Serializable {

        public UrlResultModel(String url, String vid) {
            this.url = url;
            this.vid = vid;
        }

        private String url;
        private String vid;
    }

    // 清除预加载的视频缓存
    @ReactMethod
    public void clear(@NonNull Promise promise) {
        // Clearing runs on a pool thread and the promise resolves at once, so JavaScript sees
        // success before the cache is emptied and never learns of a clear failure.
        ThreadPoolExecutor executor = androidx.appcompat.a_2.d();
        ThreadPoolProxy.executeOn(new ClearCacheTask(), executor);
        promise.resolve(null);
    }

    //主动取消预加载
    @ReactMethod
    public void abort(String urlStr, @NonNull Promise promise) {
        MmsLogger.logWithTag(TAG, "abort " + urlStr);
        try {
            MmsPrefetchAbortModel[] urls = JsonModel.fromJson(urlStr, MmsPrefetchAbortModel[].class);
            // A null or empty array does no work and still resolves null.
            if (urls != null && urls.length > 0) {
                for (MmsPrefetchAbortModel url : urls) {
                    String mmsUrl = url.getUrl();
                    // Elements are not guarded one by one: an exception here skips the remaining
                    // entries and resolves the error response, while earlier aborts have already
                    // taken effect.
                    VideoCacheUtils.abortPrefetch(url.getSceneId(), url.getBizId(), mmsUrl, url.getMmsData());
                }
            }
            promise.resolve(null);
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, "abort error");
            promise.resolve(DataResponse.error().toJson());
        }
    }

    @ReactMethod
    public void prefetch(String urlStr, @NonNull Promise promise) {
        MmsLogger.logWithTag(TAG, "prefetch " + urlStr);
        try {
            // Each element carries url, size, duration, mmsData, sceneId and bizId; size is in
            // kilobytes and is multiplied by 1024 in VideoCacheUtils.prefetchVideo.
            MMSPrefetchVideoModel[] urls = JsonModel.fromJson(urlStr, MMSPrefetchVideoModel[].class);
            if (urls != null && urls.length > 0) {
                for (MMSPrefetchVideoModel url : urls) {
                    String mmsUrl = url.getUrl();
                    // This only queues the download, so resolving null below means the prefetch
                    // was scheduled, not finished.
                    VideoCacheUtils.prefetchVideo(mmsUrl, url.getSize(), url.getDuration(), url.getMmsData(), url.getSceneId(), url.getBizId());
                }
            }
            promise.resolve(null);
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, "prefetch error");
            promise.resolve(DataResponse.error().toJson());
        }
    }

    // 预先解析出mms结果
    @ReactMethod
    public void parseMMSDatas(String mmsDataStr, @NonNull Promise promise) {
        MmsLogger.logWithTag(TAG, "parseMMSDatas " + mmsDataStr);
        // With a null promise nothing is parsed.
        if (promise != null) {
            try {
                MMSPrefetchVideoModel[] mmsDataArr = JsonModel.fromJson(mmsDataStr, MMSPrefetchVideoModel[].class);
                // Unlike abort and prefetch, a null or empty array resolves the error response
                // rather than null.
                if (mmsDataArr != null && mmsDataArr.length > 0) {
                    UrlResultListModel result = new UrlResultListModel();
                    for (MMSPrefetchVideoModel mmsDatum : mmsDataArr) {
                        String url = mmsDatum.getUrl();
                        String mmsData = mmsDatum.getMmsData();
                        int sceneId = mmsDatum.getSceneId();
                        mmsDatum.getBizId();
                        // parseMMSData falls back to a UrlResult built from the raw url when
                        // resolution fails, so one bad entry still yields an element instead of
                        // ending the list.
                        UrlResult urlResult = VideoCacheUtils.parseMMSData(sceneId, url, mmsData);
                        result.add(new UrlResultModel(urlResult.url, urlResult.vid));
                    }
                    MmsLogger.logWithTag(TAG,"parseMMSDatas return " + new Gson().toJson(result));
                    promise.resolve(DataResponse.success(result).toJson());
                } else {
                    promise.resolve(DataResponse.error().toJson());
                }
            } catch (Throwable e) {
                MmsLogger.errorWithThrowable(e, "parseMMSDatas error");
                promise.resolve(DataResponse.error().toJson());
            }
        }
    }
}
