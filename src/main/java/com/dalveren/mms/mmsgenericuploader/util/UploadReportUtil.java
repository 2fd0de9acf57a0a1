/*
 * Builds upload telemetry events for each stage of a media upload (init, pre-upload, file
 * transfer, notify and single requests) in two formats: older per-media-type events and generic
 * MMSGenericUpload events. Each public method fills an event builder from a result object, logs
 * the built event at debug level through UploadLogger, serializes it with toByteArray and hands
 * the bytes to reportInternal along with a business id and a numeric event id. reportInternal is
 * the single sink. It joins the user AB-test string with an optional signal domain, fills a
 * ReportHeader with app, device, user and current network data, and passes the header and payload
 * to the ReportModule in MmsSDKInitializer.registry. The class keeps no state of its own: every
 * call reads the settings, the registry and the network afresh, and if no ReportModule is
 * registered the event is logged and then dropped.
 */
package com.dalveren.mms.mmsgenericuploader.util;

import app.text.MessageFormatter;
import app.text.MessageFormatter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.app.asm.binder.ConnectivityProxyConfig;
import com.dalveren.app.asm.binder.ConnectivityStateCallback;
import com.dalveren.mms.mmsgenericuploader.FingerprintHit;
import com.dalveren.mms.mmsgenericuploader.InitResult;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.FileUploadInfo;
import com.dalveren.mms.mmsgenericuploader.model.image.ImageCertificate;
import com.dalveren.mms.mmsgenericuploader.model.image.ImageFingerprintInfo;
import com.dalveren.mms.mmsgenericuploader.model.image.ImageServiceCertificate;
import com.dalveren.mms.mmsgenericuploader.model.vod.VodCertificate;
import com.dalveren.mms.mmsgenericuploader.model.vod.VodFingerprintInfo;
import com.dalveren.mms.mmsgenericuploader.model.vod.VodServiceCertificate;
import com.dalveren.mms.mmsgenericuploader.report.genericuploadreport.event.MMSGenericRequestEvent;
import com.dalveren.mms.mmsgenericuploader.report.genericuploadreport.event.MMSGenericUploadEventCommon;
import com.dalveren.mms.mmsgenericuploader.report.genericuploadreport.event.MMSGenericUploadFileTransferEvent;
import com.dalveren.mms.mmsgenericuploader.report.genericuploadreport.event.MMSGenericUploadInitEvent;
import com.dalveren.mms.mmsgenericuploader.report.genericuploadreport.event.MMSGenericUploadNotifyEvent;
import com.dalveren.mms.mmsgenericuploader.report.genericuploadreport.event.MMSGenericUploadPreUploadEvent;
import com.dalveren.mms.mmsgenericuploader.report.olduploadreport.event.MMSFileTransferEvent;
import com.dalveren.mms.mmsgenericuploader.report.olduploadreport.event.MMSGetTokenEvent;
import com.dalveren.mms.mmsgenericuploader.report.olduploadreport.event.MMSImgFileTransferEvent;
import com.dalveren.mms.mmsgenericuploader.report.olduploadreport.event.MMSImgNotifyEvent;
import com.dalveren.mms.mmsgenericuploader.report.olduploadreport.event.MMSImgPreuploadEvent;
import com.dalveren.mms.mmsgenericuploader.report.olduploadreport.event.MMSReportUploadEvent;
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter;
import com.dalveren.mms.mmsgenericuploader.signaling.PreUploadClient;
import com.dalveren.mms.mmsgenericuploader.signaling.ReportUploadClient;
import com.dalveren.mms.mmsgenericuploader.uploader.InnerFileUploadResult;
import com.dalveren.sz.mmsregistry.MmsSDKInitializer;
import com.dalveren.sz.mmsregistry.MmsSDKRegistry;
import com.dalveren.sz.mmsregistry.defaultimpl.DefaultReportModule;
import com.dalveren.sz.mmsregistry.modules.ReportModule;
import com.dalveren.sz.mmsregistry.utils.LogUtils2;
import com.dalveren.sz.mmsregistry.utils.NetworkInfoUtils;
import com.dalveren.sz.mmsregistry.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods. Old-format methods send nothing for media types other than IMAGE,
 * AUDIO and VIDEO. Generic methods still report such types in the common part with file_type 0.
 */
public final class UploadReportUtil {

