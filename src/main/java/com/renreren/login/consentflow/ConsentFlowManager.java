/*
 * Process-wide store of the user's consent decisions, keyed by term group id. recordConsent adds
 * or replaces one status per group, getUserTerms copies the stored statuses out, and
 * checkRequiredConsents tests a list of terms against them. All state lives in one HashMap on a
 * single instance that is created on first use.
 */
package com.renreren.login.consentflow;

import com.renreren.login.consentflow.bean.ConsentStatus;
import com.renreren.login.consentflow.bean.ConsentTerm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ConsentFlowManager {
    public ConsentFlowConfig config = new ConsentFlowConfig();
    public HashMap consentStatusMap = new HashMap();

    /**
     * Holder idiom: the JVM builds the instance once, when getInstance first touches this class.
     */
    public static final class ConsentFlowManagerHolder {
        public static final ConsentFlowManager instance = new ConsentFlowManager();
    }

    public static ConsentFlowManager getInstance() {
        return ConsentFlowManagerHolder.instance;
    }

    /**
     * Returns false only if the map field is null, or if a required term's group has a recorded
     * status other than 1. A null or empty list passes, and so does a required group with no
     * record. Example: a required group 3 recorded with status 0 gives false, but if group 3 was
     * never recorded the result is true.
     */
    public final boolean checkRequiredConsents(List<ConsentTerm> list) {
        if (list != null && !list.isEmpty()) {
            if (this.consentStatusMap == null) {
                return false;
            }
            for (ConsentTerm consentTerm : list) {
                if (consentTerm.isRequired()) {
                    // The int group id is boxed to an Integer, which matches the keys that
                    // recordConsent stores.
                    ConsentStatus consentStatus = (ConsentStatus) this.consentStatusMap.get(consentTerm.getGroupId());
                    if (consentStatus != null && consentStatus.getStatus() != 1) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The consents recorded so far, one per group, in no set order. Empty when none was recorded.
     */
    public final List<ConsentStatus> getUserTerms() {
        if (this.consentStatusMap == null) {
            return new ArrayList<>();
        }
        return new ArrayList<ConsentStatus>(this.consentStatusMap.values());
    }

    /**
     * A second call for the same group replaces the earlier record, version included.
     */
    public final void recordConsent(int groupId, int status, long version) {
        if (this.consentStatusMap == null) {
            this.consentStatusMap = new HashMap();
        }
        ConsentStatus consentStatus = new ConsentStatus();
        consentStatus.setGroupId(groupId);
        consentStatus.setVersion(version);
        consentStatus.setStatus(status);
        this.consentStatusMap.put(groupId, consentStatus);
    }
}
