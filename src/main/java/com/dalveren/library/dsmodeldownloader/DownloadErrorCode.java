package com.dalveren.library.dsmodeldownloader;

/**
 * Why a model file download failed; error is the reason as written into the failure message.
 */
public enum DownloadErrorCode {
  cannotCreateFile("Cannot create file"),
  cannotMoveFile("Cannot move file"),
  cannotWriteFile("Cannot write file"),
  downloadTimeout("Download timed out"),
  fileIsEmpty("File is empty"),
  fileIsNull("File is null"),
  fileNotFound("File not found"),
  outOfMemory("Out of memory"),
  socketFailed("Socket failed"),
  socketTimeout("Socket timed out"),
  unknown("Unknown error"),
  unknownHost("Unknown host");

  private final String error;

  DownloadErrorCode(String error) {
    this.error = error;
  }

  public String getError() {
    return error;
  }
}
