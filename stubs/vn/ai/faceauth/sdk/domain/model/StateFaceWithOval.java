// Stand-in for the face authentication SDK's face-in-oval state (vn.ai.faceauth ... StateFaceWithOval): where a
// face stands against the oval, as a liveness step reports it.
package vn.ai.faceauth.sdk.domain.model;

public enum StateFaceWithOval {
    INSIDE, TOO_FAR, TOO_CLOSE, OUTSIDE
}
