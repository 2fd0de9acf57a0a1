package com.dalveren.leego.renderv3.vaf.virtualview.loader;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The string table of compiled templates: a template names each string by its id (the hash of
 * the string), and the table gives the string back.
 */
public class StringLoader {

    private final ConcurrentHashMap<Integer, String> strings = new ConcurrentHashMap<>();

    /**
     * Reads the table's section: a count, then per string its id, its length and its UTF-8 bytes.
     */
    public boolean loadFromBuffer(CodeReader reader) {
        int count = reader.readInt();
        for (int i = 0; i < count; i++) {
            int id = reader.readInt();
            int length = reader.readShort() & 0xffff;
            byte[] code = reader.getCode();
            int start = reader.getPos();
            if (code == null || start + length > code.length) {
                return false;
            }
            strings.put(id, new String(code, start, length, StandardCharsets.UTF_8));
            reader.seekBy(length);
        }
        return true;
    }

    public String getString(int id) {
        return strings.get(id);
    }

    public int getStringId(String string) {
        return string == null ? 0 : string.hashCode();
    }

    public void clear() {
        strings.clear();
    }
}
