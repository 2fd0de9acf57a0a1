/*
 * Keeps IP-replacement rules taken from remote config and picks which replacement entry a request
 * should use. Config arrives through the listener registered in init, or is read once on the first
 * getDomainIp call; parse fills a gray list of ids, a failure tolerance and the rule set.
 * getDomainIp checks an experiment flag and the gray list, reuses an entry already pinned to the
 * same URL, and otherwise draws an entry by weight. The interceptor then reports each outcome:
 * success pins the entry to the URL, failure unpins it and counts toward removing the entry, and
 * both store a report for the URL.
 */
package com.dalveren.sz.loadtask.domainip;

import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalveren.sz.endpoint.endpointservice.datainterface.ConfigListener;
import com.dalveren.sz.endpoint.endpointservice.manager.LegacyConfigManager;
import com.dalveren.sz.endpoint.endpointservice.monitor.EndpointListenerRegistry;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;

/**
 * Domain IP Manager
 *
 * 解析云控，替换 IP
 *
 * Add new ip in existing host, WILL NOT change anyone in mPersistence.
 *
 * e.g.
 * mRuleSet has <host a, ip 1>
 *
 * there will be <host a, ip 1> in mPersistenceSet for user uri-1
 *               <host a, ip 1> in mPersistenceSet for user uri-2
 *               <host a, ip 1> in mPersistenceSet for user uri-3
 *
 * once add <host a, ip 2> to mRuleSet
 *
 * for exist uris(uri-1, uri-2, uri-3), DomainIp will be <host a, ip 1>.(since it's in mPersistenceSet)
 * for new uris(uri-4, uri-5, uri-6), DomainIp will be <host a, ip 2> OR <host a, ip 1>.(since we need select from ip 1/2 again)
 **/
public enum DomainIpManager {

    INSTANCE;

    private static final String TAG = "DomainIpManager";

    public static final String AB_TEST_KEY = "mms_player_domain_ip_android";
    public static final String AB_TEST_VALUE_OPEN = "1";
    public static final String AB_TEST_VALUE_DEFAULT = "default";

    public static final String HEADER_BIZ_ID = "DomainIpBizId";
    public static final String HEADER_SCENE_ID = "DomainIpSceneId";
    public static final String HEADER_USE_IP_REPLACE = "use_ip_replace";

    private static final String MODEL_NAME = "mms_domainip";
    private static final String MODEL_KEY_GRAY = "gray";
    private static final String MODEL_KEY_TOLERANCE = "tolerance";
    private static final String MODEL_KEY_RULES = "rules";
    private static final String MODEL_KEY_DATA = "data";

    private static final int DEFAULT_GRAY_VALUE = -999;

    /**
     * Holds at most one pin per URL, because DomainIpPersistence compares only the URL.
     * Copy-on-write sets let readers iterate while entries are added or removed.
     */
    private final Set<DomainIpPersistence> mPersistenceSet = new CopyOnWriteArraySet<>();

    private final Set<DomainIp> mRuleSet = new CopyOnWriteArraySet<>();

    /**
     * Set before the first parse attempt, so a failed first parse is not retried from getDomainIp;
     * later syncs still reach parse through the listener.
     */
    private boolean mIsFirstParsed;

    /**
     * An empty set lets every id pass the gray check.
     */
    private final Set<Integer> mGraySet = new CopyOnWriteArraySet<>();

    /**
     * An entry is usable only while failedCount < mTolerance, so the default 0 admits no entry at
     * all; with a value of 2, an entry stops being offered after two failures.
     */
    private int mTolerance = 0;

    /**
     * Keyed by the request URL string; keeps the latest outcome for up to 50 URLs and evicts the
     * least recently used.
     */
    private final LruCache<String, DomainIpReport> mReportCache = new LruCache<>(50);

    public void init() {
        MmsLogger.logWithTag(TAG, "init");

        try {
            LegacyConfigManager.getInstance();
            ConfigListener listener = new ConfigListener() {
                @Override
                public void onConfigSynced(boolean isFromNetwork) {
                    try {
                        MmsLogger.logWithTag(TAG, "onEndpointDataUpdated, isFromNetwork: " + isFromNetwork);

                        // Re-reads the whole config on every sync. A failure is only logged, and
                        // it leaves earlier state in place except for whatever parse had already
                        // applied.
                        String config = LegacyConfigManager.getInstance().getConfigValue(MODEL_NAME);
                        parse(config);

                    } catch (Throwable throwable) {
                        MmsLogger.logWithTag(TAG, "onEndpointDataUpdated, throwable:\n" + Log.getStackTraceString(throwable));
                    }
                }

                @Override
                public void onConfigLoaded() {

                }
            };
            EndpointListenerRegistry.getInstance().addKeyedListener("default-type", listener);

        } catch (Throwable throwable) {
            MmsLogger.logWithTag(TAG, "init, throwable:\n" + Log.getStackTraceString(throwable));
        }
    }

