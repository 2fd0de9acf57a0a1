/*
 * Holds the state of one upload done through the com.chinanetcenter.wcs SDK classes. init stores
 * params and option, clears the cancel and complete flags, creates a fresh uploadResult and takes
 * the shared work-thread handler, onto which the callback classes post their tasks. buildResult
 * turns success or a failure set into an InnerFileUploadResult, pulling a code from JSON in the
 * first non-empty message. setUploadFileInfo and updateFileName set static SDK upload info, and
 * removeCache drops a cached slice entry keyed by path and token scope.
 */
package com.dalveren.mms.mmsgenericuploader.sdkmanager;

import app.text.SpanTextFormatter;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import androidx.camera.camera2.internal.u2;

import com.dalveren.mms.mmsgenericuploader.constant.Constants;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.ServiceCertificate;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;
import com.dalveren.mms.mmsgenericuploader.uploader.InnerFileUploadResult;
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

final public class WsUploadManager extends UploadManager {

    public UploadParams uploadParams;
    /**
     * FileProgressTask reads attachFileSize from here to build its progress total.
     */
    public InnerFileUploadResult uploadResult;
    public UploadOption uploadOption;

    public UploadCallback listener;

    public Handler handler;

    public UploadLogger logger;

    /**
     * Supplies the play domain for buildResult's URLs and the token for removeCache. The upload
     * domain comes from uploadParams' certificate instead.
     */
    public ServiceCertificate serviceCertificate;

    public long startTime;
    /**
     * Both progress tasks check this flag before they notify the listener.
     */
    public boolean cancelled;
    public boolean completed;

    @Override
    public void init(UploadParams params, UploadOption option) {
        this.uploadParams = params;
        this.uploadResult = new InnerFileUploadResult();
        this.handler = UploadWorkThread.getInstance().getHandler();
        this.logger = UploadLogger.getInstance();
        this.uploadOption = option;
        // Reset so that a manager that is initialised again starts out neither cancelled nor
        // completed.
        this.cancelled = false;
        this.completed = false;
    }

    @Override
    public void setListener(UploadCallbackAdapter listener) {
        this.handler.post(new u2(6, this, listener));
    }

    public static void setUploadFileInfo(String path) {
        com.chinanetcenter.wcs.android.api.g uploadFileInfo = new com.chinanetcenter.wcs.android.api.g();
        uploadFileInfo.a = path;
        // Matches the extension anywhere in the path, not only at the end, so "a.mp4.jpg" gives
        // video/mp4. Anything without ".mp4" or ".aac" is sent as image/jpeg.
        if (path.contains(".mp4")) {
            uploadFileInfo.b = "video/mp4";
        } else if (path.contains(".aac")) {
            uploadFileInfo.b = "audio/aac";
        } else {
            uploadFileInfo.b = "image/jpeg";
        }
        // The value is static, so each call replaces the info set by any earlier call.
        com.chinanetcenter.wcs.android.api.d.b = uploadFileInfo;
    }

