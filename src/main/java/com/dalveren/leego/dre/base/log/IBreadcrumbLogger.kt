package com.dalveren.leego.dre.base.log

/**
 * The host's breadcrumb log, to which DRELogger.log passes its entries.
 */
interface IBreadcrumbLogger {
    fun log(content: String?, obj: Any?)
}
