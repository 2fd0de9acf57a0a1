// Stand-in for the face authentication SDK's domain liveness step (vn.ai.faceauth ... domain.model).
package vn.ai.faceauth.sdk.domain.model;

public enum LivenessStepDomain {
    FIRST_CHECK, ZOOM_IN, SMILE, BLINK_EYES
}
