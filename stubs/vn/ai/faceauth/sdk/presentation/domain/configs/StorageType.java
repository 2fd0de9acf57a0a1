// Stand-in for the face authentication SDK's photo storage choice (vn.ai.faceauth ... configs), as its camera
// settings carry it.
package vn.ai.faceauth.sdk.presentation.domain.configs;

public enum StorageType {
    CACHE, FILES
}
