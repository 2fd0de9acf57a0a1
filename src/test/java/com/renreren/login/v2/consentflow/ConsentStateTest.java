package com.renreren.login.v2.consentflow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.renreren.login.v2.consentflow.bean.ConsentGroup;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** A required consent group counts as accepted only once status 1 is recorded for it. */
public class ConsentStateTest {

    @Test
    public void aRequiredGroupWithNoRecordedStatusIsNotAccepted() {
        ConsentGroup group = new Gson().fromJson("{\"group_id\": 7, \"required\": true}", ConsentGroup.class);
        List<ConsentGroup> groups = Collections.singletonList(group);
        ConsentState state = new ConsentState();

        assertFalse(state.areRequiredGroupsAccepted(groups));
        state.updateGroupStatus(7, 1, 1L);
        assertTrue(state.areRequiredGroupsAccepted(groups));
    }
}
