// Stand-in for React Native's com.facebook.react.modules.network.ProgressiveStringDecoder: decodes a byte stream chunk by chunk, keeping a character split between chunks for the next one.
package com.facebook.react.modules.network;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public class ProgressiveStringDecoder {

    private final CharsetDecoder mDecoder;
    private byte[] mRemainder = new byte[0];

    public ProgressiveStringDecoder(Charset charset) {
        mDecoder = charset.newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
    }

    /**
     * The text of the first length bytes of data after the bytes kept from the last chunk; the
     * bytes of a character not complete yet are kept for the next call.
     */
    public String decodeNext(byte[] data, int length) {
        byte[] input = new byte[mRemainder.length + length];
        System.arraycopy(mRemainder, 0, input, 0, mRemainder.length);
        System.arraycopy(data, 0, input, mRemainder.length, length);
        ByteBuffer in = ByteBuffer.wrap(input);
        CharBuffer out = CharBuffer.allocate((int) Math.ceil(input.length * (double) mDecoder.maxCharsPerByte()) + 1);
        mDecoder.reset();
        mDecoder.decode(in, out, false);
        mRemainder = new byte[in.remaining()];
        in.get(mRemainder);
        out.flip();
        return out.toString();
    }
}
