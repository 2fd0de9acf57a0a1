/*
 * Forwards a tap on a file row's delete button to the adapter's listener with isAdd false. It
 * passes the row position captured when the row was bound.
 */
package com.dalveren.app.errorhandler.file;

import android.view.View;

public final class DeleteFileClickListener implements View.OnClickListener {

  public final FileListAdapter adapter;
  public final int position;

  public DeleteFileClickListener(FileListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public final void onClick(View v) {
    FileListAdapter.FileActionListener listener = adapter.listener;
    listener.onFileClick(position, false);
  }
}
