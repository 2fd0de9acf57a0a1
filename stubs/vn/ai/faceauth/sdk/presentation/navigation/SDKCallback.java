// Stand-in for the face authentication SDK's result callback (vn.ai.faceauth ... SDKCallback): code 1
// is a verified face with its first and last frames, signature and encrypted images; other codes
// are failures with a message.
package vn.ai.faceauth.sdk.presentation.navigation;

public interface SDKCallback {
    void complete(int code, String errorMessage, String firstFace, String lastFace, String signature,
            String encryptedFaceImages);
}
