package com.dalveren.contactmanager.bean

import androidx.annotation.Keep

/**
 * The data of an [SPPReportPhoneBookResponse]. No file reads a report's answer, so none of its
 * fields is known.
 */
@Keep
class ResponseData
