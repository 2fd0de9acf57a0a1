// Stand-in for the face authentication SDK's liveness config (vn.ai.faceauth ... LivenessConfig): handed to the
// zoom-in step; the SDK's thresholds are not here and no member is read.
package vn.ai.faceauth.sdk.presentation.domain.configs;

public final class LivenessConfig {
}
