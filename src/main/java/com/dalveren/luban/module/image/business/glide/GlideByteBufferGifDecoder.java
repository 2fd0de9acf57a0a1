/*
 * Hook that runs when a GIF decode starts. It reads the request url that the Glide options carry
 * under GLIDE_URL, parses only the GIF header from the source buffer, and records width, height
 * and a gif mime type for that url. Any failure, including a parse error, is caught and logged, so
 * the hooked decode is never interrupted.
 */
package com.dalveren.luban.module.image.business.glide;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.load.Options;
import com.dalveren.luban.api.image.ImageModuleApi;
import com.dalveren.luban.base.logger.LLog;

import java.nio.ByteBuffer;

@Keep
public class GlideByteBufferGifDecoder {

    private static final String TAG = "GlideByteBufferGifDecod";

    @Keep
    public static void gifDecoderDecodeStart(final Object args,
            Options options) {
        LLog.INSTANCE.verbose(TAG, "gifDecoderDecodeStart, options: " + options);
        try {
            final String glideUrl = options.get(ImageModuleApi.GLIDE_URL);
            // Without a url stored under GLIDE_URL, as GlideRequestBuilder stores it, the size has
            // no request to be attributed to.
            if (TextUtils.isEmpty(glideUrl)) {
                LLog.INSTANCE.verbose(TAG, "decodeStart, url is null or empty");
                return;
            }
            final String url = GlideUrlUtils.extractHttpUrl(glideUrl);
            if (url == null) {
                LLog.INSTANCE.print(TAG, "decodeStart, not valid url");
                return;
            }
            if (!(args instanceof ByteBuffer)) {
                LLog.INSTANCE.print(TAG, "decodeStart, source " + args + "is not ByteBuffer");
                return;
            }
            // Width and height come from the parsed header alone; no frame is decoded.
            final GifHeaderParser gifDecoder = new GifHeaderParser();
            gifDecoder.setData((ByteBuffer) args);
            final GifHeader header = gifDecoder.parseHeader();
            final int width = header.getWidth();
            final int height = header.getHeight();
            GlideApmImageEventListener.INSTANCE.saveImageInfo(width, height, url, "image/gif");
        } catch (Throwable e) {
            LLog.INSTANCE.print(TAG, "err: " + e);
        }
    }

}
