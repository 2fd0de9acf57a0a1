/*
 * Forwards a tap on the empty add-file slot to the adapter's listener as an add, always with
 * position 0.
 */
package com.dalveren.app.errorhandler.file;

import android.view.View;

public final class AddFileClickListener implements View.OnClickListener {

  public final FileListAdapter adapter;

  public AddFileClickListener(FileListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public final void onClick(View v) {
    adapter.listener.onFileClick(0, true);
  }
}
