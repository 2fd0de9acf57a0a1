/*
 * Zips log files for each upload config and hands the zip to a ChunkUploader, working through
 * pendingConfigs one config at a time. uploadConfig turns the config's start and end times, given
 * in seconds, into timestamp strings. It gathers matching files from the Xlog default log path and
 * from each directory in LogUploaderEntry.pendingTasks, and writes them into Log.zip under the
 * default path. With a zip, the chunk uploader is reset and started on the IO thread. With no
 * files, or if zipping fails, a signed POST with upload id -1 and an empty URL goes to
 * app/upload_log_info instead. uploadCallback's onUploadFinished advances configIndex and calls
 * uploadConfig for the next config, or resets the index and deletes the file once the list is
 * done.
 */
package com.dalveren.sz.loguploader;

import android.text.TextUtils;

import androidx.activity.k;
import androidx.appcompat.widget.b1;
import androidx.camera.camera2.internal.KindLogRunnable;

import app.text.MessageFormatter;

import com.google.gson.Gson;
import com.dalveren.shopeexlog.config.XlogConfig;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.sz.loguploader.net.HttpClientHolder;
import com.dalveren.sz.loguploader.net.RequestUtils;
import com.dalveren.sz.loguploader.net.continuedtransmission.ChunkUploader;
import com.dalveren.sz.loguploader.net.continuedtransmission.DeleteConfigCallback;
import com.dalveren.sz.loguploader.net.continuedtransmission.UploadBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Request;
import okhttp3.RequestBody;

public final class LogUploader {

    public static final int DEFAULT_INDEX = 0;
    public com.google.mlkit.vision.common.internal.h logFileFinder;
    public ChunkUploader continuedUploader;
    /**
     * Index in pendingConfigs of the config being uploaded; it goes back to 0 after the last one.
     */
    public int configIndex;
    public HttpClientHolder httpClient;
    /**
     * Raw list whose items are cast to UploadConfigParam.Data.Configs when read.
     */
    public ArrayList pendingConfigs;
    /**
     * Path of the zip built by the latest uploadConfig call, or "" when no files matched or
     * zipping failed.
     */
    public String uploadLogPath;
    public String uploadState;
    public String uploadTag;
    public ChunkUploader.ChunkUploadListener uploadCallback;

    /**
     * The nested holder is initialized on first access, so INSTANCE is created only when first
     * used; the field is public and not final.
     */
    public static final class SingletonHolder {
        public static LogUploader INSTANCE = new LogUploader();
    }

    public LogUploader() {
        super();
        this.pendingConfigs = new ArrayList();
        this.configIndex = 0;
        // moves on to the next pending config, or removes the uploaded file once all are done
        this.uploadCallback = new ChunkUploader.ChunkUploadListener() {
            @Override
            public final void onUploadFinished(String filePath) {
                // With three configs at index 0, the index becomes 1 and config 1 is uploaded.
                // After config 2 the index becomes 3, which is not below 3, so it is reset to 0.
                int previousIndex = configIndex;
                int nextIndex = previousIndex + 1;
                configIndex = nextIndex;
                if (nextIndex < pendingConfigs.size()) {
                    uploadConfig((UploadConfigParam.Data.Configs) pendingConfigs.get(configIndex));
                    return;
                }
                configIndex = 0;
                // The file is removed only after the last config, and only when the path names an
                // existing regular file.
                if (!TextUtils.isEmpty(filePath)) {
                    com.google.mlkit.vision.common.internal.h fileFinder = logFileFinder;
                    fileFinder.getClass();
                    File file = new File(filePath);
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                }
            }
        };
        this.httpClient = new HttpClientHolder();
        ThreadRunner.runOnIoThread(new KindLogRunnable(this, 11));
    }

