/*
 * Log formatter that renders objects as an indented tree. Files and byte containers are summarised
 * by path or size instead of content. Maps and collections recurse through appendBinary and
 * appendContainer at one deeper indent level, and simple or JSON-typed values are printed with
 * toString. Anything else, and null, returns false so another formatter can try.
 */
package com.ixbevo.network.gateway.log;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.util.JsonUtils;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import okio.ByteString;

/**
 * 结构化格式的log打印，能识别集合对象，并缩进处理
 *
 */
public final class StructuredFormatter implements LogFormatter {

    /**
     * Returns true after appending a "{ ... }" block for a File (absolute path and length),
     * byte[], Byte[] or okio ByteString (size only). It returns false, appending nothing, for any
     * other type or null.
     */
    public static boolean appendBinary(@NonNull StringBuilder stb, int curTabLevel, Object obj) {
        if (obj instanceof File) {
            stb
                    .append(JsonUtils.indent(curTabLevel, "{\n"))
                    .append(JsonUtils.indent(curTabLevel + 1, "file name: "))
                    .append(((File) obj).getAbsolutePath())
                    .append("\n")
                    .append(JsonUtils.indent(curTabLevel + 1, "file size: "))
                    .append(((File) obj).length())
                    .append("\n")
                    .append(JsonUtils.indent(curTabLevel, "}\n"));
            return true;
        }
        if (obj instanceof byte[]) {
            stb
                    .append(JsonUtils.indent(curTabLevel, "{\n"))
                    .append(JsonUtils.indent(curTabLevel + 1, "byte[] size: "))
                    .append(((byte[]) obj).length)
                    .append("\n")
                    .append(JsonUtils.indent(curTabLevel, "}\n"));
            return true;
        }
        if (obj instanceof Byte[]) {
            stb
                    .append(JsonUtils.indent(curTabLevel, "{\n"))
                    .append(JsonUtils.indent(curTabLevel + 1, "Byte[] size: "))
                    .append(((Byte[]) obj).length)
                    .append("\n")
                    .append(JsonUtils.indent(curTabLevel, "}\n"));
            return true;
        }
        if (obj instanceof ByteString) {
            stb
                    .append(JsonUtils.indent(curTabLevel, "{\n"))
                    .append(JsonUtils.indent(curTabLevel + 1, "ByteString size: "))
                    .append(((ByteString) obj).size())
                    .append("\n")
                    .append(JsonUtils.indent(curTabLevel, "}\n"));
            return true;
        }
        return false;
    }

    /**
     * For a Map it writes "SimpleName {", then one "key: value" line per entry and a closing "}".
     * For a Collection it writes "SimpleName [", then one line per element and a closing "]". Each
     * value is tried first as binary, then as a nested container one level deeper, and finally
     * printed with toString. For example, a HashMap holding a=1 produces "HashMap {", an indented
     * "a: 1" line, then "}".
     */
    public static boolean appendContainer(@NonNull StringBuilder stb, int curTabLevel, Object obj) {
        if (obj instanceof Map) {
            final Set keySet = ((Map) obj).keySet();
            stb
                    .append(JsonUtils.indent(curTabLevel, obj.getClass().getSimpleName()))
                    .append(" {\n");
            for (Object key : keySet) {
                stb
                        .append(JsonUtils.indent(curTabLevel + 1, key))
                        .append(": ");
                Object value = ((Map) obj).get(key);
                // Map values that are binary or nested containers start their block on the same
                // line as "key: ", indented at the next level.
                if (!appendBinary(stb, curTabLevel + 1, value)) {
                    if (!appendContainer(stb, curTabLevel + 1, value)) {
                        stb
                                .append(value)
                                .append("\n");
                    }
                }
            }
            stb
                    .append(JsonUtils.indent(curTabLevel, "}\n"));
            return true;
        }
        if (obj instanceof Collection) {
            stb
                    .append(JsonUtils.indent(curTabLevel, obj.getClass().getSimpleName()))
                    .append(" [\n");
            for (Object value : (Collection) obj) {
                if (!appendBinary(stb, curTabLevel + 1, value)) {
                    if (!appendContainer(stb, curTabLevel + 1, value)) {
                        stb
                                .append(JsonUtils.indent(curTabLevel + 1, value))
                                .append("\n");
                    }
                }
            }
            stb
                    .append(JsonUtils.indent(curTabLevel, "]\n"));
            return true;
        }
        return false;
    }

    @Override
    public final boolean format(StringBuilder stb, Object tag) {
        // Returns false for null so that a later formatter can still handle it.
        if (tag == null) {
            return false;
        }
        if (appendBinary(stb, 0, tag)) {
            return true;
        }

        if (appendContainer(stb, 0, tag)) {
            return true;
        }

        final Class<?> clazz = tag.getClass();
        // Types accepted by JsonUtils.isSimpleType or isJsonType are printed with toString; any
        // other object is rejected.
        if (JsonUtils.isSimpleType(clazz) || JsonUtils.isJsonType(clazz)) {
            stb.append(tag).append('\n');
            return true;
        }
        return false;
    }

}
