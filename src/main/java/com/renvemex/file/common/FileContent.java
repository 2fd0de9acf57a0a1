/*
 * Mutable holder wrapping a byte array so it can travel as one response object.
 */
package com.renvemex.file.common;

public final class FileContent {

  public byte[] data;

  public FileContent(byte[] d) {
    data = d;
  }
}
