/*
 * String key-value store contract: put stores a value, getString reads one, remove deletes a key,
 * and getKeys lists its keys.
 */
package com.ixbevo.dynamo.template.interv;

import org.jetbrains.annotations.NotNull;

public interface TemplateStorage {
    void put(@NotNull String key, @NotNull String value);
    String getString(@NotNull String key);
    void remove(@NotNull String key);
    String[] getKeys();
}
