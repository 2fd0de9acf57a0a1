// Stand-in for the face authentication SDK's camera settings (vn.ai.faceauth ... CameraSettings): where photos
// are kept and the liveness steps, in order.
package vn.ai.faceauth.sdk.presentation.domain.configs;

import java.util.List;

public final class CameraSettings {
    private final StorageType storageType;
    private final List<LivenessStep> livenessStepList;

    public CameraSettings(StorageType storageType, List<LivenessStep> livenessStepList) {
        this.storageType = storageType;
        this.livenessStepList = livenessStepList;
    }

    public StorageType getStorageType() {
        return storageType;
    }

    public List<LivenessStep> getLivenessStepList() {
        return livenessStepList;
    }
}
