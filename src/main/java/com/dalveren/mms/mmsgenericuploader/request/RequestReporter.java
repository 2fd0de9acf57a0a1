/*
 * Turns the outcome of one network request, either a thrown exception or an OkHttp response, into
 * a RequestInfo record and passes it to the registered RequestListener. reportRequest picks the
 * error code and message, and buildRequestInfo copies them along with the current requestType. The
 * listener gets the finished record synchronously on the calling thread. Callers set requestType
 * and listener beforehand; nothing is reported without a listener or when both outcomes are
 * missing.
 */
package com.dalveren.mms.mmsgenericuploader.request;

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.util.ErrorCodeUtil;
import okhttp3.Response;

public class RequestReporter {

    public enum RequestType {
        Signaling_Request,
        File_Transfer_Request
    }

    /**
     * Mutable record of one request; errCode 0 means a successful response was received.
     */
    public static final class RequestInfo {

        public RequestType requestType;
        public int errCode;
        public String errMsg;
        public String domain;
        public int setRetryCount;
        public int actualRetryCount;
        public long cost;
        public String protocol;

        @Override
        public String toString() {
            // concurrentCount, packageLoadSize, sliceSize and protocol are always printed as fixed values
            return "RequestInfo{" +
                    "requestType=" + requestType +
                    ", errCode=" + errCode +
                    ", errMsg='" + errMsg + '\'' +
                    ", domain='" + domain + '\'' +
                    ", setRetryCount=" + setRetryCount +
                    ", actualRetryCount=" + actualRetryCount +
                    ", concurrentCount=" + 0 +
                    ", packageLoadSize=" + 0L +
                    ", sliceSize=" + 0L +
                    ", cost=" + cost +
                    ", protocol=" + null +
                    '}';
        }
    }

    public interface RequestListener {
        void onRequestInfo(RequestInfo info);
    }

    public final UploadLogger logger = UploadLogger.getInstance();

    /**
     * Read when each record is built, so changing it later does not alter records already
     * delivered.
     */
    public RequestType requestType;
    public RequestListener listener;

    /**
     * Copies the arguments into a new record; only requestType comes from the instance.
     */
    public final RequestInfo buildRequestInfo(long cost, int errCode, String errMsg, String domain, int setRetryCount,
                                              int actualRetryCount, String protocol) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestType = requestType;
        requestInfo.errCode = errCode;
        requestInfo.errMsg = errMsg;
        requestInfo.domain = domain;
        requestInfo.setRetryCount = setRetryCount;
        requestInfo.actualRetryCount = actualRetryCount;
        requestInfo.cost = cost;
        requestInfo.protocol = protocol;
        return requestInfo;
    }

    public final void reportRequest(Exception e, Response response, String domain, int setRetryCount,
                                    int actualRetryCount, long cost, String protocol) {
        RequestInfo requestInfo = null;
        // An exception takes precedence over any response, and its code is parsed out of the
        // exception's text.
        if (e != null) {
            String errMsg = e.toString();
            int errCode = ErrorCodeUtil.parseErrorCode(errMsg);
            requestInfo = buildRequestInfo(cost, errCode, errMsg, domain, setRetryCount, actualRetryCount, protocol);
        } else if (response != null) {
            int errCode = 0;
            // A 2xx response gives errCode 0; otherwise the HTTP status is used, e.g. a 404 reply
            // gives errCode 404 with the response message.
            if (!response.isSuccessful()) {
                errCode = response.code();
            }
            requestInfo = buildRequestInfo(cost, errCode, response.message(),
                    domain, setRetryCount, actualRetryCount, protocol);
        }

        // With neither an exception nor a response the record stays null and the listener is not
        // called.
        if (listener != null && requestInfo != null) {
            listener.onRequestInfo(requestInfo);
        }
    }
}
