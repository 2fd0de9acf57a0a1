/*
 * Keeps each consent group's recorded status in a map keyed by group id, and checks a list of
 * consent groups against that map. updateGroupStatus writes a new ConsentStatus for a group and
 * replaces any earlier one. areRequiredGroupsAccepted only reads the map, so it reflects only the
 * groups updated before it runs. One shared instance is held by the nested Holder class.
 */
package com.renreren.login.v2.consentflow;

import com.renreren.login.v2.consentflow.bean.ConsentGroup;
import com.renreren.login.v2.consentflow.bean.ConsentStatus;

import java.util.HashMap;
import java.util.List;

public final class ConsentState {
    public ConsentHelper helper = new ConsentHelper();

    /**
     * Public and mutable, so it can be set to null from outside; updateGroupStatus rebuilds it in
     * that case, and areRequiredGroupsAccepted then returns false for a non-empty list.
     */
    public HashMap<Integer, ConsentStatus> groupStatuses = new HashMap<>();

    public static final class Holder {

        public static final ConsentState INSTANCE = new ConsentState();
    }

    // A required group fails unless it has a recorded status of 1.
    public final boolean areRequiredGroupsAccepted(List<ConsentGroup> list) {
        // A null or empty list has nothing to check and falls through to true.
        if (list != null && !list.isEmpty()) {
            HashMap<Integer, ConsentStatus> hashMap = this.groupStatuses;
            if (hashMap == null) {
                return false;
            }
            for (ConsentGroup consentGroup : list) {
                // Optional groups are skipped whatever their status is.
                if (!consentGroup.isRequired()) {
                    continue;
                }
                ConsentStatus consentStatus = this.groupStatuses.get(Integer.valueOf(consentGroup.getGroupId()));
                if (consentStatus == null || consentStatus.getStatus() != 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * i is the group id and map key, i2 the status and j the version; a second call for the same
     * id overwrites the entry.
     */
    public final void updateGroupStatus(int i, int i2, long j) {
        if (this.groupStatuses == null) {
            this.groupStatuses = new HashMap<>();
        }
        ConsentStatus consentStatus = new ConsentStatus();
        consentStatus.setGroupId(i);
        consentStatus.setVersion(j);
        consentStatus.setStatus(i2);
        this.groupStatuses.put(Integer.valueOf(i), consentStatus);
    }
}
