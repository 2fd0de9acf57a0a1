// Stand-in for the face authentication SDK's liveness step (vn.ai.faceauth ... configs), as its camera settings
// list them: the steps its liveness repository checks.
package vn.ai.faceauth.sdk.presentation.domain.configs;

public enum LivenessStep {
    FIRST_CHECK, ZOOM_IN, SMILE, BLINK_EYES
}
