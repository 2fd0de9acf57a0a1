package com.dalveren.leego.renderv3.vaf.virtualview.loader;

/**
 * Reads a compiled template's bytes in order, big-endian, from a start position. Reading past the
 * end gives 0 (and -1 for a byte, which no opcode uses), so a cut-off template ends as a failed
 * parse instead of throwing.
 */
public class CodeReader {

    private byte[] code;
    private int pos;

    public void setCode(byte[] code) {
        this.code = code;
        this.pos = 0;
    }

    public byte[] getCode() {
        return code;
    }

    public int getPos() {
        return pos;
    }

    public void seek(int pos) {
        this.pos = pos;
    }

    public void seekBy(int offset) {
        this.pos += offset;
    }

    public boolean isEnd() {
        return code == null || pos >= code.length;
    }

    public byte readByte() {
        if (code == null || pos >= code.length) {
            return -1;
        }
        return code[pos++];
    }

    public short readShort() {
        if (code == null || pos + 1 >= code.length) {
            pos += 2;
            return 0;
        }
        int value = ((code[pos] & 0xff) << 8) | (code[pos + 1] & 0xff);
        pos += 2;
        return (short) value;
    }

    public int readInt() {
        if (code == null || pos + 3 >= code.length) {
            pos += 4;
            return 0;
        }
        int value = ((code[pos] & 0xff) << 24) | ((code[pos + 1] & 0xff) << 16)
                | ((code[pos + 2] & 0xff) << 8) | (code[pos + 3] & 0xff);
        pos += 4;
        return value;
    }
}
