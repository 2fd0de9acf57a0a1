package com.dalveren.app.errorhandler.file;

import android.view.View;

import com.dalveren.app.errorhandler.IssueReportActivity.ActionListener;

public final class DeleteFileClickListener implements View.OnClickListener {

  public final FileListAdapter adapter;
  public final int position;

  public DeleteFileClickListener(FileListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public final void onClick(View v) {
    FileListAdapter.FileActionListener listener = adapter.listener;
    ((ActionListener) listener).onFileClick(position, false);
  }
}
