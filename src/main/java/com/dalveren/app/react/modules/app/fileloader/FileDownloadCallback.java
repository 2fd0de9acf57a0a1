/*
 * Receives the outcome of a file download and forwards it through FileLoaderResponder's static
 * methods for the given request. On success the bytes go to the requester first and are then
 * written to targetFile, so a failure to send still leaves the file cached on disk.
 */
package com.dalveren.app.react.modules.app.fileloader;

import com.renvemex.file.common.FileCallback;
import com.dalveren.addon.fileloader.proto.FileLoaderCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;

import kotlin.io.FilesKt;

import org.jetbrains.annotations.NotNull;

public final class FileDownloadCallback implements FileCallback {

	public final FileLoaderResponder callback;
	public final FileLoaderCallback request;
	public final File targetFile;

	@Override
	public final void onError(int errorCode) {
		// Every download failure is reported with code 1, and the downloader's own code appears
		// only in the message text.
		FileLoaderResponder.error(request, 1, "Failed to download file with BBDownloadManager. Error code: " + errorCode);
	}

    @Override
    public final void onFinish(@NotNull byte[] bytes, int extra) {
        try {
            FileLoaderResponder.sendData(request, bytes);
        } catch (UnsupportedEncodingException e) {
            FileLoaderResponder.error(request, 1, e.toString());
        }
        // Also cache the downloaded bytes on disk
        File parentFile = targetFile.getParentFile();
        // getParentFile is null for a path with no directory part, and in that case no directories
        // are created before writing.
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        // writeBytes replaces any content the file already had.
        FilesKt.writeBytes(targetFile, bytes);
    }

	public FileDownloadCallback(FileLoaderResponder callback, FileLoaderCallback request, File targetFile) {
		this.callback = callback;
		this.request = request;
		this.targetFile = targetFile;
	}
}
