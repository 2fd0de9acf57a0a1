package com.dalveren.luban.upload

/**
 * Why a file upload stopped, in the order of the upload's steps: the checks before it, building
 * the zip, the meta-info request, then the piece uploads. Listeners and the resume store get the
 * ordinal.
 */
enum class UploadStatus {
    NOT_MEET_UPLOAD_CONDITION,
    FILE_NOT_EXIST,
    FILE_TOO_BIG,
    CREATE_ZIP_FAILED,
    CREATE_ZIP_FAILED_MISS_FILE,
    NOT_FOUND_OOM_INFO,
    CREATE_META_INFO_PARAM_FAIL,
    REQUEST_META_INFO_API_FAIL,
    CREATE_PIECE_UPLOAD_TASK_FAIL,
    OVER_PIECE_RERTY_COUNT
}
