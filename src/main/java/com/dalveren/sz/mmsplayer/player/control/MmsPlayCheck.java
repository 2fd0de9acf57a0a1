/*
 * Checks, for one player instance, whether its scene id, the page its view sits on and its MmsData
 * meet the check rules loaded into CloudConfigLoader, and returns an error code with a message.
 * The constructor picks the RestrictConfig and CheckConfig for the scene id once. validate()
 * computes three partial codes and caches each in a public field so later calls reuse it. It then
 * ORs together the ones the config enables and maps the result to a 7000x code. Whenever a partial
 * code turns nonzero, buildReportMessage() rebuilds a semicolon list and writes it into the
 * reporter's extra info, while hasAnyFormatField supports the format checks.
 */
package com.dalveren.sz.mmsplayer.player.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.b_2;

import com.dalveren.sz.mmsplayer.autoplay.model.CheckConfig;
import com.dalveren.sz.mmsplayer.autoplay.model.RestrictConfig;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.config.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterData;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayer.util.PageNameUtil;

import java.util.List;
import java.util.Objects;

public final class MmsPlayCheck {
    public final int sceneId;
    public final @NonNull View view;
    public final MmsData mmsData;
    public final @NonNull PlayerReporterData reporter;
    /**
     * Both configs are chosen at construction and are never null, because a default instance is
     * used when no config matches the scene id.
     */
    public final @NonNull RestrictConfig restrictConfig;
    public final @NonNull CheckConfig checkConfig;
    /**
     * Cached results of validate(): -1 means not computed yet, 0 means passed, and a nonzero value
     * is that check's error bit. Once set they are not recomputed by validate().
     */
    public int mmsDataCode = -1;
    public int sceneIdCode = -1;
    public int pageNameCode = -1;

    public MmsPlayCheck(
            int sceneId,
            MmsData mmsData,
            @NonNull PlayerReporterData reporter,
            @NonNull View view) {
        this.sceneId = sceneId;
        this.mmsData = mmsData;
        this.view = view;
        this.reporter = reporter;

        // Reads the statically loaded model. A null model or a null array leaves the lookup empty,
        // so a default RestrictConfig is used.
        MmsPlayerConfigModel restrictModel = CloudConfigLoader.config;
        RestrictConfig[] restricts =
                restrictModel == null ? null : restrictModel.getRestrictConfigs();

        // An exact scene id match wins; a config listing scene id 0 acts as fallback
        RestrictConfig targetConfig = null;
        if (restricts != null) {
            search:
            for (RestrictConfig restrict : restricts) {
                if (restrict == null || restrict.getSceneIds() == null) {
                    continue;
                }
                // Example: with configs A {0} and B {10005} and sceneId 10005, A is taken first as
                // fallback, then B matches exactly, replaces it and ends both loops. With sceneId
                // 10010 A stays chosen, and a later config listing 0 replaces an earlier fallback.
                for (int restrictSceneId : restrict.getSceneIds()) {
                    if (restrictSceneId == sceneId) {
                        targetConfig = restrict;
                        break search;
                    } else if (restrictSceneId == 0) {
                        targetConfig = restrict;
                    }
                }
            }
        }

        this.restrictConfig = targetConfig == null ? new RestrictConfig() : targetConfig;

        // Same lookup as above, repeated for check configs, so validate() can call checkConfig's
        // getters without null checks.
        MmsPlayerConfigModel checkModel = CloudConfigLoader.config;
        CheckConfig[] checks =
                checkModel == null ? null
                        : checkModel.getCheckConfigs();

        CheckConfig targetCheck = null;
        if (checks != null) {
            search:
            for (CheckConfig check : checks) {
                if (check == null || check.getSceneIds() == null) {
                    continue;
                }
                for (int restrictSceneId : check.getSceneIds()) {
                    if (restrictSceneId == sceneId) {
                        targetCheck = check;
                        break search;
                    } else if (restrictSceneId == 0) {
                        targetCheck = check;
                    }
                }
            }
        }

        checkConfig = targetCheck == null ? new CheckConfig() : targetCheck;
        Objects.toString(restrictConfig);
        checkConfig.toString();

    }

