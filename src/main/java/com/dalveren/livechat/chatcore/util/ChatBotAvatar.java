/*
 * Chooses and shows the chat bot's avatar. The constructor maps the app's country code to a pair
 * of local drawables, a header image and a default header image, both loaded through loadDrawable.
 * showAvatar picks one URL and one of those drawables as its fallback and passes them to
 * loadImage. loadImage tries the ImageLoader2 service and otherwise shows the drawable directly.
 * getFormattedString reads a formatted string resource with the same locale setup as loadDrawable.
 */
package com.dalveren.livechat.chatcore.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.livechat.chatcommon.interfaces.AppInfoProvider2;
import com.dalveren.livechat.chatcommon.interfaces.image.ImageLoader2;
import com.dalveren.livechat.chatcore.LocaleUtil;
import com.dalveren.sz.picuploadsdk.Logger2;

import me.lwn.library.globalcontext.GlobalContext;

public final class ChatBotAvatar {

    /**
     * Either drawable is null when loadDrawable failed for its resource.
     */
    public final Drawable headerDrawable;
    public final Drawable defaultDrawable;
    /**
     * Both URLs start null and are never set in this class; while they stay null or empty,
     * showAvatar only shows a local drawable.
     */
    public String defaultHeaderUrl;
    public String headerUrl;

    public ChatBotAvatar() {
        // The country code must be non-null: a switch on a null String throws
        // NullPointerException, and the avatar is then never built.
        String countryCode = ServiceRouter.INSTANCE.getService(AppInfoProvider2.class).getApplicationInfo().getCountry();
        int defaultHeaderRes;
        int headerRes;
        switch (countryCode) {
            case "SG":
                headerRes = R.drawable.shopee_ic_chat_bot_sg_header;
                defaultHeaderRes = R.drawable.shopee_ic_chat_bot_sg_default_header;
                break;
            case "MY":
                headerRes = R.drawable.shopee_ic_chat_bot_my_header;
                defaultHeaderRes = R.drawable.shopee_ic_chat_bot_my_default_header;
                break;
            case "ID":
                headerRes = R.drawable.shopee_ic_chat_bot_id_header;
                defaultHeaderRes = R.drawable.shopee_ic_chat_bot_id_default_header;
                break;
            case "PH":
                headerRes = R.drawable.shopee_ic_chat_bot_ph_header;
                defaultHeaderRes = R.drawable.shopee_ic_chat_bot_ph_default_header;
                break;
            case "TH":
                headerRes = R.drawable.shopee_ic_chat_bot_th_header;
                defaultHeaderRes = R.drawable.shopee_ic_chat_bot_th_default_header;
                break;
            case "TW":
                headerRes = R.drawable.shopee_ic_chat_bot_tw_header;
                defaultHeaderRes = R.drawable.shopee_ic_chat_bot_tw_default_header;
                break;
            case "VN":
                headerRes = R.drawable.shopee_ic_chat_bot_vn_header;
                defaultHeaderRes = R.drawable.shopee_ic_chat_bot_vn_default_header;
                break;
            // For BR and MX only the header image is country-specific; their default header is the
            // generic one.
            case "BR":
                headerRes = R.drawable.shopee_ic_chat_bot_br_header;
                defaultHeaderRes = R.drawable.shopee_ic_chat_bot_default_header;
                break;
            case "MX":
                headerRes = R.drawable.shopee_ic_chat_bot_mx_header;
                defaultHeaderRes = R.drawable.shopee_ic_chat_bot_default_header;
                break;
            // Any other code, including an unlisted country, gets the generic pair.
            default:
                headerRes = R.drawable.shopee_ic_chat_bot_header;
                defaultHeaderRes = R.drawable.shopee_ic_chat_bot_default_header;
        }
        headerDrawable = loadDrawable(headerRes);
        defaultDrawable = loadDrawable(defaultHeaderRes);
    }

    /**
     * Fills LocaleUtil.application from GlobalContext if it is unset, and calls
     * LocaleUtil.applyLocale on the resources before reading. Any failure returns null.
     */
    public static Drawable loadDrawable(int resId) {
        try {
            if (LocaleUtil.application == null) {
                LocaleUtil.application = GlobalContext.getApplication();
            }
            Resources resources = LocaleUtil.application.getResources();
            LocaleUtil.applyLocale(resources);
            return resources.getDrawable(resId);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Does nothing for a null view. With the flag set, headerUrl is paired with defaultDrawable;
     * otherwise defaultHeaderUrl is paired with headerDrawable, so each URL falls back to the
     * other kind of drawable.
     */
    public void showAvatar(ImageView ivHeader, boolean isInNegativeExperiment) {
        if (ivHeader != null) {
            if (isInNegativeExperiment) {
                loadImage(ivHeader, headerUrl, defaultDrawable);
            } else {
                loadImage(ivHeader, defaultHeaderUrl, headerDrawable);
            }
        }
    }

    /**
     * Falls back to defaultIcon in three cases: a null or empty url, no ImageLoader2 registered,
     * or any Throwable while loading. Each fallback skips setImageDrawable when
     * Logger2.isSameDrawable reports that the view already shows that drawable. The requested size
     * is the chat_bot_header dimension in pixels.
     */
    public static void loadImage(@NonNull ImageView imageView, @NonNull String url, Drawable defaultIcon) {
        if (!TextUtils.isEmpty(url)) {
            try {
                int size = imageView.getContext().getResources().getDimensionPixelSize(R.dimen.chat_bot_header);
                ServiceRouter router = ServiceRouter.INSTANCE;
                // The service is looked up a second time on the next line. A null result here
                // sends the view to the fallback drawable instead of throwing.
                if (router.getService(ImageLoader2.class) != null) {
                    ImageLoader2 imageLoader2 = router.getService(ImageLoader2.class);
                    imageLoader2.loadImage(
                        imageView,
                        url,
                        defaultIcon,
                        size
                    );
                } else {
                    if (!Logger2.isSameDrawable(defaultIcon, imageView)) {
                        imageView.setImageDrawable(defaultIcon);
                    }
                }
            } catch (Throwable tr) {
                tr.toString();
                if (!Logger2.isSameDrawable(defaultIcon, imageView)) {
                    imageView.setImageDrawable(defaultIcon);
                }
            }
        } else {
            if (!Logger2.isSameDrawable(defaultIcon, imageView)) {
                imageView.setImageDrawable(defaultIcon);
            }
        }
    }

    /**
     * Uses the same locale setup as loadDrawable, then formats the string resource with
     * formatArgs. Any failure, such as a missing resource or format arguments that do not fit,
     * returns an empty string.
     */
    public static String getFormattedString(int resId,
                                            Object... formatArgs) {
        try {
            if (LocaleUtil.application == null) {
                LocaleUtil.application = GlobalContext.getApplication();
            }
            Resources resources = LocaleUtil.application.getResources();
            LocaleUtil.applyLocale(resources);
            return resources.getString(resId, formatArgs);
        } catch (Throwable e) {
            return "";
        }
    }
}
