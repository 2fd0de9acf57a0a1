package com.dalveren.addon.databridge.impl;

/**
 * A reader that can answer with plain text: while isValid() holds, getString() is the answer.
 */
public interface StringDataReader extends DataReader {
    boolean isValid();

    String getString();
}
