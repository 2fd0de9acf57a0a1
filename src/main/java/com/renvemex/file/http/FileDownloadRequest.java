/*
 * Downloads a URL into memory and reports the result to a FileCallback. h wraps the response's b
 * bytes in a FileContent, and b then hands that content to the listener's callback. Non-empty
 * bytes go to onFinish with their length, while a null content, null array or empty array becomes
 * onError(500).
 */
package com.renvemex.file.http;

import com.android.volley.d;
import com.android.volley.i;
import com.android.volley.k;
import com.android.volley.m;
import com.renvemex.file.common.FileContent;
import com.renvemex.file.http.FileHttpClient.FileDownloadListener;

public final class FileDownloadRequest extends k {

  public m.b_2<FileContent> listener;

  public FileDownloadRequest(String url, FileDownloadListener fileDownloadListener,
      FileDownloadListener fileDownloadListener2) {
    // The second listener goes to the superclass, and the first, stored below, is the one b
    // reports to.
    super(url, fileDownloadListener2);
    listener = fileDownloadListener;
    k_2 = new d(2);
  }

  @Override
  public final void b(Object object) {
    FileContent content = (FileContent) object;
    // This cast cannot fail for instances built here, because the constructor only accepts a
    // FileDownloadListener.
    FileDownloadListener downloadListener = (FileDownloadListener) listener;
    if (content != null) {
      byte[] data = content.data;
      if (data != null && data.length > 0) {
        downloadListener.callback.onFinish(data, data.length);
        return;
      }
    }
    downloadListener.callback.onError(500);
  }

  @Override
  public final m<FileContent> h(i networkResponse) {
    return new m<>(new FileContent(networkResponse.b));
  }
}
