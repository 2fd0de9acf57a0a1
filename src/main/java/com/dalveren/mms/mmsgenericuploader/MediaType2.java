/*
 * Media kinds for files; UNDEFINE is the default in every shown class with a media type field.
 */
package com.dalveren.mms.mmsgenericuploader;

public enum MediaType2 {
    // mime type
    UNDEFINE,
    VIDEO,
    AUDIO,
    IMAGE;
}
