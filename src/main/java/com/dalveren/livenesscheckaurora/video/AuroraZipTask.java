/*
 * Packs liveness-check debug output from the manager's kyc directory into AuroraZip.zip and hands
 * the archive to a listener. run first makes sure the directory exists and rebuilds the archive
 * from scratch. It then adds either the resized face set or a failure snapshot, depending on the
 * two flags, followed by the two log files. Finally it cleans up the manager's files and reports
 * the zip only if it still exists.
 */
package com.dalveren.livenesscheckaurora.video;

import com.dalveren.iv.utils.IvLogger;
import com.dalveren.iv.utils.Monitor;
import com.dalveren.livenesscheckaurora.LivenessCheckListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

public final  class AuroraZipTask implements Runnable {
     public final KycVideoManager manager;
     public final boolean faceResized;
     /**
      * Holds the constructor's faceQualityFailed argument, and is only consulted when faceResized
      * is false.
      */
     public final boolean failed;
     public final LivenessCheckListener listener;
     /**
      * Passed unchanged to onSaveDebugFile alongside the archive.
      */
     public final String extraFileName;

     public AuroraZipTask(final KycVideoManager manager, final boolean faceResized, final boolean faceQualityFailed, final LivenessCheckListener listener, final String extraFileName) {
        this.manager = manager;
        this.faceResized = faceResized;
        this.failed = faceQualityFailed;
        this.listener = listener;
        this.extraFileName = extraFileName;
    }

    @Override
    public void run() {
        IvLogger.logAsync("EncoderFileManage", "Starting zipAuroraDataToFile");
        boolean dirReady = this.manager.kycDir.exists() && this.manager.kycDir.isDirectory();
        if (!dirReady) {
            dirReady = this.manager.kycDir.mkdirs();
        }
        // Returning here happens before the try block, so cleanupFiles is not run and the listener
        // is never called.
        if (!dirReady) {
            IvLogger.logAsync("EncoderFileManage", "zipAuroraDataToFile: kycDir missing, mkdirs failed: " + this.manager.kycDir.getAbsolutePath());
            Monitor.sendError(Monitor.getMonitorCode(301, Monitor.MonitorType.ALC), "zipAuroraDataToFile: kycDir ENOENT, mkdirs failed", this.manager.productLine, "alc", this.manager.transactionId, this.manager.userId, "12.4.0");
            return;
        }
        File zipFile = new File(this.manager.kycDir, "AuroraZip.zip");
        // A failed delete is only logged, because FileOutputStream opens in truncating mode and
        // the old content gets overwritten anyway.
        if (zipFile.exists() && !zipFile.delete()) {
            IvLogger.logAsync("EncoderFileManage", "Failed to delete existing zip file");
        }
        try (FileOutputStream fos = new FileOutputStream(zipFile);
             ZipOutputStream zos = new ZipOutputStream(fos)) {
            // -1 is Deflater.DEFAULT_COMPRESSION.
            zos.setLevel(-1);
            // One buffer is reused as the copy scratch space for every entry.
            byte[] buffer = new byte[4096];
            // The face set takes priority: with faceResized=true and failed=true the archive gets
            // the seven face and video entries and no failedImage.jpg.
            if (this.faceResized) {
                this.manager.addKycFileToZip("faceResized1.png", "faceResized1.png", zos, buffer);
                this.manager.addKycFileToZip("faceResized2.png", "faceResized2.png", zos, buffer);
                this.manager.addKycFileToZip("faceResized3.png", "faceResized3.png", zos, buffer);
                this.manager.addKycFileToZip("faceResized4.png", "faceResized4.png", zos, buffer);
                this.manager.addKycFileToZip("faceResized5.png", "faceResized5.png", zos, buffer);
                this.manager.addKycFileToZip("facialLandmarks.txt", "facialLandmarks.txt", zos, buffer);
                this.manager.addKycFileToZip(this.manager.videoFileName, this.manager.videoFileName, zos, buffer);
            } else if (this.failed) {
                // The source snapshot is stored under a different entry name inside the archive.
                this.manager.addKycFileToZip("faceSnapshot1.jpg", "failedImage.jpg", zos, buffer);
            }
            this.manager.addKycFileToZip("logfile.txt", "logfile.txt", zos, buffer);
            this.manager.addKycFileToZip("ivUtilsLog.txt", "ivUtilsLog.txt", zos, buffer);
            IvLogger.log(null, "EncoderFileManage", "Zip file created successfully: " + zipFile.getAbsolutePath());
        } catch (Exception e) {
            IvLogger.log(null, "EncoderFileManage", "zipAuroraDataToFile error:" + e.getMessage());
            // The partial archive is removed so that the finally block does not pass it to the
            // listener.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            Monitor.sendError(Monitor.getMonitorCode(301, Monitor.MonitorType.ALC), "zipAuroraDataToFile error:" + e.getMessage(), this.manager.productLine, "alc", this.manager.transactionId, this.manager.userId, "12.4.0");
        } finally {
            // Runs after both success and failure, and leaves the zip itself in place.
            this.manager.cleanupFiles();
            // Once the catch has deleted the zip, this check keeps the listener from being
            // notified.
            if (this.listener != null && zipFile.exists()) {
                this.listener.onSaveDebugFile(zipFile, this.extraFileName);
            }
        }
    }
}
