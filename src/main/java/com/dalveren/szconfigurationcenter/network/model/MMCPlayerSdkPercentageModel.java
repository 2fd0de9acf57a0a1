/*
 * Stores rollout percentages for three player SDKs, keyed first by a version string and then by a
 * biz number, and looks them up with fallbacks. An unknown version yields 0 for every SDK. A
 * version without the requested biz falls back to its biz 0 entry (PLAYER_TYPE_TX), and if that is
 * missing too the result is 0. size, toString, clear and removeVersionModel all work on the same
 * two-level map.
 */
package com.dalveren.szconfigurationcenter.network.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Player: Model for sdk choose percentage.
 */
@Keep
public class MMCPlayerSdkPercentageModel {

    /**
     * PLAYER_TYPE_TX also serves as the biz key used for the per-version fallback.
     */
    public static final int PLAYER_TYPE_TX = 0;
    public static final int PLAYER_TYPE_SP = 1;
    public static final int PLAYER_TYPE_MMC = 2;

    public static final String DEFAULT_VERSION = "1.1";

    /**
     * The inner maps are created lazily by addSdkPercentageModel, the first time a version is
     * added.
     */
    private HashMap<String, HashMap<Integer, SDKPercentageModel>> mVersionPercentageModelMap = new HashMap<>();

    public MMCPlayerSdkPercentageModel() {
    }

    /**
     * A second model for the same version and biz replaces the first. The model's own version and
     * biz fields play no part in where it is stored.
     */
    public void addSdkPercentageModel(String version, int biz, SDKPercentageModel sdkModel) {
        HashMap<Integer, SDKPercentageModel> biz2SdkPercentageModelMap = mVersionPercentageModelMap
                .get(version);

        if (biz2SdkPercentageModelMap == null) {
            biz2SdkPercentageModelMap = new HashMap<>();
            mVersionPercentageModelMap.put(version, biz2SdkPercentageModelMap);
        }

        biz2SdkPercentageModelMap.put(biz, sdkModel);
    }

    /**
     * Example: for version "1.1", biz 0 holds mmc 20 and biz 3 holds mmc 50. Then ("1.1", 3)
     * returns 50, ("1.1", 5) returns 20 through the fallback, and ("1.0", 3) returns 0.
     */
    public int getMMCPercentage(String version, int biz) {
        HashMap<Integer, SDKPercentageModel> biz2SdkPercentageModelMap = mVersionPercentageModelMap
                .get(version);
        if (biz2SdkPercentageModelMap == null) {
            return 0;
        }

        SDKPercentageModel sdkPercentage = biz2SdkPercentageModelMap.get(biz);
        // 当没有board层面的灰度值时，调用全局的
        if (sdkPercentage == null) {
            sdkPercentage = biz2SdkPercentageModelMap.get(PLAYER_TYPE_TX);
        }

        // A null model stored under the biz also triggers the fallback, because get cannot tell it
        // apart from a missing key.
        return sdkPercentage != null ? sdkPercentage.getMmcPercentage() : 0;
    }

    /**
     * Same lookup and fallback as getMMCPercentage, but it reads the sp value.
     */
    public int getSPPercentage(String version, int biz) {
        HashMap<Integer, SDKPercentageModel> biz2SdkPercentageModelMap = mVersionPercentageModelMap
                .get(version);
        if (biz2SdkPercentageModelMap == null) {
            return 0;
        }

        SDKPercentageModel sdkPercentage = biz2SdkPercentageModelMap.get(biz);
        // 当没有board层面的灰度值时，调用全局的
        if (sdkPercentage == null) {
            sdkPercentage = biz2SdkPercentageModelMap.get(PLAYER_TYPE_TX);
        }

        return sdkPercentage != null ? sdkPercentage.getSpPercentage() : 0;
    }

