/*
 * Base tracker that builds an Info through Info.InfoBuilder and Info.Companion (click, action,
 * impression or view), wraps it in a TrackingEvent and logs it via UserActionV3. Most calls stamp
 * the event with the page type given at construction. Every click path ends in the static
 * logClick, directly or through logClickWithDefaults, which fills a missing section, data or page
 * type from a bit mask. Impressions take a list of JsonObject items, and an empty section is
 * logged as a one-item list holding the shared empty object. Subclasses can override logAction,
 * logView, logPageView and logWelcomeImpression; the other methods are final or static.
 */
package com.dalveren.app.tracking.trackingv3;

import com.google.gson.JsonObject;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent;
import com.dalveren.app.tracking.trackingv3.model.UserActionV3;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public class PageTracker {

    @NotNull
    public static final JsonObject gson = new JsonObject();

    @NotNull
    public final String pageType;

    public PageTracker(@NotNull String str) {
        this.pageType = str;
    }

    /**
     * Builds a click Info with target type str, page section str2 and page type str3. The three
     * trackClick overloads and logClickWithDefaults all end here.
     */
    public static void logClick(JsonObject qVar, @NotNull String str, @NotNull String str2, @NotNull String str3) {
        Info.InfoBuilder withPageType = Info.InfoBuilder.Companion.builder().withTargetType(str).withPageSection(str2).withPageType(str3);
        UserActionV3.Companion.create(new TrackingEvent(Info.Companion.click(withPageType, qVar))).log();
    }

    public void logAction(@NotNull JsonObject qVar, @NotNull String str) {
        // The action name str becomes the event name, and the page type is always this tracker's
        // own.
        UserActionV3.Companion.create(new TrackingEvent(Info.Companion.action(str, Info.InfoBuilder.Companion.builder().withPageType(this.pageType), qVar))).log();
    }

    public final void logImpressions(@NotNull Info.InfoBuilder builder, List<JsonObject> list) {
        String pageType2;
        // XOR with true negates the check, so an event is logged only for a non-null, non-empty
        // list; otherwise the call does nothing.
        if ((list == null || list.isEmpty()) ^ true) {
            // A non-blank page type already set on the builder wins over this tracker's page type
            String builderPageType = builder.getPageType();
            if (builderPageType == null || StringsKt.isBlank(builderPageType)) {
                pageType2 = this.pageType;
            } else {
                pageType2 = builder.getPageType();
                // getPageType is read a second time, so a null at this point falls back to an
                // empty string rather than to the tracker's type.
                if (pageType2 == null) {
                    pageType2 = "";
                }
            }
            UserActionV3.Companion.create(new TrackingEvent(Info.Companion.impression(builder.withPageType(pageType2), list))).log();
        }
    }

    public final void logEmptySectionImpression(@NotNull String str) {
        Info.InfoBuilder withPageType = Info.InfoBuilder.Companion.builder().withPageSection(str).withPageType(this.pageType);
        // An empty section still gets a one-item list holding the shared empty object, so the
        // impression carries one viewed object.
        UserActionV3.Companion.create(new TrackingEvent(Info.Companion.impression(withPageType, CollectionsKt.listOf(gson)))).log();
    }

    public final void logSectionImpressions(@NotNull String str, @NotNull List<JsonObject> list) {
        Info.InfoBuilder withPageType = Info.InfoBuilder.Companion.builder().withPageSection(str).withPageType(this.pageType);
        // Unlike logImpressions, this passes an empty list on to the event instead of skipping it.
        UserActionV3.Companion.create(new TrackingEvent(Info.Companion.impression(withPageType, list))).log();
    }

    public void logView(JsonObject qVar, @NotNull String str) {
        // Uses the page type passed in, not this tracker's; logPageView is the variant that
        // supplies pageType.
        UserActionV3.Companion.create(new TrackingEvent(Info.Companion.view(Info.InfoBuilder.Companion.builder().withPageType(str), qVar))).log();
    }

    public void logWelcomeImpression(ArrayList arrayList) {
        // An empty list logs nothing. The list must be non-null, because isEmpty is called on it
        // directly.
        if (!arrayList.isEmpty()) {
            Info.InfoBuilder withPageType = Info.InfoBuilder.Companion.builder().withTargetType("welcome_component").withPageSection("welcome_component").withPageType(this.pageType);
            UserActionV3.Companion.create(new TrackingEvent(Info.Companion.impression(withPageType, arrayList))).log();
        }
    }

    // Bits 2, 4 and 8 of the mask select the defaults for the section, the data and the page type
    public static void logClickWithDefaults(PageTracker pageTracker, String str, String str2, JsonObject qVar, int i) {
        if ((i & 2) != 0) {
            str2 = "";
        }
        if ((i & 4) != 0) {
            qVar = gson;
        }
        logClick(qVar, str, str2, (i & 8) != 0 ? pageTracker.pageType : null);
    }

    /**
     * A click on target, logged with this tracker's page type. The section defaults to "" and the
     * data to the shared empty object.
     */
    public final void trackClick(@NotNull String target) {
        // 14 is 2+4+8, so the section becomes "", the data becomes gson and the page type becomes
        // pageType.
        logClickWithDefaults(this, target, null, null, 14);
    }

    public final void trackClick(@NotNull String target, @NotNull String section) {
        // 12 is 4+8, so the given section is kept while the data and page type take their
        // defaults.
        logClickWithDefaults(this, target, section, null, 12);
    }

    public final void trackClick(@NotNull String target, @NotNull String section, JsonObject data) {
        // Calls logClick directly, since no value needs a default here.
        logClick(data, target, section, this.pageType);
    }

    /**
     * An impression of section (a popup or block with no items of its own), logged with this
     * tracker's page type, as logEmptySectionImpression does.
     */
    public final void trackImpression(@NotNull String section) {
        logEmptySectionImpression(section);
    }

    /**
     * Same as logClick: a click logged under the page type passed.
     */
    public static void trackClick(JsonObject data, @NotNull String target, @NotNull String section, @NotNull String pageType) {
        logClick(data, target, section, pageType);
    }

    public void logPageView(JsonObject qVar) {
        // Goes through logView, so a subclass that overrides logView also changes how page views
        // are logged.
        logView(qVar, this.pageType);
    }
}
