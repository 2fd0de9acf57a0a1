/*
 * Splits a file into fixed-size slices by offset and size, and on demand fills a slice with its
 * bytes and their etag. Reads go through one RandomAccessFile that the constructor opens;
 * SliceMergeTask closes it before merging. getFileEtag computes the whole-file etag with
 * EtagCalculator from a fresh stream and keeps it in fileEtag.
 */
package com.dalveren.sz.common.ussupload.slice;

import com.dalveren.sz.common.ussupload.etag.EtagCalculator;
import com.dalveren.sz.common.ussupload.utils.UssUploadLogUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * 文件的切片逻辑在这里
 */
public final class FileSliceManager {
    public File file;
    public int sliceSize;
    public ArrayList<Slice> slices = null;
    public long fileSize = 0;
    public int sliceCount = 0;
    public RandomAccessFile randomAccessFile = null;
    public String fileEtag = null;



    public FileSliceManager(File filePath, int sliceSize) {
        file = filePath;
        this.sliceSize = sliceSize;
        try {
            // A missing file makes the constructor return early, with slices null, sliceCount 0
            // and randomAccessFile null; any other IOException keeps fileSize 0, so no slices are
            // made.
            randomAccessFile = new RandomAccessFile(file ,"r");
            fileSize = randomAccessFile.length( );
        } catch (FileNotFoundException e) {
            UssUploadLogUtils.error("CNCLog", "file not found : " + file);
            return;
        } catch (IOException e) {
            // keep size 0
        }

        // Ceiling division: fileSize 10 and sliceSize 4 give (10 + 3) / 4 = 3 slices. A sliceSize
        // of zero throws ArithmeticException here.
        sliceCount = (int) ((fileSize + sliceSize - 1) / sliceSize);
        if (sliceCount != 0) {
            slices = new ArrayList<>(sliceCount);
            for (int sliceIndex = 0; sliceIndex < sliceCount; sliceIndex++) {
                Slice nSlice = new Slice();
                // sliceIndex is cast to long before the multiply, so offsets past the int range do
                // not overflow.
                nSlice.offset = (long) sliceIndex * this.sliceSize;
                if (sliceIndex < (sliceCount - 1)) {
                    nSlice.size = this.sliceSize;
                } else {
                    // 最后一下分片
                    long lastSliceSize = fileSize % sliceSize;
                    if (lastSliceSize == 0) {
                        nSlice.size = sliceSize;
                    } else {
                        nSlice.size = (int)lastSliceSize;
                    }
                }
                nSlice.retryCount = 0;
                slices.add(nSlice);
            }
        }
    }

    public final String getFileEtag() {
        // When this check on fileEtag passes, the etag is computed over a new stream of the whole
        // file, and the stream is closed even if computeEtag throws.
        if (androidx.drawerlayout.a_2.k(fileEtag)) {
            try {
                String etag;
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    etag = EtagCalculator.computeEtag(inputStream, file.length());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception closeEx) {
                            // ignore
                        }
                    }
                }

                // Reached only when computeEtag returns; on IOException fileEtag keeps its earlier
                // value.
                fileEtag = etag;
            } catch (IOException ex) {
                // the etag stays unset when the file cannot be read
            }
        }

        return fileEtag;
    }


    public final void fillSlice(Slice slice) {
        // A slice that already holds data is not read again, so repeated calls reuse the same
        // bytes and etag.
        if (slice.data != null) {
            return;
        }

        byte[] sliceData = new byte[slice.size];
        // If the seek or read throws, the slice is left unfilled.
        try {
            // A null or closed randomAccessFile makes seek throw, which returns with the slice
            // left empty.
            randomAccessFile.seek(slice.offset);
            randomAccessFile.read(sliceData, 0, slice.size);
            UssUploadLogUtils.debug("FileSliceManager", "offset : " + slice.offset + "; slice size : " +
                    slice.size);
        } catch (Exception ex) {
            return;
        }

        String sliceEtag = null;
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(sliceData, 0, sliceData.length);
            // Each slice gets its own etag, computed only from its own bytes and the buffer
            // length.
            sliceEtag = EtagCalculator.computeEtag(inputStream, sliceData.length);
        } catch (IOException ex) {
            // the slice etag stays null
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeEx) {
                    // ignore
                }
            }
        }

        UssUploadLogUtils.log("FileSliceManager", "0 etag " + sliceEtag);

        // Data is stored only after a successful read; if the etag failed, the bytes are still
        // stored with a null etag.
        slice.etag = sliceEtag;
        slice.data = sliceData;
    }

}
