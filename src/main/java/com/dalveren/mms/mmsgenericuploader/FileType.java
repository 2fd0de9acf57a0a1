package com.dalveren.mms.mmsgenericuploader;

/** The kind of media an upload carries; it picks the content type and the upload path. */
public enum FileType {
    IMAGE,
    VIDEO,
    AUDIO
}
