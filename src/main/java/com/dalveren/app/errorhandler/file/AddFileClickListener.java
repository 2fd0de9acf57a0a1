package com.dalveren.app.errorhandler.file;

import android.view.View;

import com.dalveren.app.errorhandler.IssueReportActivity.ActionListener;

public final class AddFileClickListener implements View.OnClickListener {

  public final FileListAdapter adapter;

  public AddFileClickListener(FileListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public final void onClick(View v) {
    ((ActionListener) adapter.listener).onFileClick(0, true);
  }
}
