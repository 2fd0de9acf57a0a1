/*
 * Packs a Base64 token and a list of Base64 keys into one length-prefixed byte array, which is
 * passed through native zfi when read. Every invalid input throws RuntimeException with the same
 * native message (id 157), so callers cannot tell the cases apart.
 */
package guard.core;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class PayloadBuilder {
    private byte[] payload;

    /**
     * Layout is a 4-byte big-endian length followed by the bytes, first for the token and then for
     * each key in list order. A 32-byte token and one 16-byte key give 4+32+4+16 = 56 bytes.
     */
    public PayloadBuilder(List<String> keys, String token) {
        String keyError = NativeBridge.vmr(157);
        if (keys != null && !keys.isEmpty()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (token == null) {
                throw new RuntimeException(keyError);
            }
            byte[] tokenBytes;
            try {
                tokenBytes = Base64.decode(token, Base64.NO_WRAP);
            } catch (IllegalArgumentException ex) {
                throw new RuntimeException(keyError);
            }
            // The decoded token must be at least 32 bytes (0x20); a shorter one is rejected.
            if (token != null && tokenBytes.length >= 0x20) {
                try {
                    buffer.write(intToBytes(tokenBytes.length));
                    buffer.write(tokenBytes);
                    for (String key : keys) {
                        byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
                        buffer.write(intToBytes(keyBytes.length));
                        buffer.write(keyBytes);
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(keyError);
                }
                payload = buffer.toByteArray();
            } else {
                throw new RuntimeException(keyError);
            }
        } else {
            throw new RuntimeException(keyError);
        }
    }

    /**
     * Convert an integer to a byte array
     *
     * @param value the integer to convert
     * @return The byte array (big endian)
     */
    public static byte[] intToBytes(int value) {
        byte[] dest = new byte[4];
        // Fills from the last byte backwards, taking the low 8 bits each step, so 258 (0x102)
        // becomes 00 00 01 02. The shift is arithmetic, so -1 gives FF FF FF FF.
        for (int index = 3; index >= 0; index--) {
            dest[index] = (byte) (value & 0xFF);
            value >>= Byte.SIZE;
        }
        return dest;
    }

    /**
     * Get the payload after native processing
     *
     * @return the processed payload bytes
     */
    public byte[] getPayload() {
        // The stored buffer goes through native zfi again on each call.
        return NativeBridge.zfi(this.payload);
    }
}
