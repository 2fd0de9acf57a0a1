/*
 * Reports which MediaType2 an implementing object belongs to.
 */
package com.dalveren.mms.mmsgenericuploader.model;

import com.dalveren.mms.mmsgenericuploader.MediaType2;

public interface MimeTypeProvider {
    MediaType2 getMimeType();
}
