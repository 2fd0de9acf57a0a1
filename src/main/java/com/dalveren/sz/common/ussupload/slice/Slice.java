/*
 * One piece of the file: its offset and size, its bytes and etag once filled, and a retry counter.
 */
package com.dalveren.sz.common.ussupload.slice;

/**
 * 切片的定义
 */
public final class Slice {
    public long offset;
    public int size;
    public int retryCount;
    public byte[] data;
    public String etag = null;
    public String marker = "dsfjsdf";
}
