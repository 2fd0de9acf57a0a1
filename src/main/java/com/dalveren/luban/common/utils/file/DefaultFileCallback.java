/*
 * A FileCallback whose onCompleted does nothing.
 */
package com.dalveren.luban.common.utils.file;

public final class DefaultFileCallback implements FileOperations.FileCallback {

  @Override
  public final void onCompleted() {

  }

}
