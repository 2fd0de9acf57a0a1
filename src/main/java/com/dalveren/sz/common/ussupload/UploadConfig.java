/*
 * Slice size in bytes, 1 MB by default, and pool size for an upload session.
 */
package com.dalveren.sz.common.ussupload;

public final class UploadConfig {
    public int mSliceSize = 1 * 1024 * 1024;
    public int mPoolSize = 1;
}
