package text.json

import com.google.gson.JsonObject

/**
 * Fills the error fields of a tracking payload.
 */
object TrackingJson {

    /**
     * Puts the error code (null written as JSON null) under codeKey and the message under messageKey into json. A null message
     * is written as JSON null.
     */
    @JvmStatic
    fun putError(code: Int?, json: JsonObject, codeKey: String, messageKey: String, message: String?) {
        json.addProperty(codeKey, code)
        json.addProperty(messageKey, message)
    }
}
