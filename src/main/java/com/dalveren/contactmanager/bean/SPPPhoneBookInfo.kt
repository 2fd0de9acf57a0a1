package com.dalveren.contactmanager.bean

import androidx.annotation.Keep

/**
 * One phone-book entry of an [SPPReportPhoneBookRequest] batch. No file sends a report, so none of
 * its fields is known.
 */
@Keep
class SPPPhoneBookInfo
