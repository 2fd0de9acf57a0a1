package com.dalveren.app.errorhandler;

import com.dalveren.app.errorhandler.dialog.DialogCallback;

public final class IssueReportDialogHandler implements DialogCallback {
  public final IssueReportActivity activity;

  public IssueReportDialogHandler(IssueReportActivity activity) {
    this.activity = activity;
  }
}
