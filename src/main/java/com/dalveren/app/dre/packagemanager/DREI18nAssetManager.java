/*
 * Reads a text asset, named by a path relative to a bundle's JS root, and hands its UTF-8 contents
 * back as a JsonObject. parseI18nAssets checks the path, then reads on a worker thread and
 * delivers the object through a FileLoaderCallback; parseI18nAssetsSync does the same read on the
 * calling thread and returns the object. Each read rejects paths that resolve outside the root,
 * missing files and empty files, logs each rejection, and passes exceptions to the exception
 * callback registered for the default namespace. Result objects are built by putJsonFields with 1
 * as its first argument for a resolution and 0 for a rejection.
 */
package com.dalveren.app.dre.packagemanager;

import app.text.SpanTextFormatter;

import com.facebook.common.internal.Files;
import com.google.gson.JsonObject;
import com.dalveren.addon.fileloader.proto.FileLoaderCallback;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.leego.DREConfigManager;
import com.dalveren.leego.js.core.exception.ExceptionCallback;
import com.dalveren.leego.packagemanager.model.DREBundleInfo;

import java.io.File;
import java.io.IOException;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public final class DREI18nAssetManager {
    /**
     * Created once in the static block; the static worker method uses it to reach the private
     * reply helpers.
     */
    @NotNull
    public static final DREI18nAssetManager INSTANCE;
    @NotNull
    public static final String TAG = "DREI18nAssetManager";

    /**
     * Runs on the worker thread and answers through fileLoaderCallback: rejected for a null
     * bundle, an escaping or missing path, an empty file or an exception, otherwise resolved with
     * the file text.
     */
    public static final void readI18nAssetOnWorker(DREBundleInfo bundleInfo, FileLoaderCallback fileLoaderCallback, String filePath) {
        try {
            if( bundleInfo == null) {
                INSTANCE.rejectPromise(fileLoaderCallback, 0,"Get bundle info failed");
                SpLoggerHelper.log(SpLoggerHelper.INSTANCE,"Get bundle info failed", null, 6);
                return;
            }

            String i18nLanguageFolderFullPath = bundleInfo.getJsRootPath() + "/" + filePath;
            File languageFile = new File(i18nLanguageFolderFullPath);
            // Containment is checked first, so a path such as ../x that leaves the root is
            // reported as not found even when the file exists; isInsideRoot can throw IOException,
            // which falls to the catch below.
            if(!isInsideRoot(bundleInfo.getJsRootPath(), languageFile) || !languageFile.exists()) {
                INSTANCE.rejectPromise(fileLoaderCallback, 0,"File not found");
                SpLoggerHelper.log(SpLoggerHelper.INSTANCE,
                        "File not found path:" + i18nLanguageFolderFullPath + "  file: " + languageFile
                                ,bundleInfo, 4);
                return;
            }
            byte[] bytes = Files.toByteArray(languageFile);
            if (bytes == null || bytes.length == 0) {
                INSTANCE.rejectPromise(fileLoaderCallback, 0,"File get byte array failed");
                SpLoggerHelper.log(SpLoggerHelper.INSTANCE,
                        "File get byte array failed"
                        ,bundleInfo, 4);
            } else {
                INSTANCE.resolvePromise(fileLoaderCallback, bytes);
            }
        } catch (Exception exception) {
            // Any exception, whether from the canonical-path check, the file read or decoding,
            // gets a generic rejection and is then handed to the default-namespace exception
            // callback when one is registered.
            INSTANCE.rejectPromise(fileLoaderCallback, 0,"Get i18n asset failed");
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE,
                    "Get i18n asset failed" ,bundleInfo, 4);
            ExceptionCallback namespaceException = DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_");
            if(namespaceException != null) {
                namespaceException.onException(exception);
            }
        }
    }

    /**
     * Compares canonical paths, which resolve . and .. segments. Example: root /r/b with file
     * /r/b/../x/en.json gives /r/x/en.json, which does not start with /r/b/ and fails. Adding the
     * separator to the prefix stops a sibling such as /r/bb from passing as inside /r/b.
     */
    private static boolean isInsideRoot(String rootPath, File file) throws IOException {
        String root = new File(rootPath + "/").getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = root.endsWith(File.separator) ? root : root + File.separator;
        return target.equals(root) || target.startsWith(prefix);
    }

    /**
     * Delivers the rejection object to the callback; rejectPromiseSync builds the same object but
     * returns it.
     */
    private final void rejectPromise(FileLoaderCallback fileLoaderCallback, int errorType, String message) {
        JsonObject qVar = new JsonObject();
        SpanTextFormatter.putJsonFields(0, qVar, "status", "message", message);
        fileLoaderCallback.onResult(qVar);
    }

    private final JsonObject rejectPromiseSync(int errorType, String message) {
        JsonObject qVar = new JsonObject();
        SpanTextFormatter.putJsonFields(0, qVar, "status", "message", message);
        return qVar;
    }

    private final void resolvePromise(FileLoaderCallback fileLoaderCallback, byte[] fileArray) {
        // Decoded as UTF-8; malformed byte sequences turn into replacement characters rather than
        // an error.
        String data = new String(fileArray, Charsets.UTF_8);
        JsonObject qVar = new JsonObject();
        SpanTextFormatter.putJsonFields(1, qVar, "status", "data", data);
        fileLoaderCallback.onResult(qVar);
    }

    private final JsonObject resolvePromiseSync(byte[] fileArray) {
        String data = new String(fileArray, Charsets.UTF_8);
        JsonObject qVar = new JsonObject();
        SpanTextFormatter.putJsonFields(1, qVar, "status", "data", data);
        return qVar;
    }

    /**
     * The empty-path check runs on the caller's thread, so a null or empty path is rejected before
     * this returns; otherwise the read is queued and the callback later fires from the worker
     * thread.
     */
    public final void parseI18nAssets(String str, DREBundleInfo bundleInfo, @NotNull FileLoaderCallback fileLoaderCallback) {
        if (str == null || str.length() == 0) {
            rejectPromise(fileLoaderCallback, 0,"Empty params");
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE,"Empty params",bundleInfo, 4);
        } else {
            ThreadPoolRunner.runOnWorker(() -> readI18nAssetOnWorker(bundleInfo, fileLoaderCallback, str));
        }
    }

    @NotNull
    public final JsonObject parseI18nAssetsSync(String str, String jsRootPath) {
        if (str == null || str.length() == 0) {
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE,"Empty params",jsRootPath, 4);
            return rejectPromiseSync(0,"Empty params");
        }

        try {

            if (jsRootPath == null) {
                SpLoggerHelper.log(SpLoggerHelper.INSTANCE,"Get bundle info failed", null, 6);
                return rejectPromiseSync(0,"Get bundle info failed");
            }

            String bundleId = jsRootPath;
            String i18nLanguageFolderFullPath = jsRootPath + "/" + str;
            File languageFile = new File(i18nLanguageFolderFullPath);
            if (!isInsideRoot(jsRootPath, languageFile) || !languageFile.exists()) {

                SpLoggerHelper.log(SpLoggerHelper.INSTANCE,
                        "File not found path:" + i18nLanguageFolderFullPath + "  file: " + languageFile
                        ,bundleId, 4);

                return rejectPromiseSync(0,"File not found");
            }
            byte[] bytes = Files.toByteArray(languageFile);

            if (bytes == null || bytes.length == 0) {
                SpLoggerHelper.log(SpLoggerHelper.INSTANCE,
                        "File get byte array failed",bundleId, 4);

                return rejectPromiseSync(0,"File get byte array failed");
            } else {
                return resolvePromiseSync(bytes);
            }
        } catch (Exception exception) {

            SpLoggerHelper.log(SpLoggerHelper.INSTANCE,
                    "Get i18n asset failed", jsRootPath, 4);
            ExceptionCallback beanShellException = DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_");
            if (beanShellException != null) {
                beanShellException.onException(exception);
            }

            return rejectPromiseSync(0,"Get i18n asset failed");
        }
    }

    private DREI18nAssetManager() {
    }

    static {
        DREI18nAssetManager dREI18nAssetManager = new DREI18nAssetManager();
        INSTANCE = dREI18nAssetManager;
    }

}
