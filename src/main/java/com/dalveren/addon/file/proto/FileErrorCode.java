/*
 * Lists file operation failures, giving each constant a fixed numeric code from 1 to 5 and a
 * readable message, both set once in the constructor.
 */
package com.dalveren.addon.file.proto;

import org.jetbrains.annotations.NotNull;

public enum FileErrorCode {
    ERROR_OPEN_FILE_ACCESS_MODE(1, "Invalid access mode."),
    ERROR_OPEN_FILE(2, "Error opening file."),
    ERROR_OPEN_FILE_SIMULTANEOUSLY(3, "Error, you cannot read and write simultaneously."),
    ERROR_INVALID_ID(4, "Invalid file id."),
    ERROR_CLOSE_FILE(5, "Error closing file.");

    /**
     * Stored apart from ordinal(), so reordering the constants leaves each reported code
     * unchanged.
     */
    private final int errorCode;
    private final @NotNull String errorMessage;

    FileErrorCode(int errorCode, String errorMessage) {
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
