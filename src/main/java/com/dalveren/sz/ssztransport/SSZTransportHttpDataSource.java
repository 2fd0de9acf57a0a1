/*
 * Wraps a native media transport behind an open, read and close data-source interface. The
 * constructor creates a native context, configures its HTTP-to-P2P cache, quick offset and STUN
 * server, and allocates one direct buffer; every later call passes that context handle back into
 * SSZAVTransport. Reads go through the shared direct buffer: native code fills it, then its bytes
 * are copied into the caller's array. Each public method catches any Throwable and reports failure
 * by return value (-1) or not at all.
 */
package com.dalveren.sz.ssztransport;

import android.annotation.SuppressLint;

import com.dalveren.sz.country.ShopeeDomainUtils;

import java.nio.ByteBuffer;

public class SSZTransportHttpDataSource {
    /**
     * Size in bytes of the direct read buffer (1024 × 1024); a read larger than this is split into
     * chunks of at most this size.
     */
    private static final int readBufferDefaultLength = 1048576;
    /**
     * Handle returned by createContext and passed to every native call; it stays 0 if
     * createContext throws.
     */
    private long mNativeContext;
    /**
     * Set by open and cleared to 0 by the first read that follows, so only that read measures the
     * time since open.
     */
    public long startOpenTime;

    //初始化
    public SSZAVTransport sszavTransporter = new SSZAVTransport();

    /**
     * Allocated once in the constructor and reused by every read; it stays null if an earlier
     * constructor step threw, and read then fails inside its try and returns -1.
     */
    private ByteBuffer readBuffer = null;

    public SSZTransportHttpDataSource(int enableHttpToP2PCache, int httpCacheTime, int httpCacheSize, int p2pQuickOffset, String stunserver) {
        try{
            String p2pUrl = ShopeeDomainUtils.buildSubdomainUrl("wss://livetech") + "p2papi/v1/websocket";
            p2pUrl = p2pUrl.replace("https://","").replace("http://","");
            mNativeContext = sszavTransporter.createContext(enableHttpToP2PCache, p2pUrl);
            sszavTransporter.setHttpToP2PCacheTime(mNativeContext,httpCacheTime, httpCacheSize);
            sszavTransporter.setP2pQuickOffset(mNativeContext, p2pQuickOffset);
            sszavTransporter.setStunServer(mNativeContext, stunserver);
            readBuffer = ByteBuffer.allocateDirect(readBufferDefaultLength);
        }catch (Throwable t) {
            printStackTrace(t);
        }
    }

    // Swallows the throwable without reporting it.
    public static void printStackTrace(Throwable throwable) {
    }

    public static boolean isIsLoadSoWin(){
        return SSZAVTransport.isIsLoadSoWin();
    }
    /**
     * Does not reset mNativeContext, so the field still holds the handle of the closed native
     * context afterwards.
     */
    public void close() {
        try{
            sszavTransporter.nativeClose(mNativeContext);
        }catch (Throwable throwable) {
            SSZTransportHttpDataSource.printStackTrace(throwable);
        }
    }

    public long open(String url) {
        try{
            // Records the open time before the native call so the first read can measure the delay
            // from here.
            startOpenTime = System.currentTimeMillis();
               return sszavTransporter.nativeOpen(mNativeContext,url);
        }catch (Throwable throwable) {
            SSZTransportHttpDataSource.printStackTrace(throwable);
            return -1;
        }
    }
    @SuppressLint("LongLogTag")
    public int read(byte[]buffer, int offset, int length) {
        try{
            // Example: a length of 2,500,000 exceeds the buffer, so the loop asks for 1,048,576,
            // then 1,048,576, then 402,848 bytes, as long as each native read returns the full
            // amount.
            if(length > readBufferDefaultLength) {
                int readOffset = 0;
                int readBufferLength = readBufferDefaultLength;

                int readResult = 0;
                int async_read_size = 0;
                while(readOffset < (int)length) {
                    async_read_size = readBufferLength;
                    if(length - readOffset < readBufferLength) {
                        async_read_size = length - readOffset;
                    }
                    readResult = (int)sszavTransporter.nativeRead(mNativeContext, readBuffer,offset, async_read_size);
                    if(readResult > 0) {
                        readOffset += readResult;
                        readBuffer.position(0);
                        // Each chunk lands at the start of readBuffer and is copied into buffer
                        // just after the bytes already delivered, at offset + readOffset -
                        // readResult.
                        readBuffer.get(buffer,offset + readOffset - readResult,readResult);
                        continue;
                    } else {
                        // A zero or negative native result ends the loop and the bytes gathered so
                        // far are returned, so an error after some data shows up as a short read
                        // and an error on the first chunk as 0.
                        break;
                    }
                }
                if(startOpenTime != 0) {
                    long timeCost = System.currentTimeMillis() - startOpenTime;
                    startOpenTime = 0;
                }

                return (int)readOffset;
            }else {

                // A small read takes one native call, and its result, including zero or negative
                // values, is returned unchanged.
                int result = (int)sszavTransporter.nativeRead(mNativeContext, readBuffer,offset, length);
                if(result > 0) {
                    readBuffer.position(0);

                    readBuffer.get(buffer,offset,result);
                }
                if(startOpenTime != 0) {
                    long timeCost = System.currentTimeMillis() - startOpenTime;
                    startOpenTime = 0;
                }
                return (int)result;
            }

        }catch (Throwable throwable) {
            SSZTransportHttpDataSource.printStackTrace(throwable);
            return -1;
        }
    }
    public void setDataSourceType(int type) {
        try{
            // Static call, not tied to this instance's native context.
            SSZAVTransport.setDataSourceType(type);
        }catch (Throwable throwable) {
            SSZTransportHttpDataSource.printStackTrace(throwable);
        }
    }

    public void setSliceUrl(String url) {
        try{
            sszavTransporter.nativeSetSliceUrl(mNativeContext,url);
        }catch (Throwable throwable) {
            SSZTransportHttpDataSource.printStackTrace(throwable);
        }
    }
    @SuppressLint("LongLogTag")
    public void updateVideoPlayTime(long timeMs) {
        try{
            // Converts to whole seconds by integer division, e.g. 2999 ms becomes 2.
            sszavTransporter.updateVideoPlayTime(mNativeContext,timeMs / 1000);
        }catch (Throwable throwable) {
            SSZTransportHttpDataSource.printStackTrace(throwable);
        }
    }
}