    public final void uploadConfig(UploadConfigParam.Data.Configs configs) {

        long startTime = configs.getStartTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
        // The times are multiplied by 1000 because Date takes milliseconds: start_time 60 becomes
        // Date(60000). They are formatted in the device's default time zone.
        String format = simpleDateFormat.format(new Date(startTime * 1000));
        long endTime = configs.getEndTime();
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
        String format2 = simpleDateFormat2.format(new Date(endTime * 1000));
        int configLevel = XlogConfig.level;
        String logFileDir = XlogConfig.InstanceHolder.instance.defaultLogPath;
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(logFileDir);
        localStringBuilder.append("/Log.zip");
        String logZipFilePath = localStringBuilder.toString();
        StringBuilder localStringBuilder2 = new StringBuilder();
        localStringBuilder2.append("logZipFilePath ");
        localStringBuilder2.append(logZipFilePath);
        XlogLogger.logSimple("a", localStringBuilder2.toString());
        // Calling getClass throws NullPointerException if logFileFinder is unset, before any file
        // is deleted or written.
        this.logFileFinder.getClass();
        File file = new File(logZipFilePath);
        // Every config reuses the same Log.zip path, so an earlier zip is removed before a new one
        // is built.
        if (file.isFile() && file.exists()) {
            file.delete();
        }
        this.logFileFinder.getClass();
        List<File> logFiles = com.google.mlkit.vision.common.internal.h.b(logFileDir, format, format2);
        // A null result counts as no files, so files from the pending directories can still be
        // added.
        if (logFiles == null) {
            logFiles = new ArrayList<>();
        }
        // Directories queued in LogUploaderEntry.pendingTasks by SzLogger are searched with the same
        // time window, and their files are added to the zip.
        ArrayList pendingFilePaths = LogUploaderEntry.pendingTasks;
        // The same directory can yield files already found under the default path; the name check
        // below keeps such duplicates from clashing in the zip.
        for (int i = 0; i < pendingFilePaths.size(); i++) {
            com.google.mlkit.vision.common.internal.h fileFinder = this.logFileFinder;
            String file_path = (String) pendingFilePaths.get(i);
            fileFinder.getClass();
            List<File> dirFiles = com.google.mlkit.vision.common.internal.h.b(file_path, format, format2);
            if (dirFiles != null && dirFiles.size() > 0) {
                logFiles.addAll(dirFiles);
            }
        }
        if (!logFiles.isEmpty()) {
            File file_zip_file = new File(logZipFilePath);
            this.logFileFinder.getClass();
            // A zip cannot hold two entries with the same name; ZipOutputStream.putNextEntry
            // rejects a duplicate with a ZipException, so each name is recorded here.
            HashSet nameFileSet = new HashSet<>(logFiles.size());
            byte[] arrayOfByte = new byte[1024];
            try (ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(file_zip_file))) {

                for (int i = 0; i < logFiles.size(); i++) {
                    File file_add_file = logFiles.get(i);

                    try (FileInputStream fileInputStream = new FileInputStream(file_add_file)) {
                        // files with the same name get an index prefix until the entry name is unique
                        String entryName = file_add_file.getName();
                        // For a file at index 3 whose name a.log is already used, j becomes 103
                        // and the entry is 103_a.log. If that is also taken, 203_a.log is tried,
                        // and so on.
                        for (int j = i; !nameFileSet.add(entryName); ) {
                            int k = j + 100;
                            entryName = k + "_" + file_add_file.getName();
                            j = k;
                        }
                        zipOut.putNextEntry(new ZipEntry(entryName));
                        int n;
                        while ((n = fileInputStream.read(arrayOfByte)) > 0) {
                            zipOut.write(arrayOfByte, 0, n);
                        }
                    } catch (Exception e) {
                        e.toString();
                    } finally {
                        zipOut.closeEntry();
                    }
                }
                // Set before the stream closes; if closing the zip then throws, the catch below
                // clears the path again.
                this.uploadLogPath = logZipFilePath;
            } catch (Exception e) {
                // a failed zip is removed and reported as having no file
                XlogLogger.logSimple("a", "zip failed " + e);
                file_zip_file.delete();
                this.uploadLogPath = "";
            }
        } else {
            this.uploadLogPath = "";
        }
        StringBuilder localStringBuilder9 = new StringBuilder();
        localStringBuilder9.append("configId :");
        localStringBuilder9.append(configs.getConfigId());
        localStringBuilder9.append(",mUploadLogPath = ");
        localStringBuilder9.append(this.uploadLogPath);
        XlogLogger.logSimple("a", localStringBuilder9.toString());
        ChunkUploader uploader = this.continuedUploader;
        String logPath = this.uploadLogPath;
        int configId = configs.getConfigId();
        // The uploader gets the zip path and config id before either branch runs, so both branches
        // report the same config.
        uploader.configName = logPath;
        uploader.configId = configId;
        // With no zip, nothing is uploaded; instead a record for this config with upload id -1 and
        // an empty URL is posted, and DeleteConfigCallback receives the response.
        if (TextUtils.isEmpty(logPath)) {
            UploadBean uploadBean = new UploadBean();
            uploadBean.setConfigId(uploader.configId);
            uploadBean.setUploadId(-1);
            uploadBean.setUrl("");
            String jsonString = new Gson().toJson(uploadBean);
            RequestBody bodys = RequestBody.create(ChunkUploader.jsonMediaType, jsonString);
            String nonce = k.j();
            String timestamp = androidx.browser.a_2.o();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("access_key", androidx.appcompat.e.k());
            hashMap.put("timestamp", timestamp);
            hashMap.put("nonstr", nonce);
            // The signature is computed over the three entries present at this point (access_key,
            // timestamp, nonstr) and only then added as a fourth query parameter.
            String signatureUrl = RequestUtils.sign(hashMap);
            String signature = k.p(signatureUrl, androidx.appcompat.e.l());
            XlogLogger.logSimple("a", MessageFormatter.concatAll("delete signatureUrl =", signatureUrl, ",signature =", signature));
            hashMap.put("signature", signature);
            localStringBuilder = new StringBuilder();
            UploaderParameter start = UploaderGlobals.params;
            // Without UploaderGlobals.params the base URL is empty, which leaves only the relative
            // path app/upload_log_info.
            String baseUrl = start != null ? start.logConfigHost : "";
            localStringBuilder.append(baseUrl);
            localStringBuilder.append("app/upload_log_info");
            String url = localStringBuilder.toString();
            Request request = new Request.Builder().url(RequestUtils.buildUrl(url, hashMap)).post(bodys).build();
            uploader.httpClient.getClient().newCall(request).enqueue(new DeleteConfigCallback(uploader));
            XlogLogger.logSimple("a", "doUpload return cause filePath is empty");
        } else {
            XlogLogger.logSimple("a", "doUpload ");
            // chunkIndex goes back to 0 before the upload work is queued on the IO thread.
            uploader.chunkIndex = 0;
            ThreadRunner.runOnIoThread(new b1(uploader, 23));
        }
    }
}
