/*
 * Finds the live-log file under the app's files directory and starts its upload. performUpload
 * goes straight to CommonUtilsApi.uploadLiveLog with the report URL and a callback whose methods
 * are empty, while uploadLog only hands a DataPointRunnable to the background thread helper.
 */
package com.dalveren.sz.livelogreport.report;

import com.dalveren.app.util.datapoint.DataPointRunnable;
import com.dalveren.sdk.util.BGThreadUtil;
import com.dalveren.sz.livelogreport.log.LiveLogConfig;
import com.dalveren.sz.livelogreport.utils.CommonUtilsApi;
import com.dalveren.sz.livelogreport.utils.NetworkCallback;

import java.io.File;

public class LiveLogReporter {
    public static final String RELATIVE_PATH = "/livelog/mmclivelog.xlog";

    /**
     * An argument other than null, "" or the text "null" is appended to the files directory with
     * no separator, so it has to start with "/". Otherwise RELATIVE_PATH is used, so "" gives
     * <filesDir>/livelog/mmclivelog.xlog.
     */
    public static File getUploadFile(String uploadJsonStr) {
        if (!CommonUtilsApi.StrIsNull(uploadJsonStr)) {
            String path = LiveLogConfig.getInstance().getContext().getFilesDir() + uploadJsonStr;
            return new File(path);
        }
        String path1 = LiveLogConfig.getInstance().getContext().getFilesDir() + RELATIVE_PATH;
        return new File(path1);
    }

    private static void uploadLogRequest() {
        String url = CommonUtilsApi.getBaseLogUploadURL() + CommonUtilsApi.UPLOAD_PATH;

        CommonUtilsApi.uploadLiveLog(url, new NetworkCallback() {

            @Override
            public void onData(String data, boolean isSuccess) {

            }

            @Override
            public void onError(int request, String msg) {

            }
        });
    }

    public static void uploadLog() {
        DataPointRunnable dataPointRunnable = new DataPointRunnable(1);
        BGThreadUtil.runInBackgroundDelayed(dataPointRunnable, 0);
    }

    public static void performUpload() {
        uploadLogRequest();
    }

}
