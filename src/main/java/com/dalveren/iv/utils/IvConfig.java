/*
 * Caches the app's package name, version name, region code, config text and tracker URLs in public
 * static fields, which initialize fills from the Context, the installed package info and
 * dataTrackerConfig_1.json read through ModelUtils. Each field is filled only while it is still
 * empty or null, so repeated calls keep earlier values and retry only what is missing. The steps
 * run in order: packageName feeds the version lookup and region match, and configJson feeds both
 * the region and dataTrackerUrls. Region comes from the config's packageIds when config text
 * exists, otherwise from the built-in regionByPackage table.
 */
package com.dalveren.iv.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalveren.iv.model.ModelUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IvConfig {

    /**
     * Keys must match the package name exactly, with the same case and suffix; a package absent
     * from this table gives a null region when there is no config.
     */
    public static final HashMap<String, String> regionByPackage = new HashMap<>();

    static {
        regionByPackage.put("com.dalveren.br", "BR");
        regionByPackage.put("com.dalveren.br.int", "BR");
        regionByPackage.put("com.dalveren.br.debug", "BR");
        regionByPackage.put("com.ixbevo.br", "BR");
        regionByPackage.put("com.ixbevo.br.internal", "BR");
        regionByPackage.put("com.ixbevo.br.debug", "BR");
        regionByPackage.put("com.dalveren.cl", "CL");
        regionByPackage.put("com.dalveren.cl.int", "CL");
        regionByPackage.put("com.dalveren.cl.debug", "CL");
        regionByPackage.put("com.dalveren.co", "CO");
        regionByPackage.put("com.dalveren.co.int", "CO");
        regionByPackage.put("com.dalveren.co.debug", "CO");
        regionByPackage.put("id.co.bankbkemobile.digitalbank", "ID");
        regionByPackage.put("com.dalveren.bke.digitalbank.enterprise", "ID");
        regionByPackage.put("com.ixbevo.merchant.id", "ID");
        regionByPackage.put("com.ixbevo.merchant.id.int", "ID");
        regionByPackage.put("com.ixbevo.merchant.id.debug", "ID");
        regionByPackage.put("com.ixbevo.id", "ID");
        regionByPackage.put("com.ixbevo.id.internal", "ID");
        regionByPackage.put("com.ixbevo.id.debug", "ID");
        regionByPackage.put("com.dalveren.id", "ID");
        regionByPackage.put("com.dalveren.id.int", "ID");
        regionByPackage.put("com.dalveren.id.debug", "ID");
        regionByPackage.put("com.dalveren.foody.driver.id", "ID");
        regionByPackage.put("com.dalveren.foody.driver.id.debug", "ID");
        regionByPackage.put("com.dalveren.mitra.id", "ID");
        regionByPackage.put("com.dalveren.mitra.id.internal", "ID");
        regionByPackage.put("com.dalveren.mitra.id.uat", "ID");
        regionByPackage.put("com.dalveren.mx", "MX");
        regionByPackage.put("com.dalveren.mx.int", "MX");
        regionByPackage.put("com.dalveren.mx.debug", "MX");
        regionByPackage.put("com.ixbevo.merchant.my", "MY");
        regionByPackage.put("com.ixbevo.merchant.my.int", "MY");
        regionByPackage.put("com.ixbevo.merchant.my.debug", "MY");
        regionByPackage.put("com.ixbevo.my", "MY");
        regionByPackage.put("com.ixbevo.my.internal", "MY");
        regionByPackage.put("com.ixbevo.my.debug", "MY");
        regionByPackage.put("com.dalveren.my", "MY");
        regionByPackage.put("com.dalveren.my.int", "MY");
        regionByPackage.put("com.dalveren.my.debug", "MY");
        regionByPackage.put("com.dalveren.foody.driver.my", "MY");
        regionByPackage.put("com.dalveren.foody.driver.my.debug", "MY");

        regionByPackage.put("ph.seabank.seabank", "PH");
        regionByPackage.put("com.dalveren.bke.digitalbank.ph", "PH");
        regionByPackage.put("com.ixbevo.merchant.ph", "PH");
        regionByPackage.put("com.ixbevo.merchant.ph.int", "PH");
        regionByPackage.put("com.ixbevo.merchant.ph.debug", "PH");
        regionByPackage.put("com.dalveren.ph", "PH");
        regionByPackage.put("com.dalveren.ph.int", "PH");
        regionByPackage.put("com.dalveren.ph.debug", "PH");
        regionByPackage.put("com.ixbevo.merchant.sg", "SG");
        regionByPackage.put("com.ixbevo.merchant.sg.int", "SG");
        regionByPackage.put("com.ixbevo.merchant.sg.debug", "SG");
        regionByPackage.put("com.dalveren.sg", "SG");
        regionByPackage.put("com.dalveren.sg.int", "SG");
        regionByPackage.put("com.dalveren.sg.debug", "SG");
        regionByPackage.put("com.ixbevo.merchant.th", "TH");
        regionByPackage.put("com.ixbevo.merchant.th.int", "TH");
        regionByPackage.put("com.ixbevo.merchant.th.debug", "TH");
        regionByPackage.put("com.beeasy.renreren", "TH");
        regionByPackage.put("com.beeasy.renreren.internal", "TH");
        regionByPackage.put("com.beeasy.renreren.debug", "TH");
        regionByPackage.put("com.dalveren.th", "TH");
        regionByPackage.put("com.dalveren.th.int", "TH");
        regionByPackage.put("com.dalveren.th.debug", "TH");
        regionByPackage.put("com.dalveren.foody.driver.th", "TH");
        regionByPackage.put("com.dalveren.foody.driver.th.debug", "TH");
        regionByPackage.put("com.dalveren.tw", "TW");
        regionByPackage.put("com.dalveren.tw.int", "TW");
        regionByPackage.put("com.dalveren.tw.debug", "TW");
        regionByPackage.put("com.ixbevo.merchant.vn", "VN");
        regionByPackage.put("com.ixbevo.merchant.vn.int", "VN");
        regionByPackage.put("com.ixbevo.merchant.vn.debug", "VN");
        regionByPackage.put("com.beeasy.toppay", "VN");
        regionByPackage.put("com.beeasy.toppay.internal", "VN");
        regionByPackage.put("com.beeasy.toppay.debug", "VN");
        regionByPackage.put("com.dalveren.vn", "VN");
        regionByPackage.put("com.dalveren.vn.int", "VN");
        regionByPackage.put("com.dalveren.vn.debug", "VN");
        regionByPackage.put("vn.foody.delivery", "VN");
        regionByPackage.put("vn.foody.delivery.internal", "VN");
    }

    public static JSONObject dataTrackerUrls;
    public static String packageName;
    public static String versionName;
    public static String configJson;
    public static String region;

    /**
     * A null context returns at once and leaves every field as it was.
     */
    public static void initialize(Context context) {
        if (context == null) {
            return;
        }

        // Because packageName is public and is only read from the context while empty, a value
        // assigned before the first call is kept and used for the version and region lookups.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }

        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (pInfo != null) {
                    // PackageInfo.versionName can be null, which TextUtils.isEmpty treats as
                    // empty, so the lookup runs again on the next call.
                    versionName = pInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The empty string still counts as empty, so a failed lookup is retried on each
                // later call.
                versionName = "";
            }
        }

        // An empty or null result leaves configJson empty, so the file read is tried again on the
        // next initialize, and until then region falls back to the table.
        if (TextUtils.isEmpty(configJson)) {
            configJson = ModelUtils.readJsonFromFile(
                    ModelUtils.getIvFilesDir(context, false),
                    "dataTrackerConfig_1.json");
        }

        if (TextUtils.isEmpty(region)) {
            if (TextUtils.isEmpty(configJson)) {
                // For example, packageName "com.dalveren.th.int" gives "TH"; an unlisted name
                // gives null, and region is looked up again on the next call.
                region = regionByPackage.get(packageName);
            } else {
                // Expected shape: {"packageIds":{"android":{"ID":["com.dalveren.id"]}}} maps package
                // com.dalveren.id to "ID". With config present the built-in map is never consulted,
                // and malformed JSON leaves region unset.
                try {
                    JSONObject config = new JSONObject(configJson);
                    JSONObject packageIds = config.optJSONObject("packageIds");
                    if (packageIds != null) {
                        JSONObject regions = packageIds.optJSONObject("android");
                        if (regions != null) {
                            String r = null;
                            // The first key whose array holds the package wins, so a package
                            // listed under two keys gets whichever comes first in keys() order.
                            for (Iterator<String> keys = regions.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                JSONArray packages = regions.optJSONArray(key);
                                if (packages != null) {
                                    for (int i = 0; i < packages.length(); i++) {
                                        // optString gives "" for a missing or null entry, so such
                                        // entries never match a real package name.
                                        if (packages.optString(i).equals(packageName)) {
                                            r = key;
                                            break;
                                        }
                                    }
                                }
                                // Leaves the key loop once a match is found; the inner break exits
                                // only the array loop.
                                if (r != null) {
                                    break;
                                }
                            }
                            // With no match r is still null, so region stays unset and the config
                            // is searched again on the next initialize.
                            region = r;
                        }
                    }
                } catch (JSONException e) {
                    // no-op
                }
            }
        }

        // This parses configJson a second time, independent of the region step, so malformed
        // region data does not block this step; a missing "dataTrackerUrls" key leaves the field
        // null and is retried later.
        if (dataTrackerUrls == null && !TextUtils.isEmpty(configJson)) {
            try {
                JSONObject config = new JSONObject(configJson);
                dataTrackerUrls = config.optJSONObject("dataTrackerUrls");
            } catch (JSONException e) {
                // no-op
            }
        }
    }
}
