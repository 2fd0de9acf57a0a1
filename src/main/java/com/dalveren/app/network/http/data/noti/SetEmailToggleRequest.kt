/*
 * Request body that sets one email toggle, sent under the JSON key toggle as a nested object.
 */
package com.dalveren.app.network.http.data.noti

import com.google.gson.annotations.SerializedName

data class SetEmailToggleRequest(
    @SerializedName("toggle")
    val toggle: ToggleList
) {

    /**
     * Both fields are non-null: an integer toggle_option_shift and the boolean value to store.
     */
    data class ToggleList(
            @SerializedName("toggle_option_shift")
        val toggleOptionShift: Int,

            @SerializedName("toggle_value")
        val toggleValue: Boolean
    )

}
