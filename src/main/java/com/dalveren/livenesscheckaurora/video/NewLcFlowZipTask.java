/*
 * Builds NewLCFlow.zip in the manager's kyc directory from a caller-supplied list of files plus
 * the recorded video. It then passes the archive to the manager's upload together with the
 * business id, retry count, flow id and callback. When no archive exists after the attempt, the
 * callback is instead told the result 0 directly. The video file is deleted in the finally block
 * whether or not zipping worked.
 */
package com.dalveren.livenesscheckaurora.video;

import com.dalveren.iv.utils.IvLogger;
import com.dalveren.iv.utils.Monitor;
import com.dalveren.livenesscheckaurora.biz.NewLcFlowHandler;
import com.dalveren.livenesscheckaurora.biz.ResultNotifier;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

public final  class NewLcFlowZipTask implements Runnable {
     public final KycVideoManager manager;

    public final String bizId;
    /**
     * Raw list that is expected to hold File elements. Each element is cast during iteration, so
     * any other type throws, and that exception is handled by the catch path.
     */
    public final List file;
    public final int retryCount;
    public final int flowId;
    public final NewLcFlowHandler.ResultFlowContext callback;

    public NewLcFlowZipTask(KycVideoManager manager, String bizId, ArrayList file, int retryCount, int flowId, ResultNotifier callback) {
        this.manager = manager;
        this.bizId = bizId;
        this.file = file;
        this.retryCount = retryCount;
        this.flowId = flowId;
        this.callback = callback;
    }


    /**
     * Zips the given files together with the video file into NewLCFlow.zip.
     */
    @Override
    public void run() {
        IvLogger.logAsync("EncoderFileManage", "Starting zipNewLCFlowFile");
        boolean dirReady = this.manager.kycDir.exists() && this.manager.kycDir.isDirectory();
        if (!dirReady) {
            dirReady = this.manager.kycDir.mkdirs();
        }
        // Unlike the Aurora task this does not return. Opening the stream in a missing directory
        // then throws FileNotFoundException, and the catch path runs.
        if (!dirReady) {
            IvLogger.logAsync("EncoderFileManage", "zipAuroraDataToFile: kycDir missing, mkdirs failed: " + this.manager.kycDir.getAbsolutePath());
        }

        File zipFile = new File(this.manager.kycDir, "NewLCFlow.zip");
        if (zipFile.exists() && !zipFile.delete()) {
            IvLogger.logAsync("EncoderFileManage", "Failed to delete existing zip file");
        }

        try (FileOutputStream fos = new FileOutputStream(zipFile);
             ZipOutputStream zos = new ZipOutputStream(fos)) {
            zos.setLevel(-1);
            byte[] buffer = new byte[4096];

            // A null list, null entries and entries that do not exist are skipped. Entries are
            // named by getName, so two files with the same name would make ZipOutputStream reject
            // the second as a duplicate.
            if (this.file != null) {
                for (File f : (List<File>) this.file) {
                    if (f != null && f.exists()) {
                        KycVideoManager.addFileToZip(f, f.getName(), zos, buffer);
                    }
                }
            }

            // The video is resolved against kycDir, and a missing video is not treated as an
            // error.
            File videoFile  = new File(this.manager.kycDir, this.manager.videoFileName);
            if (videoFile.exists()) {
                KycVideoManager.addFileToZip(videoFile, this.manager.videoFileName, zos, buffer);
            }

            IvLogger.logAsync("EncoderFileManage", "NewLCFlow zip file created successfully: " + zipFile.getAbsolutePath());
        } catch (Exception e) {
            // Removing the partial archive routes the finally block to notifyResult(0) instead of
            // upload.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            Monitor.sendError(Monitor.getMonitorCode(301, Monitor.MonitorType.ALC), "zipNewLCFlowFile error:" + e.getMessage(), this.manager.productLine, "alc", this.manager.transactionId, this.manager.userId, "12.4.0");
            IvLogger.logAsync("EncoderFileManage", "zipNewLCFlowFile error:" + e.getMessage());
        } finally {
            // The video is deleted before the upload starts, on both the success and failure
            // paths.
            manager.deleteFile(this.manager.videoFileName);
            if (zipFile.exists()) {
                this.manager.upload(this.bizId, zipFile, this.retryCount, this.flowId, this.callback);
            } else {
                ((ResultNotifier) this.callback).notifyResult(0);
            }
        }
    }
}
