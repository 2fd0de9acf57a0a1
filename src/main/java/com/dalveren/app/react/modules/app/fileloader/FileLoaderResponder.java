package com.dalveren.app.react.modules.app.fileloader;

import com.google.gson.JsonObject;
import com.dalveren.addon.filepicker.bridge.react.FilePickerTask;
import com.dalveren.addon.fileloader.FileLoaderBridge;
import com.dalveren.addon.fileloader.proto.FileLoaderCallback;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.sdk.util.ThreadUtils2;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.jetbrains.annotations.NotNull;

/**
 * Serves the text files that React Native screens ask for by name: a copy kept under the app's
 * files folder is read, otherwise the file is downloaded (and kept) from the address the setting
 * {@link #ASSET_URL_SETTING} gives. Each answer goes to the callback as
 * {"error": code, "errorMessage": message, "data": text}; error 0 is success.
 */
public final class FileLoaderResponder implements FileLoaderBridge {

    /** The base address the text files are downloaded from (none by default). */
    public static final String ASSET_URL_SETTING = "react.text.asset.url";

    private static final String FOLDER = "rn_text_assets";

    @Override
    public void loadFile(String fileUrl, @NotNull FileLoaderCallback callback) {
        String name = new File(fileUrl).getName();
        String filePath = new File(new File(ShopeeApplication.get().getFilesDir(), FOLDER), name).getPath();
        // The file is read or downloaded off the caller's thread.
        ThreadUtils2.execute(new FilePickerTask(filePath, this, callback, fileUrl, 1));
    }

    /**
     * The address of the file named fileId: fileId itself when it is an address, else the setting's
     * base address followed by the name; null when no base address is set.
     */
    public String getDownloadUrl(String fileId) {
        if (fileId.startsWith("http://") || fileId.startsWith("https://")) {
            return fileId;
        }
        String base = System.getProperty(ASSET_URL_SETTING, "");
        if (base.isEmpty()) {
            return null;
        }
        return base.endsWith("/") ? base + fileId : base + "/" + fileId;
    }

    public static void sendFileData(FileLoaderCallback callback, byte[] bytes) throws UnsupportedEncodingException {
        sendData(callback, bytes);
    }

    public static void sendData(FileLoaderCallback callback, byte[] bytes) throws UnsupportedEncodingException {
        JsonObject result = new JsonObject();
        result.addProperty("error", 0);
        result.addProperty("data", new String(bytes, "UTF-8"));
        callback.onResult(result);
    }

    public static void sendError(FileLoaderCallback callback, int code, String message) {
        error(callback, code, message);
    }

    public static void error(FileLoaderCallback callback, int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("error", code);
        result.addProperty("errorMessage", message);
        callback.onResult(result);
    }
}