    public static InnerFileUploadResult buildResult(WsUploadManager uploader, boolean uploadSuccess, boolean isUploadFile, HashSet failCollection) {
        InnerFileUploadResult result = new InnerFileUploadResult();
        result.fileIndex = uploader.uploadParams.fileIndex;
        result.mimeType = uploader.uploadParams.mimeType;
        result.serviceId = uploader.uploadParams.serviceId;
        result.fileId = uploader.uploadParams.fileId;
        result.otherFileId = uploader.uploadParams.otherFileId;
        result.fileSize = uploader.uploadParams.fileSize;
        result.filePath = uploader.uploadParams.filePath;
        result.attachFilePath = uploader.uploadParams.attachFilePath;
        result.attachFileSize = uploader.uploadParams.attachFileSize;
        result.cost = System.currentTimeMillis() - uploader.startTime;
        result.serviceIndex = uploader.uploadParams.serviceIndex;
        result.originalServiceIndex = uploader.uploadParams.originalServiceIndex;
        // Protocol and transport are always the default here.
        result.protocol = Constants.DEFAULT_PROTOCOL;
        result.transport = Constants.DEFAULT_PROTOCOL;
        // The domain is taken from uploadParams' certificate, while the play URLs below use the
        // serviceCertificate field.
        result.uploadDomain = uploader.uploadParams.serviceCertificate.getUploadDomain();
        if (uploadSuccess) {
            result.sdkCode = 0;
            result.filePlayUrl = "{domain}/{fileId}";
            result.filePlayUrl = result.filePlayUrl.replace("{domain}", uploader.serviceCertificate.getPlayDomain());
            // The URL uses fileName, not fileId.
            result.filePlayUrl = result.filePlayUrl.replace("{fileId}", uploader.uploadParams.fileName);
            result.fileMd5 = uploader.uploadParams.fileMd5;
            // Even on success, a non-null failure set becomes errMsg with no prefix.
            if (failCollection != null) {
                result.errMsg = failCollection.toString();
            }
            if (!isUploadFile) {
                result.attachFileId = uploader.uploadParams.attachFileId;
                result.attachFilePlayUrl = "{domain}/{fileId}";
                result.attachFilePlayUrl = result.attachFilePlayUrl.replace("{domain}", uploader.serviceCertificate.getPlayDomain());
                result.attachFilePlayUrl = result.attachFilePlayUrl.replace("{fileId}", uploader.uploadParams.attachFileName);
                result.attachFileMd5 = uploader.uploadParams.attachFileMd5;
            }
        } else {
            // Default failure code; it stays when failCollection is null, and errMsg is then left
            // unset.
            result.sdkCode = 99999;
            if (failCollection != null) {
                Pair<Integer, String> pair = null;
                try {
                    String errorStr = "";
                    if (failCollection.size() > 0) {
                        // Takes the first non-empty message in the set's iteration order. HashSet
                        // does not fix that order, so with several messages, which one gets parsed
                        // can vary.
                        Iterator iterator = failCollection.iterator();
                        while (iterator.hasNext()) {
                            String tmp = (String) iterator.next();
                            if (!TextUtils.equals(tmp, "")) {
                                errorStr = tmp;
                                break;
                            }
                        }
                    }
                    if (!TextUtils.equals(errorStr, "")) {
                        int firstPos = errorStr.indexOf("{");
                        // Cuts from the first '{' to the first '}', so only flat JSON parses.
                        // Example: "err {\"code\":\"123\"}" gives sdkCode 123 and keeps the
                        // whole string as the message.
                        int lastPos = errorStr.indexOf("}") + 1;
                        // Needs a '{' and a '}' after it, otherwise no code is parsed.
                        if (lastPos > firstPos && firstPos >= 0) {
                            String jsonStr = errorStr.substring(firstPos, lastPos);
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            if (jsonObject.has("code")) {
                                String code = jsonObject.getString("code");
                                if (code.length() > 0) {
                                    // A non-numeric code throws NumberFormatException, which the
                                    // catch below absorbs, so the fallback path runs.
                                    int errorCode = Integer.parseInt(code);
                                    pair = new Pair<>(errorCode, errorStr);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any parse failure is only logged, and pair stays null.
                    UploadLogger.log("debug", "MMSGU_WSManager", "WSUploadManager", "parseErrMsg", "e:" + e, SpanTextFormatter.currentThreadName(uploader.logger));
                }
                if (pair != null) {
                    result.sdkCode = pair.first;
                    if (isUploadFile) {
                        result.errMsg = "fileUploadMsg:" + pair.second;
                    } else {
                        result.errMsg = "attachFileUploadMsg:" + pair.second;
                    }
                } else {
                    // The fallback message uses the set's toString, as in "[msg]".
                    if (isUploadFile) {
                        result.errMsg = "fileUploadMsg:" + failCollection;
                    } else {
                        result.errMsg = "attachFileUploadMsg:" + failCollection;
                    }
                    // Later checks overwrite earlier ones. For example, "Failed to connect to h:
                    // timeout" matches both and ends as 91003; text matching none keeps 99999.
                    if (failCollection.toString().toLowerCase().contains("unable to resolve host")) {
                        result.sdkCode = 91001;
                    }
                    if (failCollection.toString().toLowerCase().contains("timeout")) {
                        result.sdkCode = 91002;
                    }
                    if (failCollection.toString().toLowerCase().contains("failed to connect to")) {
                        result.sdkCode = 91003;
                    }
                }
            }
        }
        return result;
    }

    /** The name that the next WCS upload sends its file under (set after setUploadFileInfo). */
    public void updateFileName(String name) {
        com.chinanetcenter.wcs.android.api.g uploadFileInfo = com.chinanetcenter.wcs.android.api.d.b;
        if (uploadFileInfo != null) {
            uploadFileInfo.a = name;
        }
    }

    public void removeCache(String path) {
        // The scope is read only when the token has exactly three colon-separated parts; otherwise
        // it stays empty.
        String[] tokenParts = serviceCertificate.getToken().split(":");
        String scope = "";
        if (tokenParts.length == 3) {
            String urlStr = tokenParts[2];
            // The third part is passed through a_2.g and parsed as JSON, and a parse failure
            // leaves the scope empty.
            String decodeBase64 = androidx.cardview.a_2.g(urlStr);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(decodeBase64);
                scope = jsonObject.optString("scope", "");
            } catch (Exception e) {
                // scope stays empty when the token payload is not valid JSON
            }
        }
        // The tag is the path, a colon and the scope; for example, path "/a.mp4" and scope "s"
        // give "/a.mp4:s".
        String ak = path + ":";
        String totalTag = ak + scope;
        // The lookup runs before the lock is taken, and the removal happens while holding c.h()'s
        // monitor. A null lookup leaves the cache untouched.
        com.chinanetcenter.wcs.android.entity.b_2 sliceCache = com.chinanetcenter.wcs.android.entity.c.h().j(totalTag);
        synchronized (com.chinanetcenter.wcs.android.entity.c.h()) {
            if (sliceCache != null) {
                com.chinanetcenter.wcs.android.entity.c.b.remove(sliceCache);
            }
        }
        UploadLogger.log("debug", "MMSGU_WSManager", "WSUploadManager", "removeCache", "fileHash:" + totalTag + "sliceCache:" + sliceCache, SpanTextFormatter.currentThreadName(logger));
    }

    @Override
    public void notifyFinished() {
        // Finishing work is posted to the handler thread.
        handler.post(new androidx.activity.g(this, 20));
    }

}
