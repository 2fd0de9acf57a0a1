// Stand-in for the face authentication SDK's domain photo storage choice (vn.ai.faceauth ... domain.model).
package vn.ai.faceauth.sdk.domain.model;

public enum StorageTypeDomain {
    CACHE, FILES
}
