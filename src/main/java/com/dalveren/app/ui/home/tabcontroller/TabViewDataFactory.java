/*
 * Builds the ordered list of bottom-tab descriptors once, in the constructor, from a
 * region-specific list of five tab keys. Indonesia and Malaysia put FinanceCircle second and use
 * foody or history fourth; any other region uses home, history, scan, notification, me. Each key
 * goes through a switch that maps it to a TabData subtype. The native-homepage switch chooses
 * native or placeholder variants for home and scan. Most module-backed tabs receive the shared
 * TabDefaults parameters serialized to a JSON string at the moment each tab is built.
 */
package com.dalveren.app.ui.home.tabcontroller;

import com.google.gson.JsonObject;
import com.dalveren.app.idrefactor.noti.RefactorConfig;
import com.dalveren.app.ui.home.BottomTab;
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager;
import com.dalveren.app.ui.home.tabcontroller.components.TabData;
import com.dalveren.app.ui.home.tabcontroller.components.empty.EmptyTabData;
import com.dalveren.app.ui.home.tabcontroller.components.native_home.NativeHomeTabData;
import com.dalveren.app.ui.home.tabcontroller.components.notification.NotificationTabData;
import com.dalveren.app.ui.home.tabcontroller.components.rn.RnTabContent;
import com.dalveren.app.ui.home.tabcontroller.components.rn.RnTabData;
import com.ixbevo.merge_common.utils.EnvUtils;
import text.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class TabViewDataFactory {
    /**
     * Holds one entry per key of the chosen list, in the same order, because every key in the
     * three lists matches a case that builds non-null data.
     */
    @NotNull
    public ArrayList<TabData> tabs;

    public TabViewDataFactory() {
        Iterable<String> strList;

        // Indonesia is checked before Malaysia, so if both checks held, the Indonesia list would
        // be used.
        if (EnvUtils.isIndonesia()) {
            strList = CollectionsKt.listOf("home", "FinanceCircle", "scan", "foody", "me");
        } else if (EnvUtils.isMalaysia()) {
            strList = CollectionsKt.listOf("home", "FinanceCircle", "scan", "history", "me");
        } else {
            strList = CollectionsKt.listOf("home", "history", "scan", "notification", "me");
        }
        ArrayList<TabData> tabs1 = new ArrayList<>();
        Iterator<String> it = strList.iterator();
        // i is only a running position used by the overflow guard below; it is never stored on the
        // tab data.
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i2 = i + 1;
            TabData tabData = null;
            // i could turn negative only after more than Integer.MAX_VALUE increments, so for the
            // five-key lists this branch always runs.
            if (i >= 0) {
                String str = (String) next;
                switch (str) {
                    case "scan":
                        // With the native homepage switch on, scan becomes an EmptyTabData instead
                        // of a plain TabData; both carry BottomTab.SCAN, so only the subtype tells
                        // them apart.
                        if (NativeHomeRefreshManager.nativeHomepageSwitch) {
                            tabData = new EmptyTabData(str, BottomTab.SCAN);
                            break;
                        } else {
                            tabData = new TabData(str, BottomTab.SCAN);
                            break;
                        }
                    case "home":
                        // The same switch picks NativeHomeTabData, whose type is fixed to HOME,
                        // over a module-backed home tab with the default parameters.
                        if (NativeHomeRefreshManager.nativeHomepageSwitch) {
                            tabData = new NativeHomeTabData(str);
                            break;
                        } else {
                            tabData = new RnTabData(str, new RnTabContent("@shopee-rn/spp-entrance/HOME", TabDefaults.defaultParams.toString()), BottomTab.HOME);
                            break;
                        }
                    case "FinanceCircle":
                        tabData = new RnTabData(str, new RnTabContent("@shopee-rn/finance-circle/HOME", TabDefaults.defaultParams.toString()), BottomTab.FINANCIAL_CYCLE);
                        break;
                    case "me":
                        tabData = new RnTabData(str, new RnTabContent("@shopee-rn/spp-entrance/ME", TabDefaults.defaultParams.toString()), BottomTab.ME);
                        break;
                    case "history":
                        tabData = new RnTabData(str, new RnTabContent("@shopee-rn/shopeepay/TRANSACTION_HISTORY_LIST", TabDefaults.defaultParams.toString()), BottomTab.HISTORY);
                        break;
                    case "notification":
                        // Outside Indonesia a deep copy gets the refer property, so the shared
                        // defaults keep only is_tab, while this tab's string holds is_tab true
                        // plus refer tab.
                        if (!EnvUtils.isIndonesia()) {
                            JsonObject params = TabDefaults.defaultParams.deepCopy();
                            params.addProperty("refer", "tab");
                            tabData = new RnTabData(str, new RnTabContent("@shopee-rn/shopeepay/NOTIFICATION", params.toString()), BottomTab.NOTIFICATION);
                            break;
                        } else {
                            // In Indonesia, RefactorConfig decides between a module-backed
                            // notification tab and a plain NotificationTabData, and the chosen
                            // path is logged either way.
                            if (RefactorConfig.isEnableSppNoti()) {
                                LogHelper.logInfo("TabViewDataFactory", "IDNotificationTabData, enable spp noti");
                                // This branch uses the shared object itself rather than a copy, so
                                // the refer property added next stays in TabDefaults.defaultParams
                                // for every later toString on it.
                                JsonObject params2 = TabDefaults.defaultParams;
                                params2.addProperty("refer", "tab");
                                tabData = new RnTabData("notification", new RnTabContent("@shopee-rn/shopeepay/NOTIFICATION", params2.toString()), BottomTab.NOTIFICATION);
                                break;
                            } else {
                                LogHelper.logInfo("TabViewDataFactory", "IDNotificationTabData, not enable spp noti");
                                tabData = new NotificationTabData();
                                break;
                            }
                        }
                    case "foody":
                        tabData = new RnTabData(str, new RnTabContent("@shopee-rn/food-homepage/INDEX", TabDefaults.defaultParams.toString()), BottomTab.FOODY);
                        break;
                }
                // tabData stays null only when a key matches no case; such a key is skipped
                // instead of adding a null entry.
                if (tabData != null) {
                    tabs1.add(tabData);
                }
                i = i2;
            } else {
                // the tab index overflowed
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        this.tabs = tabs1;
    }
}
