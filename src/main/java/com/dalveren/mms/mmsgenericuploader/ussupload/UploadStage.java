/*
 * The stages an upload can end in, recorded in FileUploadResult.stage.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

public enum UploadStage {
    GetUploadId,
    UploadFailed,
    MergeFailed,
    Cancel,
    Done
}
