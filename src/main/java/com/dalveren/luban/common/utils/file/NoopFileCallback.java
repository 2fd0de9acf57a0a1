/*
 * A FileCallback whose onCompleted does nothing. copyDirectory's parameter is of this type.
 */
package com.dalveren.luban.common.utils.file;

public final class NoopFileCallback implements FileOperations.FileCallback {

  @Override
  public final void onCompleted() {
  }

}
