/*
 * Receives tracking events: page start, update and end, sections shown and hidden, custom log
 * strings, event data sources and Bundles. Every parameter is annotated as non-null.
 */
package com.dalveren.ubt;

import android.os.Bundle;

import com.dalveren.shopeetracker.duration.model.PageEndModel;
import com.dalveren.shopeetracker.duration.model.PageStartModel;
import com.dalveren.shopeetracker.duration.model.PageUpdateModel;
import com.dalveren.shopeetracker.duration.model.SectionHiddenModel;
import com.dalveren.shopeetracker.duration.model.SectionShowModel;
import com.dalveren.shopeetracker.model.EventDataSource;
import com.dalveren.shopeetracker.rcmd.RCMDFetchConfig;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

public interface UbtEventListener {

    @NotNull
    JSONArray buildRcmdConfigArray(@NotNull List<RCMDFetchConfig> array);

    void onPageStart(@NotNull PageStartModel model);

    void onPageEnd(@NotNull PageEndModel model);

    void onPageUpdate(@NotNull PageUpdateModel model);

    void onCustomEvent(@NotNull String ubtLog);

    void onEventDataSource(@NotNull EventDataSource model);

    void onBundle(@NotNull Bundle model);

    void onSectionShown(@NotNull SectionShowModel model);

    void onSectionHidden(@NotNull SectionHiddenModel model);
}
