/*
 * One slice of an upload, holding its size, index, server tag, id, media type, raw bytes, status
 * and whether it belongs to an attachment.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

import com.dalveren.mms.mmsgenericuploader.MediaType2;

public final class SliceData {
    public long sliceSize;
    public int sliceIndex;
    public String eTag;
    public String fid;

    public MediaType2 mimeType;
    public byte[] sliceBytes;
    public int sliceStatus;
    public boolean isAttachFile = false;

    public SliceData(int index) {
        sliceIndex = index;
        // Every slice starts with status 0.
        sliceStatus = 0;
    }

    @Override
    public final String toString() {
        // Leaves out sliceBytes and sliceStatus, so the raw data never reaches the log text.
        return "\nSliceData{" +
                "sliceSize=" + sliceSize +
                ", sliceIndex=" + sliceIndex +
                ", eTag=" + eTag +
                ", fid='" + fid + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", isAttachFile='" + isAttachFile +
                '}';
    }
}
