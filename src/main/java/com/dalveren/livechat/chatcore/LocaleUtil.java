/*
 * Reads the chat's strings in the language ChatManager.setLanguage stored. getLocalizedString
 * takes the Application, lazily from GlobalContext, forces that language's locale onto its
 * Resources and reads the id. It returns "" on any failure.
 */
package com.dalveren.livechat.chatcore;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

import me.lwn.library.globalcontext.GlobalContext;

public final class LocaleUtil {
    public static String language;
    public static Application application;

    static {
        language = "";
    }

    public static void applyLocale(Resources resources) {
        // An empty language leaves the configuration alone; otherwise the update is applied to the
        // application's Resources, so other reads through them see the same locale.
        if (!"".equals(language)) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(toLocale(language));
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

    public static String getLocalizedString(int strId) {
        try {
            if (application == null) {
                application = GlobalContext.getApplication();
            }
            Resources resources = application.getResources();
            applyLocale(resources);
            return resources.getString(strId);
        } catch (Throwable tr) {
            return "";
        }
    }

    public static Locale toLocale(String lang) {
        // Unknown or null tags fall back to toLocale("en"), which is en_SG; "ms" gives en_MY while
        // "ms-my" gives ms_MY, and "id" gives Java's legacy code "in".
        if ("sg".equals(lang)) {
            return new Locale("en", "SG");
        } else if ("en".equals(lang)) {
            return new Locale("en", "SG");
        } else if ("zh-Hant".equals(lang)) {
            return Locale.TRADITIONAL_CHINESE;
        } else if ("th".equals(lang)) {
            return new Locale("th");
        } else if ("vi".equals(lang)) {
            return new Locale("vi");
        } else if ("id".equals(lang)) {
            return new Locale("in");
        } else if ("ms".equals(lang)) {
            return new Locale("en", "MY");
        } else if ("zh_HK".equals(lang)) {
            return new Locale("zh", "HK");
        } else if ("ms-my".equals(lang)) {
            return new Locale("ms", "MY");
        } else if ("zh-Hans".equals(lang)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if ("pt-BR".equals(lang)) {
            return new Locale("pt", "BR");
        } else if ("es-MX".equals(lang)) {
            return new Locale("es", "MX");
        } else if ("my".equals(lang)) {
            return new Locale("my");
        }
        return toLocale("en");
    }
}