    // Error bits: 2 = scene id out of range, 4 = page name mismatch, 8 = invalid MmsData
    @NonNull
    public final Pair<Integer, String> validate() {
        // When the feature is switched off, every check is skipped and nothing is cached or
        // reported.
        if (!CloudConfigLoader.isRestrictAndCheckEnabled()) {
            return new Pair<>(0, "");
        }
        if (sceneIdCode == -1) {
            // The range is inclusive: 10002 and 19999 pass, while 10001 and 20000 set bit 2.
            if (sceneId >= 10002 && sceneId <= 19999) {
                sceneIdCode = 0;
            } else {
                sceneIdCode = 2;
                // The message is built after sceneIdCode is assigned, so it includes
                // sceneid_overflow. It is stored both on the reporter and on its player info.
                String message = reporter.extraInfo = buildReportMessage();
                reporter.playerInfo.extraInfo = message;
            }
        }

        // The scene id code is always computed and cached, but it enters the result only when the
        // config forbids overflowing scene ids.
        int code = checkConfig.isForbiddenSceneIdOverflow() ? sceneIdCode : 0;

        int pageCode = 0;
        // The labelled block lets each early exit jump to the bit merge. Exiting with no context
        // or a detached view leaves pageNameCode at -1, so the check runs again on the next call,
        // and pageCode stays 0.
        on:
        {
            if (pageNameCode == -1) {
                Context c = view.getContext();
                if (c == null || !view.isAttachedToWindow()) {
                    break on;
                }

                String[] pageNames = checkConfig.getViewTreePageNames();
                // No configured page names, or no detectable current page name, both count as a
                // pass.
                if (pageNames == null || pageNames.length == 0) {
                    pageNameCode = 0;
                    break on;
                }

                String findViewPageName = PageNameUtil.getCurrentPageName(c);
                if (TextUtils.isEmpty(findViewPageName)) {
                    pageNameCode = 0;
                    break on;
                }

                for (String pageName : pageNames) {
                    if (pageName == null) {
                        continue;
                    }
                    // Case-insensitive substring test with the configured name as the containing
                    // string. A configured "HomeActivity" matches a detected "home", but a
                    // detected "HomeActivityV2" does not match it.
                    if (pageName.toLowerCase().contains(findViewPageName.toLowerCase())) {
                        pageNameCode = 0;
                        break on;
                    }
                }
                // Reached only when no configured name contains the detected one.
                pageNameCode = 4;
                String message = reporter.extraInfo = buildReportMessage();
                reporter.playerInfo.extraInfo = message;
            }
            // The cached page-name bit enters the result only when isForbiddenInvalidSceneId()
            // returns true.
            if (checkConfig.isForbiddenInvalidSceneId()) {
                pageCode = pageNameCode;
            }
        }

        code |= pageCode;

        if (mmsDataCode == -1) {
            // A null MmsData is treated as valid and never reported.
            if (mmsData == null) {
                mmsDataCode = 0;
            } else {
                boolean flag = false;
                on:
                {
                    // First pass over top-level fields. Each configured entry is a group of field
                    // names separated by "||", and a group passes when any one of its fields is
                    // set. Every group must pass.
                    String[] fieldStrings = checkConfig.getFieldsNeedCheckInMMSData();
                    if (fieldStrings != null) {
                        for (String fieldString : fieldStrings) {
                            // formats||extend_formats
                            if (TextUtils.isEmpty(fieldString)) {
                                continue;
                            }
                            // Example: "formats||extend_formats" passes if either collection is
                            // non-empty. An unknown name such as "foo" hits the default case and
                            // so passes its group.
                            String[] fieldArr = fieldString.split("\\|\\|");
                            // Reset for each group, so the outcome reflects only this group's
                            // fields.
                            flag = false;
                            for (String field : fieldArr) {
                                switch (field.toLowerCase()) {
                                    case "duration":
                                        flag = mmsData.duration != 0;
                                        break;
                                    case "create_time":
                                        flag = mmsData.create_time != 0;
                                        break;
                                    case "update_time":
                                        flag = mmsData.update_time != 0;
                                        break;
                                    case "formats":
                                        flag = mmsData.formats != null && mmsData.formats.size() > 0;
                                        break;
                                    case "extend_formats":
                                        flag = mmsData.extend_formats != null
                                                && mmsData.extend_formats.size() > 0;
                                        break;
                                    case "default_format":
                                        flag = mmsData.default_format != null;
                                        break;
                                    case "mms_key":
                                        flag = !TextUtils.isEmpty(mmsData.mms_key);
                                        break;
                                    case "vid":
                                        flag = !TextUtils.isEmpty(mmsData.vid);
                                        break;
                                    case "ab_test":
                                        flag = !TextUtils.isEmpty(mmsData.abTest);
                                        break;
                                    default:
                                        flag = true;
                                        break;
                                }
                                if (flag) {
                                    break;
                                }
                            }
                            // A failing group leaves flag false and skips the assignment to true
                            // below, which also makes the second pass skip its checks.
                            if (!flag) {
                                break on;
                            }
                        }
                    }
                    // Reached when every group passed, or when no field list is configured.
                    flag = true;
                }

                on:
                {
                    if (flag) {
                        // Second pass applies each "||" group to format entries: the first element
                        // of formats, the first element of each extended format list, and
                        // default_format. Each entry that is present must carry at least one field
                        // of the group.
                        String[] fieldStrings = checkConfig.getFieldsNeedCheckInMMSDataFormat();
                        if (fieldStrings != null) {
                            for (String fieldString : fieldStrings) {
                                if (TextUtils.isEmpty(fieldString)) {
                                    continue;
                                }
                                // Missing or empty formats are not checked here. Only the first
                                // pass can fail on their absence.
                                if (mmsData.formats != null
                                           && mmsData.formats.size() > 0
                                           && !hasAnyFormatField(
                                                fieldString.split("\\|\\|"),
                                                mmsData.formats.get(0)
                                       )) {
                                    flag = false;
                                    break on;
                                }
                                // every non-empty extended format list must carry one of the fields
                                if (mmsData.extend_formats != null
                                        && mmsData.extend_formats.size() > 0) {
                                    for (List<MmsData.Format> formatList
                                            : mmsData.extend_formats.values()) {
                                        if (formatList != null
                                                && formatList.size() > 0
                                                && !hasAnyFormatField(
                                                fieldString.split("\\|\\|"),
                                                formatList.get(0)
                                        )) {
                                            flag = false;
                                            break on;
                                        }
                                    }
                                }
                                if (mmsData.default_format != null
                                                && !hasAnyFormatField(
                                                fieldString.split("\\|\\|"),
                                                mmsData.default_format
                                       )) {
                                    flag = false;
                                    break on;
                                }
                            }
                        }
                        // Reached only if no format failed. If flag was false on entry, this block
                        // is skipped and flag stays false.
                        flag = true;
                    }
                }

                // Example: a group "vid" with an empty vid fails the first pass and gives 8. With
                // a vid present and a format group "url||path" where formats.get(0) has neither,
                // the second pass gives 8.
                mmsDataCode = flag ? 0 : 8;

                if (mmsDataCode != 0) {
                    String message = reporter.extraInfo = buildReportMessage();
                    reporter.playerInfo.extraInfo = message;
                }
            }
        }
        // The MmsData bit is merged only when the config forbids invalid data.
        code |= checkConfig.isForbiddenInvalidMMSData() ? mmsDataCode : 0;

        Context c = view.getContext();
        boolean debugPackage = false;
        if (c != null) {
            if (b_2.i < 0) {
                // Decide once from the package name whether this is a debug or internal build
                try {
                    String packageName = c.getPackageName();
                    // Names ending in ".debug" or ".int" store 0, every other name stores 1, and
                    // an exception while reading the name also stores 1.
                    if (!packageName.endsWith(".debug") && !packageName.endsWith(".int")) {
                        b_2.i = 1;
                    } else {
                        b_2.i = 0;
                    }
                } catch (Throwable e) {
                    b_2.i = 1;
                }
            }
            // With b_2.i at 0 the combined code is returned unchanged. Without a context,
            // debugPackage stays false.
            debugPackage = b_2.i <= 0;
        }

        int result;
        if (debugPackage) {
            result = code;
        } else {
            b_2.f();
            // Outside those packages the code is replaced by 0 whenever b_2.f() returns true, so
            // no error is reported in that case.
            result = b_2.f() ? 0 : code;
        }

        // Only one error is returned, in priority order 2, 4, 8. A result of 6 reports 70001 and a
        // result of 12 reports 70002.
        if (result != 0) {
            if ((result & 2) == 2) {
                return new Pair<>(
                        70001, "SceneId (typeId property of "
                        + "MMSPlayer) must between [10002, 19999]. "
                        + "Please contact MMS Team to obtain a valid SceneId");
            } else if ((result & 4) == 4) {
                return new Pair<>(
                        70002, "SceneId (typeId "
                        + "property "
                        + "of "
                        + "MMSPlayer) and page name [检测到的view_tree_page_name] not compare. "
                        + "Please contact MMS Team to obtain a valid SceneId");
            } else if ((result & 8) == 8) {
                return new Pair<>(
                        70003, "Invalid mmsData. Please contact "
                        + "MMS Team to obtain valid mmsData");
            } else {
                throw new IllegalStateException("errorCode is invalid");
            }
        }
        // Here result is 0, so a pass always returns (0, "").
        return new Pair<>(result, "");

    }

