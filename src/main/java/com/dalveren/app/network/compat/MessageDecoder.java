/*
 * Decodes raw bytes into a Wire message paired with a string, and may throw IOException.
 */
package com.dalveren.app.network.compat;

import android.util.Pair;

import com.squareup.wire.Message;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface MessageDecoder<T extends Message> {
  @NotNull
  Pair<String, T> decode(byte[] data) throws IOException;
}
