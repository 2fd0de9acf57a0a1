package com.renvemex.network.file.client;

/**
 * Has no methods, like FileTaskListener; ImageUploadTask casts it to the concrete upload
 * callback (FileUploadManager.UploadCallback).
 */
public interface UploadListener {

}
