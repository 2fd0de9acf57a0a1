package com.dalveren.app.errorhandler;

import com.dalveren.app.errorhandler.dialog.DialogCallback;

public final class IssueReportDialogHandler implements DialogCallback {
  public final IssueReportActivity activity;

  public IssueReportDialogHandler(IssueReportActivity activity) {
    this.activity = activity;
  }

  /**
   * Takes the option picked in the dialog (its index in the list shown): it becomes the selected
   * issue type or feature, whichever list the dialog was opened for, and its text is shown in that
   * field. The report reads both indexes.
   */
  public final void checkStateOption(int index) {
    if (activity.isTypeIssueSelected) {
      activity.issueTypeIndex = index;
      activity.typeIssueView.setText(activity.issueTypes.get(index));
    } else {
      activity.featureTypeIndex = index;
      activity.featureIssueView.setText(activity.featureTypes.get(index));
    }
  }
}
