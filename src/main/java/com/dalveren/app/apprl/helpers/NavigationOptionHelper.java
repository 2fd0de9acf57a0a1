package com.dalveren.app.apprl.helpers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.navigator.options.JumpOption;
import com.dalveren.navigator.options.PushOption;

/**
 * Builds the navigator's options for an app link from its parameters: "__jmp__" (the page to jump
 * back to) travels in the jump's params, "__anim__" (an enter animation, 0 for none) in its flags.
 */
public final class NavigationOptionHelper {

    private NavigationOptionHelper() {
    }

    public static JumpOption jumpOption(JsonObject params, boolean animated) {
        return new JumpOption(params, animation(params), animated);
    }

    public static PushOption pushOption(JsonObject params) {
        int flags = animation(params);
        return flags != 0 ? PushOption.ofEnterAnimation(flags) : PushOption.defaults();
    }

    /**
     * The app path that a link which is no app route stands for; null when none does. guess: the
     * tree holds no such mapping, so no link maps.
     */
    public static String findMappedPath(String from) {
        return null;
    }

    private static int animation(JsonObject params) {
        JsonElement anim = params.get("__anim__");
        if (anim == null || !anim.isJsonPrimitive()) {
            return 0;
        }
        try {
            return anim.getAsInt();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
