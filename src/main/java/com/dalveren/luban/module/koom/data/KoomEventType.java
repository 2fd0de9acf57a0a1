/*
 * Two tracking events, then start, success and fail for dump and upload.
 */
package com.dalveren.luban.module.koom.data;

public enum KoomEventType {
    TRACK_LEAK, TRACK_CEILING, DUMP_START, DUMP_SUCCESS, DUMP_FAIL, UPLOAD_START, UPLOAD_SUCCESS, UPLOAD_FAIL
}
