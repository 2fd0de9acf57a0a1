package com.dalveren.addon.file.proto;

import org.jetbrains.annotations.NotNull;

/**
 * Error codes and messages of file read calls.
 */
public enum FileReadErrorCode {
    ERROR_BUFFER_NULL(1, "File reader is not available."),
    ERROR_READ_BUFFER_LIMIT(2, "End of file reached."),
    ERROR_INVALID_ID(3, "Invalid file id."),
    ERROR_READ_FILE(4, "Error reading file.");

    private final int errorCode;
    private final @NotNull String errorMessage;

    FileReadErrorCode(int errorCode, String errorMessage) {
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
