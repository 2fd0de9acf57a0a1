/*
 * Uploads one stored report file and settles it: onReportFileResult receives the result for every
 * status, and only a DELIVERED status deletes the file and then calls onReportSucceed.
 */
package com.dalveren.luban.module.portal

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.reporter.ReportResult
import java.io.File

public suspend fun BasePortalModule2.ReportExistsDataContinuation(reportData: ReportTask, file: File, reportTag: String, afterRoute: String) {
    val (status: ReportResult, msg: String) = this.reporter().generateReport(reportData);
    this.onReportFileResult(file.getPath(), status, msg, reportTag, afterRoute);
    if (status == ReportResult.DELIVERED) {
        LLog.verbose("BasePortalModule", "reportExistsData status is " + status + " and remove file " + file.getPath());
        this.removeFile(file);
    } else {
        LLog.verbose("BasePortalModule", "reportExistsData status is " + status);
    }
    // The success callback runs only after the file has been removed.
    if (status == ReportResult.DELIVERED) {
        this.onReportSucceed(reportData);
    }
}