    /**
     * Builds a string such as "forbidden_play:1;sceneid_overflow:1", with restriction flags first
     * and then each cached check code that is neither 0 nor unset. The trailing semicolon is
     * dropped, and an empty string is returned when nothing applies.
     */
    public final String buildReportMessage() {
        StringBuilder builder = new StringBuilder();
        if (restrictConfig.isForbiddenPlay()) {
            builder.append("forbidden_play:1;");
        }
        if (restrictConfig.isForbiddenAutoPlay()) {
            builder.append("forbidden_autoplay:1;");
        }
        if (restrictConfig.isForbiddenPrepare()) {
            builder.append("forbidden_prepare:1;");
        }
        // -1 is excluded because it means that check has not run yet.
        if (sceneIdCode != 0 && sceneIdCode != -1) {
            builder.append("sceneid_overflow:1;");
        }
        if (pageNameCode != 0 && pageNameCode != -1) {
            builder.append("sceneid_pagename_mismatch:1;");
        }
        if (mmsDataCode != 0 && mmsDataCode != -1) {
            builder.append("mmsdata_invalid:1;");
        }
        String msg = builder.toString();
        if (msg.length() > 0) {
            msg = msg.substring(0, msg.length() - 1);
        }
        return msg;
    }

    /**
     * Returns true as soon as one named field is set in the format: numbers count when nonzero,
     * strings when non-empty. Names are matched case-insensitively, an unrecognised name returns
     * true at once, and an empty array returns false.
     */
    public static boolean hasAnyFormatField(@NonNull String[] fieldArr,
                                            @NonNull MmsData.Format firstFormat) {
        for (String s : fieldArr) {
            switch (s.toLowerCase()) {
                case "size":
                    if (firstFormat.size != 0) {
                        return true;
                    }
                    break;
                case "bitrate":
                    if (firstFormat.bitrate != 0) {
                        return true;
                    }
                    break;
                case "abitrate":
                    if (firstFormat.abitrate != 0) {
                        return true;
                    }
                    break;
                case "width":
                    if (firstFormat.width != 0) {
                        return true;
                    }
                    break;
                case "height":
                    if (firstFormat.height != 0) {
                        return true;
                    }
                    break;
                case "format":
                    if (firstFormat.format != 0) {
                        return true;
                    }
                    break;
                case "fps":
                    if (firstFormat.fps != 0) {
                        return true;
                    }
                    break;
                case "profile":
                    if (!TextUtils.isEmpty(firstFormat.profile)) {
                        return true;
                    }
                    break;
                case "defn":
                    if (!TextUtils.isEmpty(firstFormat.defn)) {
                        return true;
                    }
                    break;
                case "url":
                    if (!TextUtils.isEmpty(firstFormat.url)) {
                        return true;
                    }
                    break;
                case "path":
                    if (!TextUtils.isEmpty(firstFormat.path)) {
                        return true;
                    }
                    break;
                case "update_time":
                    if (firstFormat.update_time != 0) {
                        return true;
                    }
                    break;
                default:
                    return true;
            }
        }
        return false;
    }
}