    public int getTxPercentage(String version, int biz) {
        HashMap<Integer, SDKPercentageModel> biz2SdkPercentageModelMap = mVersionPercentageModelMap
                .get(version);
        if (biz2SdkPercentageModelMap == null) {
            return 0;
        }

        SDKPercentageModel sdkPercentage = biz2SdkPercentageModelMap.get(biz);
        // 当没有board层面的灰度值时，调用全局的
        if (sdkPercentage == null) {
            sdkPercentage = biz2SdkPercentageModelMap.get(PLAYER_TYPE_TX);
        }

        // getTxPercentage2 is the accessor for the stored tx value.
        return sdkPercentage != null ? sdkPercentage.getTxPercentage2() : 0;
    }

    /**
     * Counts biz entries summed over all versions, not the number of versions. For example,
     * versions with 2 and 3 entries give 5.
     */
    public int size() {
        int size = 0;
        Iterator<String> versionIterator = mVersionPercentageModelMap.keySet().iterator();

        while (versionIterator.hasNext()) {
            String version = versionIterator.next();

            HashMap<Integer, SDKPercentageModel> biz2ModelMap = mVersionPercentageModelMap
                    .get(version);
            if (biz2ModelMap == null) {
                continue;
            }
            size += biz2ModelMap.size();
        }

        return size;
    }

    @Override
    public
    @NonNull
    String toString() {
        // Prints one line per version and a tab-indented line per biz, in HashMap iteration order
        // rather than insertion order.
        StringBuilder sb = new StringBuilder();
        Iterator<String> versionIterator = mVersionPercentageModelMap.keySet().iterator();

        while (versionIterator.hasNext()) {
            String version = versionIterator.next();

            HashMap<Integer, SDKPercentageModel> biz2ModelMap = mVersionPercentageModelMap
                    .get(version);
            if (biz2ModelMap == null) {
                continue;
            }

            sb.append("\r\nversion-").append(version).append(": ");

            Iterator<Integer> bizIterator = biz2ModelMap.keySet().iterator();
            while (bizIterator.hasNext()) {
                Integer biz = bizIterator.next();
                SDKPercentageModel model = biz2ModelMap.get(biz);
                if (model == null) {
                    continue;
                }
                // The biz shown comes from the model's own field, which can differ from the map
                // key it is stored under.
                sb.append("\r\n\t\tbiz:").append(model.getBiz());
                sb.append("\tsp: ").append(model.getSpPercentage());
                sb.append("\ttx: ").append(model.getTxPercentage2());
                sb.append("\tmmc: ").append(model.getMmcPercentage());
            }
        }

        return sb.toString();
    }

    public void clear() {
        mVersionPercentageModelMap.clear();
    }

    /**
     * Returns the removed biz map, or null if the version had none.
     */
    public HashMap<Integer, SDKPercentageModel> removeVersionModel(String version) {
        return mVersionPercentageModelMap.remove(version);
    }

    /**
     * A plain holder whose defaults are version "1.0", biz 0 and all three percentages 0; setters
     * store values without any range check.
     */
    public static class SDKPercentageModel {

        private String version = "1.0";
        private int biz = PLAYER_TYPE_TX;
        private int txPercentage = 0;
        private int spPercentage = 0;
        private int mmcPercentage = 0;

        public SDKPercentageModel() {
        }

        public final int getBiz() {
            return biz;
        }

        public final int getMmcPercentage() {
            return mmcPercentage;
        }

        public final int getSpPercentage() {
            return spPercentage;
        }

        public final int getTxPercentage2() {
            return txPercentage;
        }

        public final void setBiz(int biz) {
            this.biz = biz;
        }

        public final void setMmcPercentage(int mmcPercentage) {
            this.mmcPercentage = mmcPercentage;
        }

        public final void setSpPercentage(int spPercentage) {
            this.spPercentage = spPercentage;
        }

        public final void setTxPercentage(int txPercentage) {
            this.txPercentage = txPercentage;
        }

        public final void setVersion(String version) {
            this.version = version;
        }

    }

}
