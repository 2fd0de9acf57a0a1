/*
 * Singleton that maps chat bubble backgrounds to numeric bubble type codes for DRE chat cards.
 */
package com.dalveren.app.dre;

import com.beeasy.toppay.R;
import com.dalveren.chat.sdk.dre.DreCardDataProvider;

import org.jetbrains.annotations.NotNull;

public final class ChatBubbleUtils {

    /**
     * The codes run from 1 to 6: each tailed variant takes an odd code, and its round counterpart
     * takes the next even code.
     */
    private static final int BUBBLE_BG_GREEN_ROUND_TYPE = 2;
    private static final int BUBBLE_BG_GREEN_TAIL_RIGHT_TYPE = 1;
    private static final int BUBBLE_BG_RED_ROUND_TYPE = 4;
    private static final int BUBBLE_BG_RED_TAIL_RIGHT_TYPE = 3;
    private static final int BUBBLE_BG_WHITE_ROUND_TYPE = 6;
    private static final int BUBBLE_BG_WHITE_TAIL_LEFT_TYPE = 5;

    @NotNull
    public static final ChatBubbleUtils INSTANCE = new ChatBubbleUtils();

    private ChatBubbleUtils() {
    }

    public final int getBubbleBackground(@NotNull DreCardDataProvider detailDataProvider) {
        return 0;
    }

    public final int getBubbleBGType(int bubbleBackgroundDrawable) {
        // The remote chat drawable maps to 6, the white round type. Every other drawable id,
        // including 0, gives 0.
        if (bubbleBackgroundDrawable == R.drawable.ic_chat_remote_bg) {
            return 6;
        }
        return 0;
    }

}
