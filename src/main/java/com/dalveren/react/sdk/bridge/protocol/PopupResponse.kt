package com.dalveren.react.sdk.bridge.protocol

/**
 * The user's answer to a popup: action 0 negative button, 1 positive button, 2 cancelled; value
 * carries any text the popup returns.
 */
class PopupResponse(val action: Int, val value: String?) {

    class Builder {
        private var action: Int = 0
        private var value: String? = null

        fun action(action: Int): Builder {
            this.action = action
            return this
        }

        fun value(value: String?): Builder {
            this.value = value
            return this
        }

        fun build(): PopupResponse {
            return PopupResponse(action, value)
        }
    }
}