    /**
     * Parse config
     */
    private void parse(String config) throws JSONException, NumberFormatException{
        MmsLogger.logWithTag(TAG, "parse, config: " + config);

        if(TextUtils.isEmpty(config)) {
            return;
        }

        // Expects an object whose data member holds gray, tolerance and rules; if data is missing,
        // all state stays unchanged.
        JSONObject data = new JSONObject(config).optJSONObject(MODEL_KEY_DATA);
        if(data == null) {
            return;
        }

        Set<Integer> newGraySet = new HashSet<>();
        JSONArray graySet = data.optJSONArray(MODEL_KEY_GRAY);
        if(graySet != null){
            for(int i = 0; i < graySet.length(); i++) {
                // A non-numeric entry reads as the -999 sentinel and is skipped, so the id -999
                // itself can never be gray-listed.
                int bizId = graySet.optInt(i, DEFAULT_GRAY_VALUE);
                if(bizId != DEFAULT_GRAY_VALUE) {
                    newGraySet.add(bizId);
                }
            }
        }
        // Adding before retaining makes the set equal the new list without ever passing through an
        // empty state, which would briefly let every id through.
        mGraySet.addAll(newGraySet);
        mGraySet.retainAll(newGraySet);

        // Stored before the rules are parsed, so if the rules fail to parse, the new gray list and
        // tolerance still apply.
        mTolerance = data.optInt(MODEL_KEY_TOLERANCE, 0);

        String rules = data.optString(MODEL_KEY_RULES);
        // An empty or missing rules value passes null, which clears every rule.
        JSONObject ruleJson = !TextUtils.isEmpty(rules) ? new JSONObject(rules) : null;

        createOrUpdateRuleList(ruleJson);
    }

    /**
     * Create or update rule list
     *
     * rules schema:
     *     "rules": {
     *          "a.example:443": {
     *              "203.0.113.1:1111": 30,
     *              "203.0.113.2:2222": 40,
     *              "203.0.113.3:3333": 30
     *          },
     *          "b.example:80": {
     *              "203.0.113.1:444": 20,
     *              "203.0.113.1:555": 30,
     *              "203.0.113.2:666": 20,
     *              "203.0.113.2:777": 30
     *          }
     *     }
     */
    private void createOrUpdateRuleList(JSONObject rules) throws NumberFormatException {
        MmsLogger.logWithTag(TAG, "createOrUpdateRuleList, rules: " + rules);
        if(rules == null) {
            mRuleSet.clear();
            return;
        }

        Set<DomainIp> ruleSet = new HashSet<>();

        Iterator<String> ruleNameIterator = rules.keys();
        while (ruleNameIterator.hasNext()) {
            String ruleName = ruleNameIterator.next();

            if(TextUtils.isEmpty(ruleName)) {
                continue;
            }

            JSONObject ruleValue = rules.optJSONObject(ruleName);
            if(ruleValue == null) {
                continue;
            }

            Set<DomainIp> domainIpSet = buildDomainIpSet(ruleName, ruleValue);

            ruleSet.addAll(domainIpSet);
        }

        // Copies failure counts from matching old entries, so a sync does not reset them. Entries
        // already removed for too many failures are not in mRuleSet, so they come back with a
        // count of 0.
        for (DomainIp domainIp : ruleSet) {
            for (DomainIp ip : mRuleSet) {
                if (domainIp.equals(ip)) {
                    domainIp.failedCount = ip.failedCount;
                    break;
                }
            }
        }

        MmsLogger.logWithTag(TAG, "createOrUpdateRuleList, ruleSet: " + ruleSet);

        mRuleSet.clear();
        for (DomainIp domainIp : ruleSet) {
            // Entries at or above the tolerance are left out here, so lowering the tolerance drops
            // them at once.
            if(domainIp.failedCount < mTolerance) {
                mRuleSet.add(domainIp);
            }
        }

        MmsLogger.logWithTag(TAG,"createOrUpdateRuleList, new mRuleSet: " + mRuleSet);
        MmsLogger.logWithTag(TAG, "createOrUpdateRuleList, mPersistenceSet before: " + mPersistenceSet);

        // Drops every pin whose entry has left the rule set, so no URL keeps using an IP the
        // config no longer lists. Because contains ignores weight, a change of weight keeps the
        // pins.
        for(DomainIpPersistence persistence : new HashSet<>(mPersistenceSet)) {
            if(!mRuleSet.contains(persistence.domainIp)) {
                mPersistenceSet.remove(persistence);
            }
        }

        MmsLogger.logWithTag(TAG, "createOrUpdateRuleList, mPersistenceSet after: " + mPersistenceSet);
    }

