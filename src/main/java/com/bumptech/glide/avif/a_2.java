/*
 * Decodes AVIF image data held in a ByteBuffer into an RGB_565 Bitmap with the AvifDecoder native
 * library. Both the check in a and the decode in b first copy a heap buffer into a direct buffer,
 * because the native calls take direct buffers. Decoding reads the header with getInfo to size the
 * bitmap and then decodes into that bitmap. Each failure path reports a message through glide.a.p
 * with a true flag and returns null; success reports the bitmap and returns e.b of the bitmap and
 * the pool field a.
 */
package com.bumptech.glide.avif;

import android.graphics.Bitmap;

import com.bumptech.glide.i;
import com.bumptech.glide.load.engine.bitmap_recycle.c;
import com.bumptech.glide.load.engine.w;
import com.bumptech.glide.load.j;
import com.bumptech.glide.load.l;
import com.bumptech.glide.load.resource.bitmap.e;
import com.bumptech.glide.q;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Objects;

import org.aomedia.avif.android.AvifDecoder;

public final class a_2 implements l {
    public final c a;

    public a_2(c bitmapPool) {
        com.bumptech.glide.util.l.b(bitmapPool);
        this.a = bitmapPool;
        int avifThreadPriority = i.g;
        // A value of zero or less leaves the native decode thread priority untouched. Any
        // Throwable from the native call is caught, so construction still succeeds.
        if (avifThreadPriority > 0) {
            try {
                AvifDecoder.decodeThreadPriority(true, avifThreadPriority);
            } catch (Throwable ex) {
                ex.getMessage();
                i.a();
            }
        }
        i.a();
    }

    @Override
    public final boolean a(Object data, j options) throws IOException {
        ByteBuffer buffer = (ByteBuffer) data;
        // A heap buffer is copied into a new direct buffer of exactly its remaining size and
        // flipped. The copy moves the caller's buffer position to its limit.
        if (!buffer.isDirect()) {
            ByteBuffer temp = ByteBuffer.allocateDirect(buffer.remaining());
            temp.put(buffer);
            ((Buffer) temp).flip();
            buffer = temp;
        }

        return AvifDecoder.a(buffer);
    }

    @Override
    public final w b(Object buffer, int width, int height, j options) throws IOException {
        // Bridges the untyped interface method to the ByteBuffer overload below by casting.
        return this.b((ByteBuffer) buffer, width, height, options);
    }

    public final w<Bitmap> b(ByteBuffer source, int width, int height, j options) {
        System.currentTimeMillis();
        q glide = q.a_2.a;
        String originUrl = (String) options.c(com.bumptech.glide.load.i.a("", "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.URL"));
        String sourceUrl = (String) options.c(com.bumptech.glide.load.i.a("", "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.SOURCE_URL"));
        Object requestObject = options.c(glide.a.j());
        System.currentTimeMillis();
        i.a();

        // the native decoder needs a direct buffer
        ByteBuffer buffer = source.isDirect() ? source : ByteBuffer.allocateDirect(source.remaining());
        // Only a copied buffer needs flipping. After put its position sits at the end, so a
        // 5000-byte heap source gives position 0 and limit 5000 once flipped.
        if (!source.isDirect()) {
            buffer.put(source);
            ((Buffer) buffer).flip();
        }

        AvifDecoder.Info avifDecoderInfo = new AvifDecoder.Info();
        // The header's width and height size the target bitmap, so the image is decoded at its
        // full size whatever width and height were requested. The requested size is only passed to
        // glide.a.b.
        if (!AvifDecoder.getInfo(buffer, buffer.remaining(), avifDecoderInfo)) {
            glide.a.p(originUrl, sourceUrl, null, null, true, "decodeEnd failed, Requested to decode byte buffer which cannot be handled by AvifDecoder", requestObject);
            System.currentTimeMillis();
            i.a();
            return null;
        } else {
            glide.a.b(originUrl, "avif", width, height, 0, 0, requestObject);

            // RGB_565 stores two bytes per pixel and has no alpha channel, so any transparency in
            // the image is not kept.
            Bitmap.Config config = Bitmap.Config.RGB_565;
            Bitmap bitmap = this.a.d(avifDecoderInfo.width, avifDecoderInfo.height, config);
            // On failure the bitmap already obtained from this.a.d is handed to this.a.b before
            // null is returned, because no resource will hold it.
            if (!AvifDecoder.decode(buffer, buffer.remaining(), bitmap, 1)) {
                glide.a.p(originUrl, sourceUrl, null, null, true, "decodeEnd failed, Failed to decode ByteBuffer as Avif.", requestObject);
                System.currentTimeMillis();
                Objects.toString(config);
                i.a();
                this.a.b(bitmap);
                return null;
            } else {
                Bitmap inSampledBitmap = bitmap;
                if (i.c && width > 0 && width < 0 && height > 0 && height < 0) {
                    double base = 0 * 1.0D;
                    double scale = Math.min(base / width, base / height);
                    i.a();

                    if (scale > 1.0D) {
                        try {
                            double desiredSize = base / scale;
                            Bitmap bitmap2 = inSampledBitmap;
                            inSampledBitmap = Bitmap.createScaledBitmap(bitmap2, (int) Double.parseDouble("" + desiredSize), (int) Double.parseDouble("" + desiredSize), false);
                            this.a.b(bitmap2);
                        } catch (Exception ex) {
                            ex.getMessage();
                            i.a();
                        }
                    }
                }

                System.currentTimeMillis();
                Objects.toString(config);
                i.a();
                // Success is reported with the bitmap and a false flag, where both failure paths
                // pass true and a message.
                q.a_2.a.a.p(originUrl, sourceUrl, inSampledBitmap, null, false, null, requestObject);
                return e.b(inSampledBitmap, this.a);
            }
        }
    }
}
