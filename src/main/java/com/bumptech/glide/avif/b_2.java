/*
 * Adapts AVIF decoding to InputStream sources. The check asks f.b, using the header parsers and
 * the byte array pool, for the stream's image type and accepts only AVIF. Decoding converts the
 * stream with util.a_2.b and passes the result to the a_2 decoder, so size and failure handling
 * are those of a_2.
 */
package com.bumptech.glide.avif;

import com.bumptech.glide.i;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.w;
import com.bumptech.glide.load.f;
import com.bumptech.glide.load.j;
import com.bumptech.glide.load.l;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class b_2 implements l {
    public final List<ImageHeaderParser> a;
    public final a_2 b;
    public final com.bumptech.glide.load.engine.bitmap_recycle.b_2 c;

    public b_2(ArrayList<ImageHeaderParser> parsers, a_2 avifDecoder, com.bumptech.glide.load.engine.bitmap_recycle.b_2 byteArrayPool) {
        this.a = parsers;
        this.b = avifDecoder;
        com.bumptech.glide.util.l.b(byteArrayPool);
        this.c = byteArrayPool;
    }

    @Override
    public final boolean a(Object s, j options) throws IOException {
        InputStream source = (InputStream) s;
        ImageHeaderParser.ImageType imageType = ImageHeaderParser.ImageType.AVIF;
        // Calling equals on the constant gives false rather than an exception when f.b returns
        // null.
        return imageType.equals(f.b(this.c, source, this.a));
    }

    @Override
    public final w b(Object s, int width, int height, j options) throws IOException {
        InputStream source = (InputStream) s;
        i.a();

        return this.b.b(com.bumptech.glide.util.a_2.b(source), width, height, options);
    }
}
