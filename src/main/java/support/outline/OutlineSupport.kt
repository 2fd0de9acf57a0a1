package support.outline

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger

/**
 * Small steps the app's code shares: joining two parts onto a builder, and the current thread's
 * name for the uploader's log lines.
 */
object OutlineSupport {

    /** Appends first and second to builder and gives the whole text. */
    @JvmStatic
    fun concat(builder: StringBuilder, first: String?, second: String?): String {
        return builder.append(first).append(second).toString()
    }

    /** The name of the thread logging through logger. */
    @JvmStatic
    fun currentThreadName(logger: UploadLogger?): String {
        return Thread.currentThread().name
    }
}
