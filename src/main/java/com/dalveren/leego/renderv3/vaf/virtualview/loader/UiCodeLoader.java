package com.dalveren.leego.renderv3.vaf.virtualview.loader;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The view code of compiled templates by template name; each name gives a reader at the start of
 * that template's node tree.
 */
public class UiCodeLoader {

    private final ConcurrentHashMap<String, CodeReader> codes = new ConcurrentHashMap<>();

    /**
     * Reads the section: a count, then per template its name (length and UTF-8 bytes) and its
     * code (length and bytes). A later file with the same name replaces the code.
     */
    public boolean loadFromBuffer(CodeReader reader) {
        int count = reader.readInt();
        for (int i = 0; i < count; i++) {
            int nameLength = reader.readShort() & 0xffff;
            byte[] code = reader.getCode();
            int start = reader.getPos();
            if (code == null || start + nameLength > code.length) {
                return false;
            }
            String name = new String(code, start, nameLength, StandardCharsets.UTF_8);
            reader.seekBy(nameLength);
            int codeLength = reader.readInt();
            start = reader.getPos();
            if (codeLength < 0 || codeLength > code.length - start) {
                return false;
            }
            byte[] uiCode = new byte[codeLength];
            System.arraycopy(code, start, uiCode, 0, codeLength);
            reader.seekBy(codeLength);
            CodeReader uiReader = new CodeReader();
            uiReader.setCode(uiCode);
            codes.put(name, uiReader);
        }
        return true;
    }

    /**
     * A reader at the start of the template's code, or null when no file loaded that name.
     */
    public CodeReader getCode(String name) {
        if (name == null) {
            return null;
        }
        CodeReader reader = codes.get(name);
        if (reader != null) {
            reader.seek(0);
        }
        return reader;
    }

    public void clear(String name) {
        if (name != null) {
            codes.remove(name);
        }
    }

    public void clear() {
        codes.clear();
    }
}
