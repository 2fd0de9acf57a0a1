// Stand-in for CameraX core's UseCaseAttachState (CameraX is served by no registry here): which
// use cases, by id, are attached to a camera and which of them are active.
package androidx.camera.core.impl;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class UseCaseAttachState {
    private final String cameraId;
    /** Use-case id to {attached, active}. */
    private final Map<String, boolean[]> states = new LinkedHashMap<>();

    public UseCaseAttachState(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setUseCaseActive(String useCaseId) {
        state(useCaseId)[1] = true;
    }

    /** A use case that is neither attached nor active is dropped. */
    public void setUseCaseInactive(String useCaseId) {
        boolean[] state = states.get(useCaseId);
        if (state == null) {
            return;
        }
        state[1] = false;
        if (!state[0]) {
            states.remove(useCaseId);
        }
    }

    public void setUseCaseAttached(String useCaseId) {
        state(useCaseId)[0] = true;
    }

    public Set<String> getActiveAndAttachedUseCaseIds() {
        Set<String> ids = new LinkedHashSet<>();
        for (Map.Entry<String, boolean[]> entry : states.entrySet()) {
            if (entry.getValue()[0] && entry.getValue()[1]) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    private boolean[] state(String useCaseId) {
        boolean[] state = states.get(useCaseId);
        if (state == null) {
            state = new boolean[2];
            states.put(useCaseId, state);
        }
        return state;
    }
}