    /**
     * 上报文件传输事件
     */
    public static void reportFileTransferEvent(
            final int biz, final int actionId, final boolean breakNotify, final InnerFileUploadResult uploadResult) {
        // Chooses the event format by media type. IMAGE builds the image event sent with id 80004,
        // and AUDIO or VIDEO builds the shared event sent with id 30004. Any other value, null
        // included, fails both comparisons, so nothing is logged or reported.
        MediaType2 mimeType = uploadResult.getMimeType();
        if (mimeType == MediaType2.IMAGE) {
            //上传图片文件传输事件上报
            final MMSImgFileTransferEvent imgFileTransferEvent = new MMSImgFileTransferEvent.Builder()
                    .action_id(actionId)
                    .service_id(uploadResult.getServiceId())
                    .service_idx(uploadResult.getServiceIndex())
                    .imgid(uploadResult.getFileId())
                    .code(uploadResult.getSdkCode())
                    .extend_id(uploadResult.getFileId())
                    .cost((int) uploadResult.getCost())
                    .fsize((int) (uploadResult.getFileSize() + uploadResult.getAttachFileSize()))
                    .strategy_ver(0)
                    .protocol(uploadResult.getProtocol())
                    .upload_domain(uploadResult.getUploadDomain())
                    .error_msg(uploadResult.getErrMsg())
                    .transport(uploadResult.getTransport())
                    .storage_api_version(uploadResult.getStorageApiVersion())
                    .bucket(uploadResult.getBucket())
                    .break_notify(breakNotify)
                    .build();
            // The image event reuses the file id for both imgid and extend_id and sends
            // strategy_ver 0. cost is cast to int, and fsize is the file size plus the attachment
            // size cast to int, e.g. 4096 + 512 gives 4608.
            UploadLogger logger = UploadLogger.getInstance();
            // The event's string form is logged before serialization, so the log shows the same
            // built event whose bytes go to reportInternal.
            UploadLogger.log("debug", "MMSGU_UploadReportUtil", "UploadReportUtil",
                    " #reportFileTransferEvent", " body:" + imgFileTransferEvent, MessageFormatter.format(logger));
            // No signal domain is passed here, so the header abTest carries only the user AB-test
            // string, or is empty if that is empty too.
            reportInternal(imgFileTransferEvent.toByteArray(), null, biz, 80004);
        } else if (mimeType == MediaType2.AUDIO || mimeType == MediaType2.VIDEO) {
            // For audio and video, vid falls back to getOtherFileId() when the file id is empty,
            // while extend_id still gets the raw file id. Both sdk_code and code carry the SDK
            // code, cost and fsize stay long, and file_type is 1 for VIDEO and 2 for AUDIO.
            MMSFileTransferEvent fileTranferEvent = new MMSFileTransferEvent.Builder()
                    .action_id(actionId)
                    .service_id(uploadResult.getServiceId())
                    .service_index(uploadResult.getServiceIndex())
                    .vid(TextUtils.isEmpty(uploadResult.getFileId()) ? uploadResult.getOtherFileId() : uploadResult.getFileId())
                    .sdk_code(uploadResult.getSdkCode())
                    .code(uploadResult.getSdkCode())
                    .extend_id(uploadResult.getFileId())
                    .cost(uploadResult.getCost())
                    .fsize(uploadResult.getFileSize() + uploadResult.getAttachFileSize())
                    .upload_domain(uploadResult.getUploadDomain())
                    .file_type(uploadResult.getMimeType() == MediaType2.VIDEO ? 1 : 2)
                    .error_msg(uploadResult.getErrMsg())
                    .protocol(uploadResult.getProtocol())
                    .transport(uploadResult.getTransport())
                    .storage_api_version(uploadResult.getStorageApiVersion())
                    .break_notify(breakNotify)
                    .build();
            UploadLogger logger = UploadLogger.getInstance();
            UploadLogger.log("debug", "MMSGU_UploadReportUtil", "UploadReportUtil",
                    " #reportFileTransferEvent", " body:" + fileTranferEvent, MessageFormatter.format(logger));
            // Dispatches the same way as the image branch; only the payload type and the event id
            // differ.
            reportInternal(fileTranferEvent.toByteArray(), null, biz, 30004);
        }
    }

    /**
     * Builds the report header and sends the payload. data is the serialized event,
     * reportSignaleDomain an optional string appended to the abTest field, biz the business id and
     * id the event id written into the header. Failures inside the module's report call are caught
     * and logged rather than thrown to the caller.
     */
    public static void reportInternal(final byte[] data, final String reportSignaleDomain, final int biz, final int id) {
        // The combined AB-test string is read from UploadSettings on every call, so a change there
        // affects the next report with no caching here.
        String userAbTest = UploadSettings.getCombinedAbTest();

        // abTest starts empty, and each non-empty piece is joined on with MessageFormatter.concat:
        // user AB test first, signal domain second. When both are null or empty, the header gets
        // an empty string.
        String abTest = "";
        if (!TextUtils.isEmpty(userAbTest)) {
            abTest = MessageFormatter.concat(abTest, userAbTest);
        }
        if (!TextUtils.isEmpty(reportSignaleDomain)) {
            abTest = MessageFormatter.concat(abTest, reportSignaleDomain);
        }
        // Fields that none of the fallbacks below reassign go out as their initial values.
        // sceneId, os, domainipUse and bizSdkType are always sent as 0.
        int sceneId = 0;

        String region = null;

        String deviceId = null;
        String deviceModel = null;
        String osVersion = null;

        String clientVersion = null;

        int os = 0;
        String clientIp = null;

        int network = 0;
        String appId = null;
        long uid = 0;

        String userAgent = null;

        long timestamp = 0;

        int ab = 0;
        String cpuModel = null;
        // The SDK version in the header is this literal string.
        String sdkVersion = "0.20.0";

        int domainipUse = 0;
        String domainipNode = null;

        int bizSdkType = 0;
        String traceId = null;
        String channel = null;

        // Each empty field is filled from SdkUtils: the region, the package name as appId, the
        // user id and the device id. Checks use TextUtils.isEmpty, so null and "" are treated
        // alike.
        if (TextUtils.isEmpty(region)) {
            region = SdkUtils.getAppRegion();
        }

        if (TextUtils.isEmpty(appId)) {
            appId = SdkUtils.getPackageName();
        }

        // uid counts as unset only when it is exactly 0.
        if (0 == uid) {
            uid = SdkUtils.getUserId();
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SdkUtils.getDeviceId();
        }

        // deviceModel is the brand and the device name joined by one space, e.g. brand "acme" and
        // device "x1" give "acme x1".
        if (TextUtils.isEmpty(deviceModel)) deviceModel = Build.BRAND + " " + Build.DEVICE;

        if (TextUtils.isEmpty(osVersion)) {
            // osVersion is the API level as a decimal string, e.g. SDK_INT 33 gives "33".
            osVersion = String.valueOf(Build.VERSION.SDK_INT);
        }

        if (TextUtils.isEmpty(clientVersion)) {
            clientVersion = SdkUtils.getAppVersion();
        }

        // The timestamp is the wall-clock time in milliseconds at the moment the header is built,
        // not the time the event happened.
        if (0 == timestamp) {
            timestamp = System.currentTimeMillis();
        }

        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = "0.0.4";
        }

