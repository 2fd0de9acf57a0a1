/*
 * Callback that receives download progress as a downloaded count and a total.
 */
package com.ixtefen.reactpush.update;

public interface ProgressListener2 {
  void onProgress(int downloaded, int total);
}
