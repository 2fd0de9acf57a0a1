/*
 * Turns a content or file Uri into a filesystem path string, or null when it cannot. Document Uris
 * are split by provider. External storage maps a "primary:rel" id onto the external storage
 * directory. Downloads re-query the public downloads table by numeric id. Media ids of the form
 * "type:id" are looked up in the image, video or audio table. Other content Uris are queried
 * directly for their _data column, and file Uris give their path.
 */
package com.dalveren.app.errorhandler.file;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public final class FilePathResolver {

  public static String getFilePath(Context context, Uri uri) {
    if (DocumentsContract.isDocumentUri(context, uri)) {
      if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
        String[] parts = DocumentsContract.getDocumentId(uri).split(":");
        if ("primary".equalsIgnoreCase(parts[0])) {
          // For example, the id "primary:Download/a.txt" yields the external storage directory
          // plus "/Download/a.txt". Non-primary volumes fall through to null.
          return Environment.getExternalStorageDirectory() + "/" + parts[1];
        }
      } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
        String documentId = DocumentsContract.getDocumentId(uri);
        // Long.valueOf throws NumberFormatException when the download id is not numeric.
        return getDataColumn(context,
            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                Long.valueOf(documentId)), null, null);
      } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
        String[] parts = DocumentsContract.getDocumentId(uri).split(":");
        String type = parts[0];
        Uri contentUri = "image".equals(type) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            : "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
        // For any type other than image, video or audio, contentUri is null and is passed to the
        // query as is.
        return getDataColumn(context, contentUri, "_id=?", new String[] {parts[1]});
      }
    } else if ("content".equalsIgnoreCase(uri.getScheme())) {
      if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
        // For the photos provider, the last path segment is returned as the path.
        return uri.getLastPathSegment();
      }
      return getDataColumn(context, uri, null, null);
    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
      return uri.getPath();
    }
    return null;
  }

  /**
   * Reads the _data column of the first row that matches the selection. It returns null when there
   * is no cursor or no rows, and the finally block closes the cursor in every case.
   */
  public static String getDataColumn(Context context, Uri uri, String selection,
      String[] selectionArgs) {
    Cursor cursor = null;
    String[] projection = {"_data"};
    try {
      cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
      if (cursor != null && cursor.moveToFirst()) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the result has no _data column.
        return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
      }
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }
}