        // The network class starts at -1, but every path below overwrites it. The header therefore
        // always gets one of 0, 1, 2, 3, 4, 5, 6 or 8.
        Context context = SdkUtils.getAppContext2();
        int reportNetworkState = -1;
        // Any Throwable during the lookup, including a NullPointerException from a null context,
        // becomes 0, the same value as no network.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info;
                // When the connectivity proxy is enabled, the active network is fetched through
                // ConnectivityStateCallback instead of directly from ConnectivityManager. Both
                // results are handled identically afterwards.
                if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
                    info = ConnectivityStateCallback.fetchActiveNetworkInfo(cm);
                } else {
                    info = cm.getActiveNetworkInfo();
                }
                // Only an available active network is classified further. The type is then found
                // by probing Wi-Fi, mobile and Ethernet in that order and taking the first whose
                // state is CONNECTED or CONNECTING. A connected Wi-Fi therefore wins even when
                // mobile data is also up.
                if (info != null && info.isAvailable()) {
                    int netType = ConnectivityManager.TYPE_WIFI;
                    NetworkInfo netInfo = NetworkInfoUtils.getNetworkInfo(cm, netType);
                    // A null NetworkInfo for a type is treated the same as a state other than
                    // CONNECTED or CONNECTING: the probe moves on to the next type.
                    if (netInfo == null || (netInfo.getState() != NetworkInfo.State.CONNECTED && netInfo.getState() != NetworkInfo.State.CONNECTING)) {
                        netType = ConnectivityManager.TYPE_MOBILE;
                        netInfo = NetworkInfoUtils.getNetworkInfo(cm, netType);
                        if (netInfo == null || (netInfo.getState() != NetworkInfo.State.CONNECTED && netInfo.getState() != NetworkInfo.State.CONNECTING)) {
                            netType = ConnectivityManager.TYPE_ETHERNET;
                            netInfo = NetworkInfoUtils.getNetworkInfo(cm, netType);
                            if (netInfo == null || (netInfo.getState() != NetworkInfo.State.CONNECTED && netInfo.getState() != NetworkInfo.State.CONNECTING)) {
                                // An available active network with none of the three probed types
                                // connected or connecting is still reported as 0.
                                reportNetworkState = 0;
                            } else {//以太网
                                reportNetworkState = 6;
                            }
                        } else {//移动网络
                            // The generation comes from the subtype of the active network, while
                            // the fallback name comes from the mobile NetworkInfo. For example,
                            // Wi-Fi down and mobile connected with subtype LTE yields 5, and with
                            // subtype HSPA yields 4.
                            int netSubType = info.getSubtype();//网络制式
                            String subTypeName = netInfo.getSubtypeName();//网络类型subtype name
                            switch (netSubType) {
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                    reportNetworkState = 3; //2G
                                    break;
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    reportNetworkState = 4; //3G
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                    reportNetworkState = 4; //3G
                                    break;
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    reportNetworkState = 5; //4G
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                    reportNetworkState = 4;
                                    break;
                                // The literal subtype value 20 is matched by number and reported
                                // as 8.
                                case 20:
                                    reportNetworkState = 8;
                                    break;
                                default:
                                    // Subtypes not listed above fall back to the subtype name,
                                    // compared ignoring case, so "wcdma" maps to 4 and any other
                                    // name to 2. A null name throws here and is caught below,
                                    // giving 0.
                                    if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA") || subTypeName.equalsIgnoreCase("CDMA2000")) {
                                        reportNetworkState = 4;//3G
                                    } else {
                                        reportNetworkState = 2; // unknown
                                    }
                                    break;
                            }
                        }
                    } else {
                        reportNetworkState = 1;//wifi网络
                    }
                } else {
                    reportNetworkState = 0;//没有网络
                }
            } else {
                reportNetworkState = 0;
            }
        } catch (Throwable tr) {
            reportNetworkState = 0;
        }
        network = reportNetworkState;

        // The header combines the id and biz arguments, the joined abTest and the values resolved
        // above. The optional fields after it are attached only when non-empty.
        ReportModule.ReportHeader reportHeader = new ReportModule.ReportHeader.ReportHeaderBuilder()
                .id(id)
                .sceneId(sceneId)
                .abTest(abTest)
                .uid(uid)
                .deviceId(deviceId)
                .deviceModel(deviceModel)
                .osVersion(osVersion)
                .clientVersion(clientVersion)
                .country(region)
                .os(os)
                .timestamp(timestamp)
                .network(network)
                .appId(appId)
                .biz(biz)
                .domainipUse(domainipUse)
                .sdkType(bizSdkType)
                .sdkVersion(sdkVersion)
                .build();

        if (!TextUtils.isEmpty(clientIp)) {
            reportHeader.setClientIp(clientIp);
        }

        if (!TextUtils.isEmpty(userAgent)) {
            reportHeader.setUa(userAgent);
        }

        if (!TextUtils.isEmpty(cpuModel)) {
            reportHeader.setCpuModel(cpuModel);
        }

        if (!TextUtils.isEmpty(domainipNode)) {
            reportHeader.setDomainipNode(domainipNode);
        }

        if (!TextUtils.isEmpty(traceId)) {
            reportHeader.setTraceId(traceId);
        }

        if (!TextUtils.isEmpty(channel)) {
            reportHeader.setChannel(channel);
        }

        // The header is logged before dispatch, so it appears in the log even when no report
        // module is registered or the report fails.
        UploadLogger logger = UploadLogger.getInstance();
        UploadLogger.log("debug", "MMSGU_UploadReportUtil", "UploadReportUtil",
                " #reportInternal", " header:" + reportHeader, MessageFormatter.format(logger));
        // Dispatch needs both MmsSDKInitializer.registry and its reportModule to be non-null. If
        // either is missing, control falls through to the error log below and the event is dropped
        // with no retry.
        MmsSDKRegistry initializer = MmsSDKInitializer.registry;
        if (initializer != null) {
            ReportModule reportModule = initializer.reportModule;
            if (reportModule != null) {
                // The module is cast to DefaultReportModule and called. Any Throwable, including a
                // failed cast, is logged through SdkUtils.getLogModule() at level 6 with the
                // module's string form and then discarded, so callers never see a reporting
                // failure.
                try {
                    ((DefaultReportModule) reportModule).report(reportHeader, data);
                    return;
                } catch (Throwable tr) {
                    String failMsg = "report failed by " + reportModule;
                    SdkUtils.getLogModule().log(6, "MmsSDKUtils", failMsg, tr);
                    return;
                }
            }
        }
        // no report module registered
        LogUtils2.logError("MmsSDKUtils",
                "report\u4e0d\u6267\u884c\uff0c\u8bf7\u5148\u5728MmsSDK\u4e2d\u6ce8\u518cReportModule\uff01");
    }

    /**
     * Reports one signaling or file-transfer request as a generic event with id 90021. The common
     * part fixes action_id, file_type and total_file_size at 0, casts cost to int and takes
     * err_code and err_msg from requestInfo.
     */
    public static void reportMMSGenericRequestEvent(final int biz, final RequestReporter.RequestInfo requestInfo, final String upload_id) {
        final MMSGenericUploadEventCommon commonEvent = new MMSGenericUploadEventCommon.Builder()
                .action_id(0)
                .file_type(0)
                .cost((int) requestInfo.cost)
                .err_code(requestInfo.errCode)
                .err_msg(requestInfo.errMsg)
                .upload_id(upload_id)
                .total_file_size((long) 0)
                .build();

        final MMSGenericRequestEvent.Builder builder = new MMSGenericRequestEvent.Builder()
                .common(commonEvent);
        // request_type is 1 for a signaling request and 2 for a file-transfer request. Any other
        // request type leaves it unset on the builder.
        if (requestInfo.requestType == RequestReporter.RequestType.Signaling_Request) {
            builder.request_type(1);
        } else if (requestInfo.requestType == RequestReporter.RequestType.File_Transfer_Request) {
            builder.request_type(2);
        }
        // slice_size and concurrent_count are always sent as 0, while domain and both retry counts
        // are copied from requestInfo.
        final MMSGenericRequestEvent requestEvent = builder
                .domain(requestInfo.domain)
                .set_retry_count(requestInfo.setRetryCount)
                .actual_retry_count(requestInfo.actualRetryCount)
                .slice_size((long) 0)
                .concurrent_count(0)
                .build();
        UploadLogger logger = UploadLogger.getInstance();
        UploadLogger.log("debug", "MMSGU_UploadReportUtil", "UploadReportUtil",
                " #reportMMSGenericRequestEvent", " body:" + requestEvent, MessageFormatter.format(logger));
        // The request's protocol goes in the signal-domain slot, so when non-empty it is joined
        // onto the header abTest after the user AB test.
        reportInternal(requestEvent.toByteArray(), requestInfo.protocol, biz, 90021);
    }

    /**
     * 上报文件传输事件
     */
    public static void reportMMSGenericUploadFileTransferEvent(final int biz, final boolean breakNotify, final int actionId, final String upload_id, long totalFileSize, final InnerFileUploadResult uploadResult) {
        // file_type mapping shared by the generic events: VIDEO 1, AUDIO 2, IMAGE 3, anything else
        // 0.
        int file_type = 0;
        if (uploadResult.getMimeType() == MediaType2.VIDEO) {
            file_type = 1;
        } else if (uploadResult.getMimeType() == MediaType2.AUDIO) {
            file_type = 2;
        } else if (uploadResult.getMimeType() == MediaType2.IMAGE) {
            file_type = 3;
        }
        // err_code carries the SDK code, and total_file_size is the total passed in by the caller
        // rather than this result's own size.
        final MMSGenericUploadEventCommon commonEvent = new MMSGenericUploadEventCommon.Builder()
                .action_id(actionId)
                .cost((int) uploadResult.getCost())
                .err_code(uploadResult.getSdkCode())
                .err_msg(uploadResult.getErrMsg())
                .upload_id(upload_id)
                .total_file_size(totalFileSize)
                .file_type(file_type)
                .build();

        // file_id prefers the file id and falls back to the other file id when it is empty.
        // file_size adds the attachment size and is cast to int, e.g. 10000 + 2500 gives 12500.
        // sdk_id and extend_id are always empty strings.
        MMSGenericUploadFileTransferEvent uploadFileTransferEvent = new MMSGenericUploadFileTransferEvent.Builder()
                .common(commonEvent)
                .service_id(uploadResult.getServiceId())
                .service_index(uploadResult.getServiceIndex())
                .original_service_index(uploadResult.getOriginalServiceIndex())
                .sdk_id("")
                .file_id(TextUtils.isEmpty(uploadResult.getFileId()) ? uploadResult.getOtherFileId() : uploadResult.getFileId())
                .protocol(uploadResult.getProtocol())
                .transport(uploadResult.getTransport())
                .upload_domain(uploadResult.getUploadDomain())
                .storage_api_version(uploadResult.getStorageApiVersion())
                .bucket(uploadResult.getBucket())
                .file_size((int) (uploadResult.getFileSize() + uploadResult.getAttachFileSize()))
                .break_notify(breakNotify)
                .extend_id("")
                .build();

        UploadLogger logger = UploadLogger.getInstance();
        UploadLogger.log("debug", "MMSGU_UploadReportUtil", "UploadReportUtil",
                " #reportMMSGenericUploadFileTransferEvent", " body:" + uploadFileTransferEvent,
                MessageFormatter.format(logger));
        // An empty signal domain adds nothing to abTest, the same as null, because reportInternal
        // appends only non-empty strings.
        reportInternal(uploadFileTransferEvent.toByteArray(), "", biz, 90013);
    }

    /**
     * Reports the init stage with id 90011. action_id carries the init error code, and cost is
     * cast to int.
     */
    public static void reportMMSGenericUploadInitEvent(final int biz, final InitResult initResult, final long cost, final MediaType2 uploadType, final long totalFileSize, final String upload_id) {
        int action_id = initResult.getErrCode();
        int cost2 = (int) cost;
        int err_code;
        // err_code collapses the outcome to 0 on success and 99999 on any failure, so the specific
        // failure shows only in action_id and err_msg.
        if (initResult.isSuccess()) {
            err_code = 0;
        } else {
            err_code = 99999;
        }
        int file_type = 0;
        // A null uploadType is accepted here and yields file_type 0.
        if (uploadType != null) {
            if (uploadType == MediaType2.VIDEO) {
                file_type = 1;
            } else if (uploadType == MediaType2.AUDIO) {
                file_type = 2;
            } else if (uploadType == MediaType2.IMAGE) {
                file_type = 3;
            }
        }
        String err_msg = initResult.getErrMsg();
        long total_file_size = totalFileSize;

        final MMSGenericUploadEventCommon commonEvent = new MMSGenericUploadEventCommon.Builder()
                .action_id(action_id)
                .cost(cost2)
                .err_code(err_code)
                .err_msg(err_msg)
                .upload_id(upload_id)
                .total_file_size(total_file_size)
                .file_type(file_type)
                .build();

        MMSGenericUploadInitEvent uploadInitEvent = new MMSGenericUploadInitEvent.Builder()
                .common(commonEvent)
                .build();

        UploadLogger logger = UploadLogger.getInstance();
        UploadLogger.log("debug", "MMSGU_UploadReportUtil", "UploadReportUtil",
                " #reportMMSGenericUploadInitEvent", " body:" + uploadInitEvent, MessageFormatter.format(logger));
        reportInternal(uploadInitEvent.toByteArray(), null, biz, 90011);
    }

    /**
     * Reports the notify stage with id 90014. The result's signal domain is appended to the header
     * abTest, and the common fields come from result, except total_file_size, which the caller
     * supplies.
     */
    public static void reportMMSGenericUploadNotifyEvent(final int biz, final boolean breakNotify, final String upload_id, final long totalFileSize, @NonNull final ReportUploadClient.ReportUploadResult result) {
        String regionAbTest = result.getSignalDomain();

        int action_id = result.getErrCode();
        int file_type = 0;
        if (result.getUploadType() == MediaType2.VIDEO) {
            file_type = 1;
        } else if (result.getUploadType() == MediaType2.AUDIO) {
            file_type = 2;
        } else if (result.getUploadType() == MediaType2.IMAGE) {
            file_type = 3;
        }
        // The result's cost time is cast to int, and err_code takes the SDK code rather than the
        // error code used for action_id.
        int cost = (int) result.getCostTime();
        int err_code = result.getSdkCode();
        String err_msg = result.getErrMsg();
        long total_file_size = totalFileSize;

        final MMSGenericUploadEventCommon commonEvent = new MMSGenericUploadEventCommon.Builder()
                .action_id(action_id)
                .cost(cost)
                .err_code(err_code)
                .err_msg(err_msg)
                .upload_id(upload_id)
                .total_file_size(total_file_size)
                .file_type(file_type)
                .build();

        // file_id uses the result URL, falling back to the result's AB-test value when the URL is
        // empty. retry_count and break_notify are copied through unchanged.
        MMSGenericUploadNotifyEvent uploadNotifyEvent = new MMSGenericUploadNotifyEvent.Builder()
                .common(commonEvent)
                .file_id(TextUtils.isEmpty(result.getUrl()) ? result.getAbTest() : result.getUrl())
                .retry_count(result.getRetryCount())
                .break_notify(breakNotify)
                .build();

        UploadLogger logger = UploadLogger.getInstance();
        UploadLogger.log("debug", "MMSGU_UploadReportUtil", "UploadReportUtil",
                " #reportMMSGenericUploadNotifyEvent", " body:" + uploadNotifyEvent, MessageFormatter.format(logger));
        reportInternal(uploadNotifyEvent.toByteArray(), regionAbTest, biz, 90014);
    }

    /**
     * Reports the pre-upload stage with id 90012 in one of two shapes. One is a cached-id event
     * with every counter at zero. The other is a live event filled from result, where certificate
     * and fingerprint details are added only when getErrCode() is 0.
     */
    public static void reportMMSGenericUploadPreUploadEvent(final int biz, final boolean isCache, final String upload_id, final long totalFileSize, final ArrayList<FileUploadInfo> list, @NonNull PreUploadClient.PreUploadResult result) {
        String regionAbTest = result.getSignalDomainAbTest();
        int action_id;
        int cost;
        int err_code;
        String err_msg;
        int service_count;
        int file_id_count;
        int hit_fingerprint_count;
        int hit_black_fingerprint_count;
        int hit_fingerprint_size;

        int file_type = 0;
        if (result.getUploadType() == MediaType2.VIDEO) {
            file_type = 1;
        } else if (result.getUploadType() == MediaType2.AUDIO) {
            file_type = 2;
        } else if (result.getUploadType() == MediaType2.IMAGE) {
            file_type = 3;
        }

        long total_file_size = totalFileSize;

        MMSGenericUploadPreUploadEvent builder;
        MMSGenericUploadPreUploadEvent.Builder preuploadEvent;

        MMSGenericUploadEventCommon commonEvent;

        // The cached path reports use_cache_id true, retry_count 0, an empty error message and
        // zero counters. It passes null instead of the signal domain, so only the user AB test
        // reaches abTest.
        if (isCache) {
            action_id = 0;
            cost = 0;
            err_code = 0;
            err_msg = "";

            service_count = 0;
            file_id_count = 0;
            hit_fingerprint_count = 0;
            hit_fingerprint_size = 0;
            hit_black_fingerprint_count = 0;

            commonEvent = new MMSGenericUploadEventCommon.Builder()
                    .action_id(action_id)
                    .cost(cost)
                    .err_code(err_code)
                    .err_msg(err_msg)
                    .upload_id(upload_id)
                    .total_file_size(total_file_size)
                    .file_type(file_type)
                    .build();

            preuploadEvent = new MMSGenericUploadPreUploadEvent.Builder()
                    .common(commonEvent)
                    .service_count(service_count)
                    .file_id_count(file_id_count)
                    .hit_fingerprint_count(hit_fingerprint_count)
                    .hit_fingerprint_size(hit_fingerprint_size)
                    .hit_black_fingerprint_count(hit_black_fingerprint_count)
                    .use_cache_id(true);
            builder = preuploadEvent.retry_count(0)
                    .build();
            UploadLogger logger = UploadLogger.getInstance();
            UploadLogger.log("debug", "MMSGU_UploadReportUtil", "UploadReportUtil",
                    " #reportMMSGenericUploadPreUploadEvent", " body:" + builder, MessageFormatter.format(logger));
            reportInternal(builder.toByteArray(), null, biz, 90012);
        } else {
            // The live path copies the error code, the cost cast to int, the SDK code and the
            // message from result. It sets use_cache_id false and the result's retry count.
            action_id = result.getErrCode();
            cost = (int) result.getCostTime();
            err_code = result.getSdkCode();
            err_msg = result.getErrMsg();

            commonEvent = new MMSGenericUploadEventCommon.Builder()
                    .action_id(action_id)
                    .cost(cost)
                    .err_code(err_code)
                    .err_msg(err_msg)
                    .upload_id(upload_id)
                    .total_file_size(total_file_size)
                    .file_type(file_type)
                    .build();

            preuploadEvent = new MMSGenericUploadPreUploadEvent.Builder()
                    .common(commonEvent)
                    .use_cache_id(false)
                    .retry_count(result.getRetryCount());

            // Certificate details are added only on success. The certificate is cast to
            // ImageCertificate for IMAGE and to VodCertificate for every other upload type.
            if (result.getErrCode() == 0) {
                if (result.getUploadType() == MediaType2.IMAGE) {
                    ImageCertificate imageCertificate = (ImageCertificate) result.getCertificate();
                    List<ImageServiceCertificate> serviceCertificates = imageCertificate.getServiceCertificates();
                    // service_count, first_service_id and file_id_count are set only when the
                    // service certificate list is non-empty. file_id_count is the number of image
                    // ids in the certificate, not the number of service certificates.
                    if (serviceCertificates != null && serviceCertificates.size() > 0) {
                        preuploadEvent.service_count(imageCertificate.getServiceCertificates().size())
                                .first_service_id(imageCertificate.getServiceCertificates().get(0).getServiceId())
                                .file_id_count(imageCertificate.getImgIds().size());
                    }

                    // When fingerprint infos exist, each uploaded file is matched by MD5 and only
                    // the first matching entry counts, because the inner loop breaks. A normal hit
                    // adds to the count and to the size; a black hit adds only to the black count.
                    // Other statuses add nothing.
                    List<ImageFingerprintInfo> infos = imageCertificate.getFingerprintInfos();
                    if (infos != null) {
                        int black_hit_conut = 0;
                        int hit_count = 0;
                        int hit_size = 0;
                        // Example: files A (MD5 m1, 300 bytes) and B (MD5 m2, 500 bytes) with
                        // infos m1 normal and m2 black give hit_fingerprint_count 1,
                        // hit_fingerprint_size 300 and hit_black_fingerprint_count 1. A file whose
                        // MD5 matches no entry changes nothing.
                        for (FileUploadInfo info : list) {
                            for (ImageFingerprintInfo fingerprintInfo : infos) {
                                if (TextUtils.equals(info.fileMd5, fingerprintInfo.getMd5())) {
                                    if (fingerprintInfo.getHitStatus() == FingerprintHit.NORMAL_FINGERPRINT_HIT) {
                                        hit_count++;
                                        hit_size += info.fileSize;
                                    } else if (fingerprintInfo.getHitStatus() == FingerprintHit.BLACK_FINGERPRINT_HIT) {
                                        black_hit_conut++;
                                    }
                                    break;
                                }
                            }
                        }
                        preuploadEvent.hit_fingerprint_count(hit_count)
                                .hit_black_fingerprint_count(black_hit_conut)
                                .hit_fingerprint_size(hit_size);
                    }
                } else {
                    VodCertificate vodCertificate = (VodCertificate) result.getCertificate();
                    List<VodServiceCertificate> serviceCertificates = vodCertificate.getServiceCertificate();
                    // For a VOD certificate, file_id_count is fixed at 1 whenever the service
                    // certificate list is non-empty.
                    if (serviceCertificates != null && serviceCertificates.size() > 0) {
                        preuploadEvent.service_count(serviceCertificates.size())
                                .first_service_id(serviceCertificates.get(0).getServiceId())
                                .file_id_count(1);
                    }

                    // The single VOD fingerprint maps directly. No hit gives all three counters 0,
                    // a normal hit gives count 1 and its size cast to int, and a black hit gives
                    // black count 1. A null info or any other status leaves the counters unset.
                    VodFingerprintInfo fingerprintInfo = vodCertificate.getFingerprintInfo();
                    if (fingerprintInfo != null) {
                        if (fingerprintInfo.getHitStatus() == FingerprintHit.NO_HIT) {
                            preuploadEvent.hit_fingerprint_count(0)
                                    .hit_fingerprint_size(0)
                                    .hit_black_fingerprint_count(0);
                        } else if (fingerprintInfo.getHitStatus() == FingerprintHit.NORMAL_FINGERPRINT_HIT) {
                            preuploadEvent.hit_fingerprint_count(1)
                                    .hit_fingerprint_size((int) fingerprintInfo.getFsize())
                                    .hit_black_fingerprint_count(0);
                        } else if (fingerprintInfo.getHitStatus() == FingerprintHit.BLACK_FINGERPRINT_HIT) {
                            preuploadEvent.hit_fingerprint_count(0)
                                    .hit_fingerprint_size(0)
                                    .hit_black_fingerprint_count(1);
                        }
                    }
                }
            } else {
                // On failure every counter is zeroed and first_service_id is empty. retry_count is
                // set again to the same value already placed on the builder.
                preuploadEvent.service_count(0)
                        .first_service_id("")
                        .file_id_count(0)
                        .hit_fingerprint_count(0)
                        .hit_fingerprint_size(0)
                        .hit_black_fingerprint_count(0)
                        .retry_count(result.getRetryCount());
            }

            builder = preuploadEvent.build();
            UploadLogger logger = UploadLogger.getInstance();
            UploadLogger.log("debug", "MMSGU_UploadReportUtil", "UploadReportUtil",
                    " #reportMMSGenericUploadPreUploadEvent", " body:" + builder, MessageFormatter.format(logger));
            // Unlike the cached path, the live event carries the result's signal domain into the
            // header abTest.
            reportInternal(builder.toByteArray(), regionAbTest, biz, 90012);
        }
    }

    /**
     * 上报证书申请事件
     */
    public static void reportPreUploadEvent(final int biz, final boolean isCache, final MediaType2 uploadType, final ArrayList<FileUploadInfo> list, final PreUploadClient.PreUploadResult preuploadResult) {
        // Old-format pre-upload report. IMAGE builds an image pre-upload event sent with id 80003,
        // AUDIO or VIDEO a token event sent with id 30002, and other types send nothing.
        // preuploadResult may be null, in which case the signal domain is null.
        String regionAbTest = preuploadResult != null ? preuploadResult.getSignalDomainAbTest() : null;
        int actionId;
        int cost;
        int retry_count;
        int strategy_ver;
        int svc_length;
        String first_service_id = "";
        int hit_fingerprint_count;
        int hit_black_fingerprint_count;
        int hit_fingerprint_total_size;
        int services_len;
        String sdk_error_msg = "";
        if (uploadType == MediaType2.IMAGE) {
            final MMSImgPreuploadEvent.Builder preUploadEvent = new MMSImgPreuploadEvent.Builder();
            // A cached id is reported even when preuploadResult is null. The event carries
            // action_id, cost and strategy_ver 0 and sets no retry count or error message.
            if (isCache) {
                actionId = 0;
                cost = 0;
                strategy_ver = 0;

                preUploadEvent.action_id(actionId)
                        .cost(cost)
                        .strategy_ver(strategy_ver)
                        .use_cache_id(isCache);
            } else {
                // A live report needs a result; without one the method returns before anything is
                // logged or reported.
                if (preuploadResult == null) {
                    return;
                }
                actionId = preuploadResult.getErrCode();
                cost = (int) preuploadResult.getCostTime();
                retry_count = preuploadResult.getRetryCount();
                strategy_ver = 0;
                hit_fingerprint_count = 0;
                hit_black_fingerprint_count = 0;
                hit_fingerprint_total_size = 0;
                svc_length = 0;
                sdk_error_msg = preuploadResult.getErrMsg();

                preUploadEvent.action_id(actionId)
                        .cost(cost)
                        .retry_count(retry_count)
                        .strategy_ver(strategy_ver)
                        .use_cache_id(isCache)
                        .error_msg(sdk_error_msg);
                // Service and fingerprint details require action_id 0 and a non-null certificate.
                // With any other action code, only the fields set just above are sent.
                if (actionId == 0) {
                    if (preuploadResult.getCertificate() != null) {
                        ImageCertificate certificate = (ImageCertificate) preuploadResult.getCertificate();
                        List<ImageServiceCertificate> imageServiceCertificates = certificate.getServiceCertificates();
                        if (imageServiceCertificates != null && imageServiceCertificates.size() > 0) {
                            svc_length = imageServiceCertificates.size();
                            first_service_id = imageServiceCertificates.get(0).getServiceId();
                            preUploadEvent.service_len(svc_length)
                                    .first_service_id(first_service_id);
                        }

                        // Uses the same first-match MD5 loop as the generic pre-upload report, but
                        // the summed size goes into hit_fingerprint_total_size.
                        List<ImageFingerprintInfo> infos = certificate.getFingerprintInfos();
                        if (infos != null) {
                            int hit_conut = 0;
                            int black_hit_conut = 0;
                            int hit_size = 0;
                            for (FileUploadInfo info : list) {
                                for (ImageFingerprintInfo fingerprintInfo : infos) {
                                    if (TextUtils.equals(info.fileMd5, fingerprintInfo.getMd5())) {
                                        if (fingerprintInfo.getHitStatus() == FingerprintHit.NORMAL_FINGERPRINT_HIT) {
                                            hit_conut++;
                                            hit_size += info.fileSize;
                                        } else if (fingerprintInfo.getHitStatus() == FingerprintHit.BLACK_FINGERPRINT_HIT) {
                                            black_hit_conut++;
                                        }
                                        break;
                                    }
                                }
                            }
                            hit_fingerprint_count = hit_conut;
                            hit_black_fingerprint_count = black_hit_conut;
                            hit_fingerprint_total_size = hit_size;

                            preUploadEvent.hit_fingerprint_count(hit_fingerprint_count)
                                    .hit_black_fingerprint_count(hit_black_fingerprint_count)
                                    .hit_fingerprint_total_size(hit_fingerprint_total_size);
                        }
                    }
                }
            }

            UploadLogger logger = UploadLogger.getInstance();
            UploadLogger.log("debug", "MMSGU_UploadReportUtil", "UploadReportUtil",
                    " #reportPreUploadEvent", " body:" + preUploadEvent.build(), MessageFormatter.format(logger));
            // build() runs once for the log and again here, so the logged event and the reported
            // event come from the same builder state.
            reportInternal(preUploadEvent.build().toByteArray(), regionAbTest, biz, 80003);
        } else if (uploadType == MediaType2.AUDIO || uploadType == MediaType2.VIDEO) {
            final MMSGetTokenEvent.Builder getTokenEvent = new MMSGetTokenEvent.Builder();
            String vid = "";
            // The cached token event carries only action_id 0, cost 0 and use_cache_id true; vid
            // stays unset.
            if (isCache) {
                actionId = 0;
                cost = 0;

                getTokenEvent.action_id(actionId)
                        .cost((long) cost)
                        .use_cache_id(isCache);
            } else {
                if (preuploadResult == null) {
                    return;
                }
                actionId = preuploadResult.getErrCode();
                hit_fingerprint_count = 0;
                hit_fingerprint_total_size = 0;

                services_len = 0;

                int sdkCode = preuploadResult.getSdkCode();

                // Unlike the image event, cost stays a long, and the SDK code is sent as sdk_code
                // alongside the error message.
                getTokenEvent.action_id(actionId)
                        .cost(preuploadResult.getCostTime())
                        .use_cache_id(isCache)
                        .error_msg(preuploadResult.getErrMsg())
                        .sdk_code(sdkCode);
                if (actionId == 0) {
                    if (preuploadResult.getCertificate() != null) {
                        VodCertificate vodCertificate = (VodCertificate) preuploadResult.getCertificate();
                        // vid is the certificate's video id for VIDEO and its audio id for AUDIO.
                        if (uploadType == MediaType2.VIDEO) {
                            vid = vodCertificate.getVid();
                        } else {
                            vid = vodCertificate.getAudioId();
                        }
                        getTokenEvent.vid(vid);
                        VodFingerprintInfo fingerprintInfo = vodCertificate.getFingerprintInfo();
                        if (fingerprintInfo != null) {
                            int hit_conut = 0;
                            int hit_size = 0;
                            // Only a normal fingerprint hit is counted here. A black hit and no
                            // hit both report count 0 and size 0, and no black-hit count is set on
                            // this event.
                            if (fingerprintInfo.getHitStatus() == FingerprintHit.NORMAL_FINGERPRINT_HIT) {
                                hit_conut = 1;
                                hit_size = (int) fingerprintInfo.getFsize();
                            }
                            hit_fingerprint_count = hit_conut;
                            hit_fingerprint_total_size = hit_size;

                            getTokenEvent.hit_fingerprint_count(hit_fingerprint_count)
                                    .hit_fingerprint_total_size(hit_fingerprint_total_size);
                        }
                        List<VodServiceCertificate> serviceCertificates = vodCertificate.getServiceCertificate();
                        // services_len and first_serviceid are set only when the VOD service
                        // certificate list is non-empty.
                        if (serviceCertificates != null && serviceCertificates.size() > 0) {
                            services_len = serviceCertificates.size();
                            String first_serviceid = serviceCertificates.get(0).getServiceId();
                            getTokenEvent.services_len(services_len)
                                    .first_serviceid(first_serviceid);
                        }
                    }
                }
            }
            UploadLogger logger = UploadLogger.getInstance();
            UploadLogger.log("debug", "MMSGU_UploadReportUtil", "UploadReportUtil",
                    " #reportPreUploadEvent", " body:" + getTokenEvent.build(), MessageFormatter.format(logger));
            reportInternal(getTokenEvent.build().toByteArray(), regionAbTest, biz, 30002);
        }
    }

    /**
     * Old-format notify report. IMAGE is sent with id 80005, AUDIO or VIDEO with id 30005, and
     * other types send nothing. The result's signal domain is appended to abTest in both sent
     * cases.
     */
    public static void reportReportUploadEvent(final int biz, final boolean breakNotify, @NonNull final ReportUploadClient.ReportUploadResult reportResult) {
        String regionAbTest = reportResult.getSignalDomain();
        int actionId = 0;
        long cost = 0;
        int retryCount = 0;
        int vcs_code = 0;
        String errorMsg = "";
        if (reportResult.getUploadType() == MediaType2.IMAGE) {
            // The image event takes imgid from the result URL and service_id from the result's
            // trace id, with strategy_ver 0 and break_notify copied through.
            final MMSImgNotifyEvent.Builder reportUploadEvent = new MMSImgNotifyEvent.Builder()
                    .strategy_ver(0)
                    .imgid(reportResult.getUrl())
                    .break_notify(breakNotify)
                    .service_id(reportResult.getTraceId());
            // With breakNotify set, action_id, code and cost are all 0, and retry count and error
            // message are left unset. Otherwise they come from the result, with cost cast to int.
            if (breakNotify) {
                actionId = 0;
                cost = 0;
                vcs_code = 0;
            } else {
                actionId = reportResult.getErrCode();
                vcs_code = reportResult.getSdkCode();
                cost = (int) reportResult.getCostTime();
                retryCount = reportResult.getRetryCount();
                errorMsg = reportResult.getErrMsg();

                reportUploadEvent.retry_count(retryCount)
                        .error_msg(errorMsg);
            }

            reportUploadEvent.action_id(actionId)
                    .code(vcs_code)
                    .cost((int) cost);

            UploadLogger logger = UploadLogger.getInstance();
            UploadLogger.log("debug", "MMSGU_UploadReportUtil", "UploadReportUtil",
                    " #reportReportUploadEvent", " body:" + reportUploadEvent.build(), MessageFormatter.format(logger));
            reportInternal(reportUploadEvent.build().toByteArray(), regionAbTest, biz, 80005);
        } else if (reportResult.getUploadType() == MediaType2.AUDIO || reportResult.getUploadType() == MediaType2.VIDEO) {
            // vid prefers the URL and falls back to the result's AB-test value when the URL is
            // empty, as the generic notify event does. file_type is 1 for VIDEO and 2 for AUDIO.
            final MMSReportUploadEvent.Builder builder = new MMSReportUploadEvent.Builder()
                    .vid(TextUtils.isEmpty(reportResult.getUrl()) ? reportResult.getAbTest() : reportResult.getUrl())
                    .service_id(reportResult.getTraceId())
                    .break_notify(breakNotify);
            if (reportResult.getUploadType() == MediaType2.VIDEO) {
                builder.file_type(1);
            } else {
                builder.file_type(2);
            }

            // breakNotify zeroes action_id, cost and both code fields and skips the error message.
            // Unlike the image branch, no retry count is reported on either path.
            if (breakNotify) {
                actionId = 0;
                cost = 0;
                vcs_code = 0;
            } else {
                actionId = reportResult.getErrCode();
                cost = reportResult.getCostTime();
                vcs_code = reportResult.getSdkCode();

                errorMsg = reportResult.getErrMsg();
                builder.error_msg(errorMsg);
            }

            // sdk_code and code both receive the same SDK code value, and cost stays a long.
            builder.action_id(actionId)
                    .cost(cost)
                    .sdk_code(vcs_code)
                    .code(vcs_code);

            UploadLogger logger = UploadLogger.getInstance();
            UploadLogger.log("debug", "MMSGU_UploadReportUtil", "UploadReportUtil",
                    " #reportReportUploadEvent", " body:" + builder.build(), MessageFormatter.format(logger));
            reportInternal(builder.build().toByteArray(), regionAbTest, biz, 30005);
        }
    }
}