    @NonNull
    private Set<DomainIp> buildDomainIpSet(@NonNull String ruleName, @NonNull JSONObject ruleValue) throws NumberFormatException {
        Set<DomainIp> domainIpSet = new HashSet<>();

        // Example: "a.example:443" gives domain a.example and port 443. A name made only of colons
        // splits to an empty array and is skipped.
        String[] ruleNameSplit = ruleName.split(":");
        if(ruleNameSplit.length == 0) {
            return domainIpSet;
        }

        String domainName = ruleNameSplit[0].trim();
        if(domainName.endsWith("/")) {  //Do not allow url string ends with "/"
            domainName = domainName.substring(0, domainName.length() - 1);
        }
        if(TextUtils.isEmpty(domainName)) {
            return domainIpSet;
        }

        int domainPort = -1;
        if(ruleNameSplit.length > 1) {
            String domainPortString = ruleNameSplit[1].trim();
            if(!TextUtils.isEmpty(domainPortString)) {
                // A non-numeric port throws NumberFormatException. That aborts the parse before
                // mRuleSet is cleared, so the old rules stay while the new gray list and tolerance
                // already apply.
                domainPort = Integer.parseInt(domainPortString);    /* May parse error */
            }
        }

        Iterator<String> iterator = ruleValue.keys();
        while(iterator.hasNext()) {
            String ruleValueName = iterator.next();

            if(TextUtils.isEmpty(ruleValueName)) {
                continue;
            }

            String[] ruleValueNameSplit = ruleValueName.split(":");
            if(ruleValueNameSplit.length == 0) {
                continue;
            }

            String ipName = ruleValueNameSplit[0].trim();
            if(ipName.endsWith("/")) {  //Do not allow url string ends with "/"
                ipName = ipName.substring(0, ipName.length() - 1);
            }
            if(TextUtils.isEmpty(ipName)) {
                continue;
            }

            int ipPort = -1;
            if(ruleValueNameSplit.length > 1) {
                String ipPortString = ruleValueNameSplit[1].trim();
                if(!TextUtils.isEmpty(ipPortString)) {
                    ipPort = Integer.parseInt(ipPortString);    /* May parse error */
                }
            }

            // A missing or non-numeric weight becomes 0, which gives the entry an empty range that
            // selectByWeight never picks.
            int weight = ruleValue.optInt(ruleValueName, 0);
            DomainIp domainIp = new DomainIp(domainPort, ipPort, domainName, weight, ipName);

            // Entries that differ only in weight collapse to the first one added, since the set
            // uses DomainIp equality.
            domainIpSet.add(domainIp);
        }

        return domainIpSet;
    }

