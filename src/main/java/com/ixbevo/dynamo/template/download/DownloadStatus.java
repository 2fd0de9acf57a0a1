/*
 * Outcomes of a template download, each with a fixed int code from 0 for SUCCESS to 4 for
 * DOWNLOAD_ON_PROGRESS that getValue returns.
 */
package com.ixbevo.dynamo.template.download;

public enum DownloadStatus {
    SUCCESS(0),
    DOWNLOAD_FAIL(1),
    RENAME_ERROR(2),
    MD5_ERROR(3),
    DOWNLOAD_ON_PROGRESS(4);

    private final int value;

    DownloadStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
