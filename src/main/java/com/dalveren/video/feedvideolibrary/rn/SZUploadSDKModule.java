/*
 * Exposes a React Native method that reads an upload request from a JSON string, turns the video
 * and cover URIs into file paths, parses the token into an UploadSignatureInfo and hands all of it
 * to a new VideoUploadSdk. The SDK's listener callbacks send the outcome back to JavaScript.
 * Progress goes out as "SZUploadSDKProgress" events through sendJSEvent. The promise is resolved
 * with a report body on success, or with a {"code": n} object on error. Failures while reading the
 * input are swallowed, so the upload still starts with whatever values were set before the
 * failure.
 */
package com.dalveren.video.feedvideolibrary.rn;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.b_2;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.dalveren.video.feedvideolibrary.VideoUploadSdk;
import com.dalveren.video.feedvideolibrary.upload.PublishApi;
import com.dalveren.video.feedvideolibrary.upload.UploadRequestUtil;
import com.dalveren.video.feedvideolibrary.upload.bean.UploadSignatureInfo;
import com.dalveren.video.feedvideolibrary.upload.util.UploadUtils;
import com.dalveren.video.feedvideolibrary.upload.util.VodUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SZUploadSDKModule extends ReactContextBaseJavaModule {
    private static final String TAG = "SZUploadSDKModule";

    public SZUploadSDKModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        // The TAG constant also serves as the module name under which JavaScript finds this
        // module.
        return TAG;
    }

    private void sendJSEvent(int progress) {
        // Emits only while a React context exists; the payload is the whole-number percentage
        // computed in onPublicProgress.
        ReactContext context = this.getReactApplicationContext();
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("SZUploadSDKProgress", progress);
        }
    }

    // Intentionally does nothing: stack traces are not printed.
    public static void printStackTrace(Exception e) {}

    @ReactMethod
    public void upload(String json, Promise promise) {
        // These defaults stay in effect for every field not yet read when a parse failure ends the
        // block; biz falls back to -1 when the key is absent or not a number.
        String videoPath = "";
        int biz = -1;
        String coverPath = "";
        String tokenjson = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            biz = jsonObject.optInt("biz", -1);
            // optString returns an empty string for a missing key, so neither path is null at this
            // point.
            videoPath = jsonObject.optString("videoPath");
            coverPath = jsonObject.optString("coverPath");
            // The token object is turned back into a string so that Gson can parse it into
            // UploadSignatureInfo below.
            tokenjson = jsonObject.optJSONObject("token").toString();
            
            // Convert videoPath and coverPath URIs to file paths
            try {
                Uri videoUri = Uri.parse(videoPath);
                videoPath = videoUri.getPath();
                
                // Check if coverPath is a URI and convert it
                if (!TextUtils.isEmpty(coverPath) && coverPath.startsWith("file://")) {
                    try {
                        Uri coverUri = Uri.parse(coverPath);
                        String convertedPath = coverUri.getPath();
                        // The original cover string is kept when the URI yields no path.
                        if (!TextUtils.isEmpty(convertedPath)) {
                            coverPath = convertedPath;
                        }
                    } catch (Exception e) {
                        b_2.y(TAG, "Failed to convert coverPath URI: " + coverPath, e);
                    }
                }
            } catch (Exception e) {
                printStackTrace(e);
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
        // These final copies let the anonymous listener capture the converted video path and the
        // parsed biz.
        final String videoFile1 = videoPath;
        b_2.y(TAG, " biz " + biz + "    videoPath  " + videoFile1 + " coverPath  " + coverPath + " tokenjson " + tokenjson);
        if (tokenjson == null) {
            return;
        }
        VodUtils.buildVodName(biz);
        Gson gson = new Gson();
        UploadSignatureInfo signatureInfo = null;
        try {
            signatureInfo = gson.fromJson(tokenjson, UploadSignatureInfo.class);
            // The token's start time is set to the current clock once parsing succeeds; if parsing
            // throws, signatureInfo stays null and is still passed to the upload.
            signatureInfo.setTokenStartTime(System.currentTimeMillis());
        } catch (Exception e) {
            printStackTrace(e);
        }
        final int biz1 = biz;

        // Each call builds its own SDK instance, and the listener also uses it to report the
        // outcome.
        VideoUploadSdk sdk = new VideoUploadSdk(this.getReactApplicationContext());
        sdk.startOnlyUpload(biz, videoPath, coverPath, signatureInfo, new VideoUploadSdk.UploadListener() {
            @Override
            public void onSuccess(PublishApi.PublishResult publishResult) {
                // The result is reported to the SDK before the promise is checked, so it is
                // reported even when no promise was given.
                sdk.reportUploadResult(publishResult.retCode, publishResult);
                if (promise != null) {
                    try {
                        File file = new File(videoFile1);
                        // Size and MD5 are added only when the converted path names an existing
                        // regular file.
                        if (file.exists() && file.isFile()) {
                            publishResult.videoSize = file.length();
                            boolean[] errOut = new boolean[1];
                            String md5Result = UploadUtils.computeFileMd5(file, errOut);
                            // A true flag is taken as success and the returned string is stored as
                            // the MD5; otherwise that string is appended to descMsg as an error
                            // message.
                            if (errOut[0]) {
                                publishResult.videoMd5 = md5Result;
                            } else {
                                publishResult.descMsg = publishResult.descMsg + " md5 errMsg  " + md5Result;
                            }
                        }
                    } catch (Throwable e) {
                        // Any throwable from the file checks is only logged, so the report body is
                        // still built and the promise still resolved.
                        com.dalveren.shopeexlog.config.XlogLogger.logMessage("SZUploadSDKModule",e.getMessage());
                    }

                    String resultStr = UploadRequestUtil.buildReportBody(biz1, publishResult, publishResult.serverId);
                    b_2.y(TAG, " PublishComplete resultStr " + resultStr);
                    try {
                        promise.resolve(resultStr);
                    }catch (Throwable e){

                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                // Errors also resolve the promise instead of rejecting it; error code 3 yields the
                // string {"code":3}.
                sdk.reportUploadResult(errorCode, null);
                if (promise != null) {
                    JSONObject errorResult = new JSONObject();
                    try {
                        errorResult.put("code", errorCode);
                    } catch (JSONException e) {
                    }
                    String resultStr = errorResult.toString();
                    b_2.y(TAG, " onPublishFailure resultStr " + resultStr);
                    try {
                        promise.resolve(resultStr);
                    }catch (Throwable e){

                    }
                }
            }

            @Override
            public void onPublicProgress(long uploadedSize, long totalSize) {
                // A zero total is skipped so the division below cannot divide by zero; 512 of 2048
                // bytes gives 512 * 100 / 2048 = 25, with the multiplication done in long before
                // the cast to int.
                if (totalSize > 0) {
                    int progress = (int) (uploadedSize * 100 / totalSize);
                    try {
                        sendJSEvent(progress);
                    }catch (Throwable e){

                    }
                }

            }
        });
    }
}