    @Nullable
    public DomainIp getDomainIp(int bizId, int sceneId, @NonNull Request request) {

        // Loads the cached config once here so that requests made before any sync callback still
        // see rules.
        if(!mIsFirstParsed) {
            mIsFirstParsed = true;
            try {
                String config = LegacyConfigManager.getInstance().getConfigValue(MODEL_NAME);
                parse(config);

            } catch (Throwable throwable) {
                MmsLogger.logWithTag(TAG, "replace, bizId: " + bizId + ", sceneId: " + sceneId + ", throwable:\n" + Log.getStackTraceString(throwable));
            }
        }

        // Only the exact experiment value "1" turns replacement on; the default or any other value
        // returns null.
        String value = PlayerExperimentConfig.getStringValue(AB_TEST_KEY, AB_TEST_VALUE_DEFAULT);
        MmsLogger.logWithTag(TAG, "getExperimentValueForKeyByCache, value: " + value);

        if(!TextUtils.equals(value, AB_TEST_VALUE_OPEN)) {
            return null;
        }

        // Example: with gray list {7}, bizId 7 with sceneId 0 passes, while bizId 3 with sceneId 5
        // is rejected; with an empty list both pass.
        if(!mGraySet.contains(bizId) && !mGraySet.contains(sceneId) && !mGraySet.isEmpty()){
            MmsLogger.logWithTag(TAG, "no match bizId:" + bizId + "and sceneId:" + sceneId + ", mGraySet = " + mGraySet);
            return null;
        }

        HttpUrl url = request.url();
        String originDomainName = url.host();
        int originDomainPort = url.port();
        MmsLogger.logWithTag(TAG, "originDomainName:" + originDomainName + ", originDomainPort:" + originDomainPort);

        DomainIp domainIp = null;
        for(DomainIpPersistence persistence : mPersistenceSet) {
            // Compares the full URL text, query included, so a URL that succeeded before keeps its
            // entry even when the weights would now pick another.
            if(TextUtils.equals(persistence.videoUrl, url.toString())) {
                MmsLogger.logWithTag(TAG, "use persistence.getVideoUrl:" + persistence.videoUrl);
                domainIp = persistence.domainIp;
                break;
            }
        }
        if(domainIp == null){
            List<DomainIp> domainIpList = findAllByDomainName(originDomainName);
            domainIpList = filterByOriginPort(domainIpList, originDomainPort);
            domainIp = selectByWeight(domainIpList);
            MmsLogger.logWithTag(TAG, "domainIpList after filterByOriginPort:" + domainIpList + "domainIp after selectByWeight:" + domainIp);
        }

        if (domainIp == null) {
            return null;
        }


        String ipName = domainIp.ipName;
        HttpUrl replace = url.newBuilder()
                .host(ipName)
                .build();

        MmsLogger.logWithTag(TAG,
                "replace, bizId: " + bizId +
                        ", sceneId: " + sceneId +
                        ", originUrl: " + url +
                        ", replaceUrl: " + replace +
                        ", domainIp: " + domainIp);

        return domainIp;
    }

    @NonNull
    private List<DomainIp> filterByOriginPort(@NonNull List<DomainIp> domainIpList, int originDomainPort) {
        List<DomainIp> specificDomainPortList = new ArrayList<>();

        if (domainIpList.isEmpty()) {
            return specificDomainPortList;
        }

        for (DomainIp domainIp : domainIpList) {
            if (domainIp.domainPort == originDomainPort) {
                specificDomainPortList.add(domainIp);
            }
        }

        // Example: rules exist for a.example on 443 and with no port (-1). An https request on 443
        // keeps only the 443 entries; a request on 8080 matches neither and gets the whole list,
        // 443 entries included. HttpUrl.port() gives the scheme's default port when the URL names
        // none.
        return specificDomainPortList.isEmpty() ? domainIpList : specificDomainPortList;
    }

    @NonNull
    private List<DomainIp> findAllByDomainName(@NonNull String originDomainName) {
        List<DomainIp> domainIpList = new ArrayList<>();

        if (mRuleSet.isEmpty()) {
            return domainIpList;
        }

        for (DomainIp ruleIp : mRuleSet) {
            // Checks the tolerance again because onRequestFailed can raise a count to exactly the
            // tolerance without removing the entry; such an entry stays in the set but is no
            // longer offered.
            if (TextUtils.equals(ruleIp.domainName, originDomainName) && ruleIp.failedCount < mTolerance) {
                domainIpList.add(ruleIp);
            }
        }

        return domainIpList;
    }

    /**
     * According to ruleSet weight.
     * E.g. ipName1 -> 10, ipName2 -> 20, ipName3 -> 30
     *
     * Step 1: Set map <ipName1, [0, 10)>, <ipName2, [10, 30)>, <ipName3, [30, 60)>
     * Step 2: Generate a random number = n between [0, 59]
     * Step 3: Find corresponding ipName
     */
    private DomainIp selectByWeight(@NonNull List<DomainIp> domainIpList) {
        if(domainIpList.isEmpty()) {
            return null;
        }

        Map<DomainIp, Pair<Integer, Integer>> range = new HashMap<>();

        int weightSum = 0;
        for (DomainIp domainIp : domainIpList) {
            int weight = domainIp.weight;
            // The sum is updated inside the pair, so each entry gets [previous sum, previous sum +
            // weight). Keys cannot collide, because the list comes from a set that uses the same
            // equality.
            range.put(domainIp, new Pair<>(weightSum, (weightSum += weight)));
        }

        // When every weight is zero, no entry has a non-empty range, so nothing can be chosen.
        if(weightSum == 0) {
            MmsLogger.logWithTag(TAG, "weightSum is zero!");
            return null;
        }

        // The value returned for weightSum is matched against the ranges below, and null is
        // returned if it falls in none. HashMap order does not matter, because the ranges never
        // overlap.
        int n = com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(weightSum);

        Set<Map.Entry<DomainIp, Pair<Integer, Integer>>> entrySet = range.entrySet();
        for (Map.Entry<DomainIp, Pair<Integer, Integer>> entry : entrySet) {
            Pair<Integer, Integer> pair = entry.getValue();
            if(pair.first <= n && n < pair.second) {
                return entry.getKey();
            }
        }

        return null;
    }

