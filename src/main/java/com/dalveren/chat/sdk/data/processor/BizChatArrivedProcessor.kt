/*
 * A q subclass whose priority 255 is its key in ChatProcessorRegistry.
 */
package com.dalveren.chat.sdk.data.processor

import androidx.transition.q
import com.dalveren.chat.sdk.data.processor.extend.ExtendedChatProcessor

internal class BizChatArrivedProcessor constructor(
    bizChatArrivedProcessor: ExtendedChatProcessor,
): q() {

    val priority: Int = 255

}
