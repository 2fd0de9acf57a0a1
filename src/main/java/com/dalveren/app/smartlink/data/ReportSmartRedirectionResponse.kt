package com.dalveren.app.smartlink.data

/**
 * Answer of a redirection report; it carries no data.
 */
class ReportSmartRedirectionResponse