    /**
     * eventId is only logged; the lookup uses the URL alone and returns the latest recorded
     * outcome, or null.
     */
    public DomainIpReport findDomainIpReport(int eventId, int bizId, int sceneId, String videoUrl) {
        String message = "findDomainIpReport, eventId: " + eventId + ", bizId: " + bizId + ", sceneId: " + sceneId + ", videoUrl: " + videoUrl;

        if(TextUtils.isEmpty(videoUrl)) {
            MmsLogger.logWithTag(TAG, message + ", but not found.");
            return null;
        }

        DomainIpReport report = mReportCache.get(videoUrl);
        if(report != null) {
            MmsLogger.logWithTag(TAG, message + ", found: " + report);
            return report;
        }

        MmsLogger.logWithTag(TAG, message + ", but not found.");
        return null;
    }

    public void onRequestSuccess(int bizId, int sceneId, @NonNull Request request, @NonNull DomainIp domainIp) {
        HttpUrl url = request.url();

        // Set.add keeps any pin that already exists for this URL, so a success never replaces the
        // entry pinned there.
        mPersistenceSet.add(new DomainIpPersistence(url.toString(), domainIp));

        MmsLogger.logWithTag(TAG, "onRequestSuccess, bizId: " + bizId + ", sceneId: " + sceneId + ", originUrl: " + url + ", domainIp: " + domainIp);

        // Replaces any earlier report for the URL, so the cache keeps only the most recent
        // outcome.
        DomainIpReport report = new DomainIpReport(bizId, sceneId, url, domainIp, true);
        mReportCache.put(url.toString(), report);
    }

    //if ip request failed, we need to remove response ip from  mPersistenceSet
    //because once the ip request failed all the same url to the ip in mPersistanceSet need to use the new ip and it is for getDomainIp
    //and if we get the new ip successfully we will add it here
    public void onRequestFailed(int bizId,int sceneId,@NonNull Request request, @NonNull DomainIp domainIp){
        HttpUrl url = request.url();
        // The copy-on-write set iterates over a snapshot, so removing inside the loop does not
        // throw; one match is enough because a URL has at most one pin.
        for(DomainIpPersistence persistence : mPersistenceSet) {
            if(TextUtils.equals(persistence.videoUrl, url.toString())) {
                mPersistenceSet.remove(persistence);
                break;
            }
        }

        DomainIpReport report = new DomainIpReport(bizId, sceneId, url, domainIp, false);
        mReportCache.put(url.toString(), report);

        String content = "onRequestFailed, bizId: " + bizId + ", sceneId: " + sceneId + ", originUrl: " + url;
        // The passed entry may be an instance from before a config reload, such as one held by a
        // pin. So the count is updated on the equal instance that the rule set holds, when there
        // is one.
        DomainIp liveIp = domainIp;
        for (DomainIp ip : mRuleSet) {
            if (ip.equals(domainIp)) {
                liveIp = ip;
                break;
            }
        }
        // Example with tolerance 2: the first failure stores 1; the second stores 2, so
        // findAllByDomainName stops offering the entry; the third gives 3 > 2 and removes it.
        int count = liveIp.failedCount + 1;
        if(count > mTolerance) {
            // Removal goes by equality, so it removes the rule-set instance even when a different
            // but equal instance was passed.
            mRuleSet.remove(domainIp);
            content += ", domainIp: " + domainIp + ", has been removed.";

        } else {
            liveIp.failedCount = count;
            domainIp.failedCount = count;
            content += ", domainIp: " + domainIp + ", not been removed.";
        }

        MmsLogger.logWithTag(TAG, content);
    }

}
