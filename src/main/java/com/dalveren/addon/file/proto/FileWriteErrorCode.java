package com.dalveren.addon.file.proto;

import org.jetbrains.annotations.NotNull;

/**
 * Error codes and messages of file write calls.
 */
public enum FileWriteErrorCode {
    ERROR_BUFFER_NULL(1, "File writer is not available."),
    ERROR_INVALID_ID(2, "Invalid file id."),
    ERROR_WRITE_EMPTY_INPUT(3, "Cannot write an empty string."),
    ERROR_WRITE_FILE(4, "Error writing file.");

    private final int errorCode;
    private final @NotNull String errorMessage;

    FileWriteErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final @NotNull String getErrorMessage() {
        return errorMessage;
    }

}
